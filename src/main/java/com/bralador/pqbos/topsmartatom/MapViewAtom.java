/*
 * Shows a map inside a label-based atom and maps script property IDs onto that view. createControl
 * reads the map type from the environment and builds a Google V2 view; the single-argument
 * overload keeps it in m_wndMapView, which the setters, tap handlers and getAtomView rely on.
 * getProperty, setProperty and action pair each old ID with a newer one, for example 26 and 807,
 * and send both to the same handler. Marker and path values arrive either as one script server
 * object (variant type 4) or as an array of them (type 6).
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.GeoPointServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topatom.Label;
import com.bralador.pqbos.topatom.ScrollType;
import com.bralador.pqbos.topsmartatom.control.MapViewOfAtom;
import com.bralador.pqbos.topsmartatom.control.common.MapPath;
import com.bralador.pqbos.topsmartatom.control.gmap.GMapV2ViewofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class MapViewAtom extends Label implements ScrollType
{
	// ------------------------------------------------------------
	//
	// Map View Atom Class
	//
	// ------------------------------------------------------------
	
	private MapViewOfAtom m_wndMapView = null;
	/**
	 * Value 1 sends marker arrays to the single-marker Naver handler; any other value uses the
	 * Google loop.
	 */
	private int m_nMapType = 0;
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException 
	{
		super.serialize(ar);
	}
	
	@Override
	protected View createControl(Context context)
	{
		m_nMapType = getDocument().getEnvironmentInfo().getMapType();
		
		// The Google V2 view is built whatever m_nMapType holds.
		m_wndMapView = new GMapV2ViewofAtom(context,this);
		
		m_wndMapView.setLandStyle(getAttrib());
		
		return m_wndMapView;
	}
	@Override
	protected View createControl(Context context, int nRow, int nCol)
	{
		m_nMapType = getDocument().getEnvironmentInfo().getMapType();
		
		// This view is not stored in m_wndMapView, so the setters and tap handlers do not reach
		// it.
		GMapV2ViewofAtom wndMapView = new GMapV2ViewofAtom(context,this);
		
		wndMapView.setLandStyle(getAttrib());
		
		return wndMapView;
	}
	
	public void setLandStyle()
	{
		if (m_wndMapView != null)
		{
			m_wndMapView.setSyncLandStyle();
		}
	}
	
	@Override
	public void resetLayout(boolean bShowControl)
	{
		super.resetLayout(bShowControl);
	}
	
	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		switch (wNameID)
		{
			// Reading these IDs returns 0 and leaves pRetVal unchanged.
			case 25:
			case 27:
			case 28:
			case 29:
			case 806:
			case 808:
			case 826:
			case 829: return 0;
			case 26:
			case 807:
				return raw_GetGeoPoint(pvaArgs, pRetVal);
			default:
				return super.getProperty(wNameID, pvaArgs, pRetVal);
		}
	}
	
	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
		switch (wNameID)
		{
			// IDs 11 and 286 are both forwarded as 286.
			case 11:
			case 286:
				set_GdiProperty(286, pvaArgs, pValue);
				break;
			case 26:
			case 807:
					raw_SetGeoPoint(pvaArgs, pValue);
				break;
			case 27:
			case 808:
					raw_SetMarkers(pvaArgs, pValue);
				break;
			// These IDs are accepted and ignored on write.
			case 25:
			case 806:
				break;
			case 29:
			case 829:
					raw_SetFindPath(pvaArgs, pValue);
				break;
			case 28:
			case 826:
					raw_SetPath(pvaArgs, pValue);
				break;
			default:
				return super.setProperty(wNameID, pvaArgs, pValue);
		}
		
		return  0;
	}

	@Override
	public int action(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException
	{
		switch (wNameID)
		{
			// Only 29 and 829 are treated as writes, with pRetVal passed as the value; every other
			// ID is answered by getProperty.
			case 29:
			case 829: return setProperty(wNameID, pvaArgs, pRetVal);
			default: return getProperty(wNameID, pvaArgs, pRetVal);
		}
	}

	
	private void raw_SetGeoPoint(CVariantX[] pvaArgs,CVariantX pValue)
	{
		// Only a type-4 value carrying a GeoPointServer moves the map; other types are ignored.
		if (4 == pValue.getType())
		{
			GeoPointServer gpServer = (GeoPointServer)pValue.toExeServer();
			if (gpServer != null)
			{
				m_wndMapView.setGeoPoint(gpServer.getLatitude(), gpServer.getLongitude());
			}
		}
		
		return;
	}

	private int raw_GetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue)
	{
		// Without a created view, pValue is left unchanged and 0 is still returned.
		if (m_wndMapView != null)
		{
			// 스크립트 value attrib에 어떤값을 돌려 줄것인지 확인한다.
			GeoPointServer gpServer = new GeoPointServer(m_objDoc, m_wndMapView.getMapLatitude(), m_wndMapView.getMapLongitude());
			pValue.setValue(gpServer);
		}
		
		return 0;
	}

	private void raw_SetMarkers(CVariantX[] pvaArgs,CVariantX pValue)
	{
		if (6 == pValue.getType())
		{
			// An empty array clears markers; a non-empty array adds its markers here without
			// clearing first.
			if(pValue.toArray().getSize() == 0)
				m_wndMapView.clearMarkers();
			
			if(m_nMapType != 1){
				setGMapMarker(pValue);
			}else{
				setNaverMapMarker(pValue);
			}			
		}
		else if (4 == pValue.getType())
		{
			// Location list index 0 is latitude and 1 is longitude; data indexes 0 to 3 are title,
			// subtitle, phone and URL.
			AnnotationServer aServer = (AnnotationServer)pValue.toExeServer();
			double dLatitude = aServer.getMakerLoc().get(0);
			double dlongitude = aServer.getMakerLoc().get(1);
			String strtitle = aServer.getMarkerData().get(0);
			String strsubtitle = aServer.getMarkerData().get(1);
			String strtel = aServer.getMarkerData().get(2);
			String strurl = aServer.getMarkerData().get(3);
			m_wndMapView.setMarkers(dLatitude, dlongitude, strtitle, strsubtitle, strtel, strurl);
		}
		else
		{
			// Any value that is neither an array nor an object clears the markers.
			m_wndMapView.clearMarkers();
		}		
	}

	public void setGMapMarker(CVariantX pValue){
		
		// Entries that are null, or whose server object is null, are skipped.
		for (int i = 0; i < pValue.toArray().getSize(); i++)
		{
			if (pValue.toArray().getAt(i) != null)
			{
				AnnotationServer aServer = (AnnotationServer)((CVariantX)pValue.toArray().getAt(i)).toExeServer();
				
				if (aServer != null)
				{
					double dLatitude = aServer.getMakerLoc().get(0);
					double dlongitude = aServer.getMakerLoc().get(1);
					String strtitle = aServer.getMarkerData().get(0);
					String strsubtitle = aServer.getMarkerData().get(1);
					String strtel = aServer.getMarkerData().get(2);
					String strurl = aServer.getMarkerData().get(3);
					
					m_wndMapView.setMarkers(dLatitude, dlongitude, strtitle, strsubtitle, strtel, strurl);
				}
			}
		}
	}
	private void setNaverMapMarker(CVariantX pValue)
	{
		double dLatitude = 0.0;
		double dlongitude = 0.0;
		// only a single marker is shown on the Naver map
		if(pValue.toArray().getSize() < 2 && pValue.toArray().getAt(0) != null)
		{
			AnnotationServer aServer = (AnnotationServer)((CVariantX)pValue.toArray().getAt(0)).toExeServer();
			
			if(aServer != null)
			{			
				dLatitude = aServer.getMakerLoc().get(0);
				dlongitude = aServer.getMakerLoc().get(1);
				String strtitle = aServer.getMarkerData().get(0);
				String strsubtitle = aServer.getMarkerData().get(1);
				String strtel = aServer.getMarkerData().get(2);
				String strurl = aServer.getMarkerData().get(3);
				
				m_wndMapView.setMarkers(dLatitude, dlongitude, strtitle, strsubtitle, strtel, strurl);
			}
		}
	}
	
	private void raw_SetPath(CVariantX[] pvaArgs,CVariantX pValue)
	{
		if (6 == pValue.getType())
		{
			// An empty array clears markers and then still passes an empty path list to the view.
			if(pValue.toArray().getSize() == 0)
				m_wndMapView.clearMarkers();
			
			double dLatitude, dlongitude;
			ArrayList<MapPath> alPaths = new ArrayList<MapPath>();
			for (int i = 0; i < pValue.toArray().getSize(); i++)
			{
				if (pValue.toArray().getAt(i) != null)
				{
					PathServer pServer = (PathServer)((CVariantX)pValue.toArray().getAt(i)).toExeServer();
					
					if (pServer != null)
					{
						dLatitude = pServer.getMakerLoc().get(0);
						dlongitude = pServer.getMakerLoc().get(1);
						
						// Points with a latitude or longitude of exactly zero are dropped.
						if(dLatitude != 0 && dlongitude != 0)
						{
							// For example (37.5, 127.0) is kept while (0.0, 127.0) is dropped.
							alPaths.add(new MapPath(dLatitude,dlongitude));
						}
					}
				}
			}
			
			m_wndMapView.setPath(alPaths);
		}
		else if (4 != pValue.getType())
		{
			// A single object (type 4) leaves the map as it is; any other non-array type clears
			// the markers.
			m_wndMapView.clearMarkers();
		}
	}
	
	private void raw_SetFindPath(CVariantX[] pvaArgs,CVariantX pValue)
	{
		if(pvaArgs.length > 2 &&  3 == pvaArgs[1].getType() && 3 == pvaArgs[2].getType())
		{
			
		}
	}
		
	public void onDobleTapProc()
	{
		m_wndMapView.onDobleTap();
	}
	
	public void onTapProc()
	{
		m_wndMapView.onTap();
	}

	@Override
	public View getAtomView()
	{
		return m_wndMapView;
	}

	@Override
	public boolean getScrollTypeRect(Rect rcView, int nX, int nY)
	{
		// A point counts as inside the scroll area when the view rectangle contains it.
		return rcView.contains(nX, nY);
	}
}
