/*
 * Exposes a map control as a scriptable atom. createControl builds a GMapV2ViewofAtom and records
 * the environment's map type, and script property and action IDs are routed to helpers. These
 * helpers read or move the map's center point, place or clear markers, and draw paths. Values
 * arrive as CVariantX: type 4 holds one server object and type 6 an array of them, which the
 * helpers unwrap to GeoPointServer, AnnotationServer or PathServer before passing plain
 * coordinates and strings to the control. The stored map type chooses between two marker routines.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.GeoPointServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topsmartatom.control.MapViewOfAtom;
import com.bralador.pqbos.topsmartatom.control.common.MapPath;
import com.bralador.pqbos.topsmartatom.control.gmap.GMapV2ViewofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class GoogleMapView extends MapViewAtom {
	private MapViewOfAtom m_wndMapView;
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
	}

	/**
	 * Refreshed from the environment each time a control is created. A value of 1 sends marker
	 * arrays to setNaverMapMarker, and any other value sends them to setGMapMarker.
	 */
	private int m_nMapType = 0;

	@Override
	protected View createControl(Context context)
	{
		m_nMapType = getDocument().getEnvironmentInfo().getMapType();
		m_wndMapView = new GMapV2ViewofAtom(context, this);
		m_wndMapView.setLandStyle(getAttrib());
		return m_wndMapView;
	}

	@Override
	protected View createControl(Context context, int nRow, int nCol)
	{
		m_nMapType = getDocument().getEnvironmentInfo().getMapType();
		// This per-cell control is returned but not kept in m_wndMapView, so setLandStyle, taps
		// and property calls act only on the control made by the single-argument overload.
		GMapV2ViewofAtom atom = new GMapV2ViewofAtom(context, this);
		atom.setLandStyle(getAttrib());
		return atom;
	}

	@Override
	public void setLandStyle()
	{
		if(m_wndMapView != null)
			m_wndMapView.setSyncLandStyle();
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch(wNameID)
		{
			case 26:
			case 807:
				return raw_GetGeoPoint(pvaArgs, pRetVal);
		}
		// IDs other than the two geo-point IDs return 3.
		return 3;
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		// Every listed ID returns 0 and any other ID returns 3. IDs 25 and 806 are accepted with
		// no effect, and 11 and 286 both forward to set_GdiProperty as 286.
		switch(wNameID) {
			case 26: raw_SetGeoPoint(pvaArgs, pValue); break;
			case 807: raw_SetGeoPoint(pvaArgs, pValue); break;
			case 25: break;
			case 806: break;

			case 27: raw_SetMarkers(pvaArgs, pValue); break;
			case 808: raw_SetMarkers(pvaArgs, pValue); break;
			case 28: raw_SetPath(pvaArgs, pValue); break;
			case 826: raw_SetPath(pvaArgs, pValue); break;
			case 29: raw_SetFindPath(pvaArgs, pValue); break;
			case 829: raw_SetFindPath(pvaArgs, pValue); break;

			case 11:
			case 286: set_GdiProperty(286, pvaArgs, pValue); break;
			default: return 3;
		}
		return 0;
	}

	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wPropID)
		{
			case 29:
			case 829:
				// These IDs go to setProperty with pRetVal used as the value, and every other ID
				// is handled as a read.
				return setProperty(wPropID, pvaArgs, pRetVal);
		}
		return getProperty(wPropID, pvaArgs, pRetVal);
	}

	private void raw_SetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if(4 == pValue.getType())
		{
			GeoPointServer pPoint = (GeoPointServer)pValue.toExeServer();
			if(pPoint != null)
			{
				m_wndMapView.setGeoPoint(pPoint.getLatitude(), pPoint.getLongitude());
			}
		}
	}
	private int raw_GetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue)
	{
		// Without a control, pValue is left unchanged but 0 is still returned.
		if(m_wndMapView != null) {
			GeoPointServer pPoint = new GeoPointServer(m_objDoc, m_wndMapView.getMapLatitude()
					, m_wndMapView.getMapLongitude());
			pValue.setValue(pPoint);
		}
		return 0;
	}
	private void raw_SetMarkers(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if(6 == pValue.getType())
		{
			// An empty array clears the markers and then still passes through a marker routine
			// with nothing to add.
			if( 0 == pValue.toArray().getSize())
				m_wndMapView.clearMarkers();
			if (m_nMapType != 1)
				setGMapMarker(pValue);
			else
				setNaverMapMarker(pValue);

		}
		else if(4 == pValue.getType())
		{
			AnnotationServer pValues = (AnnotationServer)pValue.toExeServer();
			// The marker location holds latitude at index 0 and longitude at index 1. The marker
			// data holds title, title icon, snippet and icon at indices 0 to 3.
			double dLat = (double)pValues.getMakerLoc().get(0);
			double dLon = (double)pValues.getMakerLoc().get(1);
			String strTitle = pValues.getMarkerData().get(0);
			String strTitleIcon = pValues.getMarkerData().get(1);
			String strSnippet = pValues.getMarkerData().get(2);
			String strIcon = pValues.getMarkerData().get(3);

			m_wndMapView.setMarkers(dLat,dLon
					,strTitle,strTitleIcon,strSnippet,strIcon);
		}
		else
		{
			// Any type other than an array or a single object clears all markers.
			m_wndMapView.clearMarkers();
		}
	}

	@Override
	public void setGMapMarker(CVariantX pValue){
		// Null entries and entries whose server object is null are skipped, so each valid
		// annotation produces one setMarkers call.
		for(int i = 0; i < pValue.toArray().getSize(); i++)
		{
			if(pValue.toArray().getAt(i) != null) {
				AnnotationServer pValues = (AnnotationServer) ((CVariantX) pValue.toArray().getAt(i)).toExeServer();
				if(pValues != null) {
					double dLat = (double) pValues.getMakerLoc().get(0);
					double dLon = (double) pValues.getMakerLoc().get(1);
					String strTitle = pValues.getMarkerData().get(0);
					String strTitleIcon = pValues.getMarkerData().get(1);
					String strSnippet = pValues.getMarkerData().get(2);
					String strIcon = pValues.getMarkerData().get(3);

					m_wndMapView.setMarkers(dLat, dLon
							, strTitle, strTitleIcon, strSnippet, strIcon);
				}
			}
		}
	}
	private void setNaverMapMarker(CVariantX pValue){
		int maxCount = 2;
		// Only arrays with fewer than two entries are used, and only their first entry becomes a
		// marker. Larger arrays add nothing.
		if(pValue.toArray().getSize() < maxCount && pValue.toArray().getAt(0) != null) {
			AnnotationServer pValues = (AnnotationServer) ((CVariantX) pValue.toArray().getAt(0)).toExeServer();
			if(pValues != null) {
				double dLat = (double) pValues.getMakerLoc().get(0);
				double dLon = (double) pValues.getMakerLoc().get(1);
				String strTitle = pValues.getMarkerData().get(0);
				String strTitleIcon = pValues.getMarkerData().get(1);
				String strSnippet = pValues.getMarkerData().get(2);
				String strIcon = pValues.getMarkerData().get(3);

				m_wndMapView.setMarkers(dLat, dLon
						, strTitle, strTitleIcon, strSnippet, strIcon);
			}
		}
	}

	private void raw_SetPath(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if(6 == pValue.getType())
		{
			if( 0 == pValue.toArray().getSize())
				m_wndMapView.clearMarkers();
			// Points keep the array's order, and null entries and null path servers are skipped.
			// The finished list goes to setPath in one call, so an empty array clears the markers
			// and then sets an empty path.
			ArrayList<MapPath> vtPath = new ArrayList<MapPath>();
			for(int i = 0; i < pValue.toArray().getSize(); i++)
			{
				if(pValue.toArray().getAt(i) != null)
				{
					PathServer pValues = (PathServer)((CVariantX)pValue.toArray().getAt(i)).toExeServer();
					if(pValues != null) {
						double dLat = (double) pValues.getMakerLoc().get(0);
						double dLon = (double) pValues.getMakerLoc().get(1);
						// Points where both coordinates are zero are dropped as unset. Negative
						// coordinates in the southern or western hemisphere are kept.
						if((dLat == 0) && (dLon == 0))
							continue;
						vtPath.add(new MapPath(dLat, dLon));
					}
				}
			}
			m_wndMapView.setPath(vtPath);
		}
		else if(4 != pValue.getType())
		{
            m_wndMapView.clearMarkers();
		}
	}
	private void raw_SetFindPath(CVariantX[] pvaArgs, CVariantX pValue)
	{
		if(pvaArgs.length > 2 && 3 == pvaArgs[1].getType())
		{
			pvaArgs[2].getType();
		}
	}

	@Override
	public void onDobleTapProc() {
		m_wndMapView.onDobleTap();
	}
	@Override
	public void onTapProc() {
		m_wndMapView.onTap();
	}
	@Override
	public void resetLayout(boolean bShowControl)
	{
		super.resetLayout(bShowControl);
	}
	@Override
	public View getAtomView()
	{
		return m_wndMapView;
	}
	@Override
	public boolean getScrollTypeRect(Rect rcView, int nX, int nY) {
		// Any point inside the view rectangle counts as a scroll hit.
		return rcView.contains(nX, nY);
	}
}
