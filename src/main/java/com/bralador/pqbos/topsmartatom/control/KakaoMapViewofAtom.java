package com.bralador.pqbos.topsmartatom.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topsmartatom.KakaoMapView;
import com.bralador.pqbos.topsmartatom.MapViewAttrib;
import com.bralador.pqbos.topsmartatom.control.common.WebMapAppInterface;

import java.util.ArrayList;

/**
 * Kakao map hosted in a WebView: the page loads the map script with the document's app key,
 * draws the atom's markers and path, and reports taps, drags and zooms through WebMapAppInterface
 * ("Android").
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"})
public class KakaoMapViewofAtom extends FrameLayout {
	private KakaoMapView m_objAtom;
	private WebView m_wndWebView;
	private double m_dLatitude = 37.5;
	private double m_dLongitude = 127.1;
	private int m_nZoomLevel = 12;
	private String m_strAppKey = "";

	public KakaoMapViewofAtom(Context context, KakaoMapView objAtom) {
		super(context);
		m_objAtom = objAtom;
		if (objAtom.getAttrib() instanceof MapViewAttrib) {
			MapViewAttrib attrib = (MapViewAttrib) objAtom.getAttrib();
			m_dLatitude = attrib.getLatitude();
			m_dLongitude = attrib.getLongitude();
			m_nZoomLevel = attrib.getZoomLevel();
			m_strAppKey = attrib.getMapAppKey();
		}
		m_wndWebView = new WebView(context);
		m_wndWebView.getSettings().setJavaScriptEnabled(true);
		m_wndWebView.getSettings().setDomStorageEnabled(true);
		m_wndWebView.addJavascriptInterface(new WebMapAppInterface(context, objAtom), "Android");
		addView(m_wndWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		loadMainMap(context);
	}

	public WebView getWebView() { return m_wndWebView; }

	public void setGeoPoint(double dLatitude, double dLongitude) {
		m_dLatitude = dLatitude;
		m_dLongitude = dLongitude;
	}

	public double getMapLatitude() { return m_dLatitude; }
	public double getMapLongitude() { return m_dLongitude; }

	/** Kakao levels run from 1 (nearest) to 14; a stored zoom z becomes level 20 - z. */
	public static int toKakaoLevel(int nZoomLevel) {
		return Math.max(1, Math.min(14, 20 - nZoomLevel));
	}

	/** Script lines that add each marker: addMarker(lat, lng, title, form path, parameter). */
	public String getMarkersString(ArrayList<AnnotationServer> alMarkers) {
		StringBuilder sb = new StringBuilder();
		for (AnnotationServer marker : alMarkers) {
			if (marker == null)
				continue;
			sb.append("addMarker(").append(marker.get_Latitude()).append(',').append(marker.get_Longitude()).append(',')
				.append(WebMapScript.quote(marker.get_Title())).append(',').append(WebMapScript.quote(marker.get_FormPath())).append(',')
				.append(WebMapScript.quote(marker.get_Parameter())).append(");\n");
		}
		return sb.toString();
	}

	/** Script lines that draw the path through the given points. */
	public String getPathString(ArrayList<PathServer> alPath) {
		return "addPath([" + WebMapScript.joinPoints(alPath, "new kakao.maps.LatLng(%s,%s)") + "]);\n";
	}

	public void loadMainMap(Context context) {
		String strScript = "var map = new kakao.maps.Map(document.getElementById('map'), {center: new kakao.maps.LatLng(" + m_dLatitude + "," + m_dLongitude + "), level: " + toKakaoLevel(m_nZoomLevel) + "});\n"
			+ "function addMarker(lat, lng, title, path, param) {\n"
			+ "  var marker = new kakao.maps.Marker({map: map, position: new kakao.maps.LatLng(lat, lng), title: title});\n"
			+ "  kakao.maps.event.addListener(marker, 'click', function() { Android.clickMaker(lat, lng, title); if (path) Android.openQPMFile(path, param); });\n"
			+ "}\n"
			+ "function addPath(points) { new kakao.maps.Polyline({map: map, path: points, strokeWeight: 5, strokeColor: '#0000FF', strokeOpacity: 0.8}); }\n"
			+ "kakao.maps.event.addListener(map, 'click', function(e) { Android.getClickPos(e.latLng.getLat(), e.latLng.getLng()); });\n"
			+ "kakao.maps.event.addListener(map, 'dragend', function() { var c = map.getCenter(); Android.getDragCenterPos(c.getLat(), c.getLng()); });\n"
			+ "kakao.maps.event.addListener(map, 'zoom_changed', function() { var c = map.getCenter(); Android.getPinchCenterPos(c.getLat(), c.getLng()); });\n"
			+ m_objAtom.get_strMarkers() + m_objAtom.get_strPaths();
		String strHtml = WebMapScript.page("https://dapi.kakao.com/v2/maps/sdk.js?appkey=" + m_strAppKey, strScript);
		m_wndWebView.loadDataWithBaseURL("http://localhost/", strHtml, "text/html", "UTF-8", null);
	}
}
