package com.bralador.pqbos.topsmartatom.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.MapViewAttrib;
import com.bralador.pqbos.topsmartatom.control.common.WebMapAppInterface;

import java.util.ArrayList;

/**
 * Map hosted in a WebView: the page loads the map script with the document's app key,
 * draws the atom's markers and path, and reports taps, drags and zooms through WebMapAppInterface
 * ("Android"). Each map writes its own page script.
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"})
public abstract class WebMapViewofAtom extends FrameLayout {
	private WebView m_wndWebView;
	// These defaults stay in place when the atom's attributes are not a MapViewAttrib.
	protected double m_dLatitude = 37.5;
	protected double m_dLongitude = 127.1;
	protected int m_nZoomLevel = 12;
	protected String m_strAppKey = "";
	private String m_strLatLngPattern;

	/** strLatLngPattern: how the map script writes a point, latitude then longitude, e.g. "new kakao.maps.LatLng(%s,%s)". */
	protected WebMapViewofAtom(Context context, MapViewAtom objAtom, String strLatLngPattern) {
		super(context);
		m_strLatLngPattern = strLatLngPattern;
		if (objAtom.getAttrib() instanceof MapViewAttrib) {
			MapViewAttrib attrib = (MapViewAttrib) objAtom.getAttrib();
			m_dLatitude = attrib.getLatitude();
			m_dLongitude = attrib.getLongitude();
			m_nZoomLevel = attrib.getZoomLevel();
			m_strAppKey = attrib.getMapAppKey();
		}
		m_wndWebView = new WebView(context);
		// The map library and the page script both need JavaScript.
		m_wndWebView.getSettings().setJavaScriptEnabled(true);
		m_wndWebView.getSettings().setDomStorageEnabled(true);
		// The name "Android" must match the object the page script calls, such as
		// Android.clickMaker.
		m_wndWebView.addJavascriptInterface(new WebMapAppInterface(context, objAtom), "Android");
		addView(m_wndWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public WebView getWebView() { return m_wndWebView; }

	// Only the stored values change; the shown map moves only when a page script is built from
	// them again.
	public void setGeoPoint(double dLatitude, double dLongitude) {
		m_dLatitude = dLatitude;
		m_dLongitude = dLongitude;
	}

	public double getMapLatitude() { return m_dLatitude; }
	public double getMapLongitude() { return m_dLongitude; }

	/** Script lines that add each marker: addMarker(lat, lng, title, form path, parameter). */
	public String getMarkersString(ArrayList<AnnotationServer> alMarkers) {
		StringBuilder sb = new StringBuilder();
		for (AnnotationServer marker : alMarkers) {
			if (marker == null)
				continue;
			// Numbers are written as they are, and text goes through quote so that quotes in a
			// title cannot break the script. For example: addMarker(37.5,127.1,'Home','','');
			sb.append("addMarker(").append(marker.get_Latitude()).append(',').append(marker.get_Longitude()).append(',')
				.append(WebMapScript.quote(marker.get_Title())).append(',').append(WebMapScript.quote(marker.get_FormPath())).append(',')
				.append(WebMapScript.quote(marker.get_Parameter())).append(");\n");
		}
		return sb.toString();
	}

	/** Script lines that draw the path through the given points. */
	public String getPathString(ArrayList<PathServer> alPath) {
		// An empty list gives "addPath([]);".
		return "addPath([" + WebMapScript.joinPoints(alPath, m_strLatLngPattern) + "]);\n";
	}

	/** Loads the map page: the map script from strSdkUrl, then the page script. */
	protected void loadPage(String strSdkUrl, String strScript) {
		String strHtml = WebMapScript.page(strSdkUrl, strScript);
		// The base URL gives the page an http origin rather than an opaque one, so DOM storage and
		// relative addresses resolve against it.
		m_wndWebView.loadDataWithBaseURL("http://localhost/", strHtml, "text/html", "UTF-8", null);
	}
}
