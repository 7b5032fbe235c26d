/*
 * A map atom that lets scripts set the map centre, markers and paths and read the current centre
 * through property ids. Each setter turns its script value into map data, keeps marker and path
 * strings in m_strMarkers and m_strPaths, which the getters expose, and reloads the map through
 * loadMainMap. action sends ids 29 and 829 to setProperty and every other id to getProperty. Ids
 * this class does not handle go to MapViewAtom. The setters work on m_KakaoView, which only the
 * one-argument createControl assigns.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.GeoPointServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topsmartatom.control.KakaoMapViewofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

public class KakaoMapView extends MapViewAtom {
	
	/**
	 * Assigned only by the one-argument createControl; the three-argument form returns a new view
	 * without storing it.
	 */
	private KakaoMapViewofAtom m_KakaoView;
	private int m_nMapType = 2; // 지도 타입 (1:약도 2:위성도 3:약/위성도)
	private Context context;
	/**
	 * Built by the view from script values, and an empty string means none is set.
	 */
	private String m_strMarkers = "";
	private String m_strPaths = "";
	/**
	 * Rebuilt on each marker call and cleared once the map has been reloaded.
	 */
	private ArrayList<AnnotationServer> listAnnotation;
	
	@Override
	protected View createControl(Context objContext) {
		context = objContext;
		m_KakaoView = new KakaoMapViewofAtom(objContext, this);
		return m_KakaoView;
	}
	
	@Override
	protected View createControl(Context objContext, int thread, int pixel) {
		context = objContext;
		return new KakaoMapViewofAtom(objContext, this);
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	/*========================================================
	=== ExtensionInterface Functions ===
	*/
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		// For ids 29 and 829, pRetVal is passed as the value to setProperty, so action runs
		// raw_SetFindPath.
		switch(wPropID) {
		default: return getProperty(wPropID, pvaArgs, pRetVal);
		
		case 29:
		case 829:
			return setProperty(wPropID, pvaArgs, pRetVal);
		}
	}
	/*
	 * ExtensionInterface Functions
	========================================================*/
	
	/*========================================================
	=== PropertyInterface Functions ===
	*/
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
		// Apart from 26 and 807, every handled id returns 0 and leaves pRetVal unchanged.
		switch(wNameID) {
		default: return super.getProperty(wNameID, pvaArgs, pRetVal);
		
		case 25: return 0;
		
		case 806:
			return 0;
			
		case 26:
		case 807:
			return raw_GetGeoPoint(pvaArgs, pRetVal);
			
		case 27:
		case 808:
			return 0;
			
		case 28:
		case 826:
			return 0;
			
		case 29:
		case 829:
			return 0;
		}
	}
	
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
		switch(wNameID) {
		// Handled ids return 0 whatever their helper did; ids 286 and 11 set GDI property 286 and
		// ignore its result.
		default: return super.setProperty(wNameID, pvaArgs, pValue);
		
		case 25: return 0;
		
		case 806:
			return 0;
		
		case 26:
		case 807:
			raw_SetGeoPoint(pvaArgs, pValue); 
			return 0;
			
		case 27:
		case 808:
			raw_SetMarkers(pvaArgs, pValue);
			return 0;
			
		case 28:
		case 826:
			raw_SetPath(pvaArgs, pValue);
			return 0;
			
		case 29:
		case 829:
			raw_SetFindPath(pvaArgs, pValue);
			return 0;
			
		case 286:
		case 11:
			set_GdiProperty(286, pvaArgs, pValue);
			return 0;
		}
	}
	
	/*
	 * PropertyInterface Functions
	========================================================*/
	
	/*========================================================
	=== Script Function
	=== Property
	*/
	
	private void raw_SetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue) {
		
		// 4: script server value
		if(4 == pValue.getType()) {
			// Values of other types are ignored and the map is not reloaded.
			GeoPointServer pServer = (GeoPointServer) pValue.toExeServer();
			if(null != pServer) {
				m_KakaoView.setGeoPoint(pServer.getLatitude(), pServer.getLongitude());
				m_KakaoView.loadMainMap(context);
			}
		}
	}
	private int raw_GetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue) {		
		if(null != m_KakaoView) 
			pValue.setValue(new GeoPointServer(m_objDoc, m_KakaoView.getMapLatitude(), m_KakaoView.getMapLongitude()));
		return 0;
	}
	
	private void raw_SetMarkers(CVariantX[] pvaArgs, CVariantX pValue) {
		listAnnotation = new ArrayList<AnnotationServer>();

		// 6: array value, 4: script server value
		if(6 == pValue.getType()) {
			setKakaoMapMarker(pValue);
		}
		else if(4 == pValue.getType()) {
			AnnotationServer server = (AnnotationServer) pValue.toExeServer();
			if(server != null) {
				listAnnotation.add(server);
				// The marker string changes only for a non-null server, but the map reloads either
				// way.
				m_strMarkers = m_KakaoView.getMarkersString(listAnnotation);
			}
			m_KakaoView.loadMainMap(context);
			listAnnotation.clear();
		}
		else {
			// For any other value type the markers and map stay as they were.
			listAnnotation.clear();
		}
	}

	private void setKakaoMapMarker(CVariantX pValue){
		AnnotationServer server = null;
		
		// An empty array clears the marker string.
		if(pValue.toArray() != null && pValue.toArray().size() == 0){
			if(listAnnotation.size() > 0) listAnnotation.clear();
			m_strMarkers = "";
		} else {
			// Null entries are skipped, and server keeps the last converted entry, so the string
			// is rebuilt only when that entry is not null: for A followed by null it is rebuilt
			// from A.
			for(int i = 0; i < pValue.toArray().getSize(); i++){
				if((CVariantX)pValue.toArray().getAt(i) != null){
					server = (AnnotationServer) ((CVariantX)pValue.toArray().getAt(i)).toExeServer();
					listAnnotation.add(server); 
				}
			}
			if(server != null) 
				m_strMarkers = m_KakaoView.getMarkersString(listAnnotation);
		}
		
		m_KakaoView.loadMainMap(context);
		listAnnotation.clear();
	}
	
	private void raw_SetPath(CVariantX[] pvaArgs, CVariantX pValue) {
		ArrayList<PathServer> listPath = new ArrayList<PathServer>();
		
		if(6 == pValue.getType()) {
			if(pValue.toArray() != null && pValue.toArray().size() == 0){
				m_strPaths = "";
			} else {
				for(int i = 0; i < pValue.toArray().getSize(); i++){
					// Only non-null entries that hold a script server are added, and the path
					// string is rebuilt even if none qualify.
					if(((CVariantX)pValue.toArray().getAt(i)) != null && ((CVariantX)pValue.toArray().getAt(i)).isExeServer()){
						listPath.add((PathServer)((CVariantX)pValue.toArray().getAt(i)).toExeServer());
					}
				}
				
				m_strPaths = m_KakaoView.getPathString(listPath);
			}
		}
	
		else{
			// A value that is not an array clears the paths before the reload.
			listPath.clear();
			m_strPaths = "";
		}

		m_KakaoView.loadMainMap(context);
	}
	
	private void raw_SetFindPath(CVariantX[] pvaArgs, CVariantX pValue) {
		// Only reads argument types and changes no state.
		if(2 < pvaArgs.length && 3 == pvaArgs[1].getType()) {
			pvaArgs[2].getType();
		}
		
	}
	
	public String get_strMarkers(){
		return m_strMarkers;
	}
	
	public String get_strPaths(){
		return m_strPaths;
	}
	/*
	 * Property
	=== Script Function 
	========================================================*/

	@Override
	public boolean getScrollTypeRect(Rect rc, int x, int y) {
		// Any point inside rc counts as the scrollable area.
		return rc.contains(x, y);
	}
	
	@Override
	public void resetLayout(boolean bUsedParentBox) {
		super.resetLayout(bUsedParentBox);
	}
	
	public View getAtomView() {
		return (View)m_KakaoView;
	}
}
