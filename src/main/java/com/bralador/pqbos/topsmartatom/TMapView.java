/*
 * A map atom that builds a TMapViewofAtom and routes script IDs for the centre point, markers and
 * paths to it. Unhandled IDs go to MapViewAtom. Marker and path setters turn script objects into
 * strings through the view, cache them in m_strMarkers and m_strPaths (readable through the
 * getters) and then call loadMainMap with the stored context so the map redraws. listAnnotation is
 * only scratch space, rebuilt and cleared on each marker call.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.GeoPointServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topsmartatom.control.TMapViewofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class TMapView extends MapViewAtom {
	
	/**
	 * Set only by the one-argument createControl, so the row/column variant's views never become
	 * the target of property calls.
	 */
	private TMapViewofAtom m_TMapView;
	private int m_nMapType = 3;
	/**
	 * Scratch list shared by raw_SetMarkers and setTMapMarker; it is cleared after use, so it
	 * carries nothing between calls.
	 */
	private ArrayList<AnnotationServer> listAnnotation = new ArrayList<AnnotationServer>();
	/**
	 * The context from the most recent createControl, passed to loadMainMap on every reload.
	 */
	private Context context;
	/**
	 * Cached strings built by the view; they stay empty until markers or paths are set.
	 */
	private String m_strMarkers ="";
	private String m_strPaths ="";
	protected View createControl(Context context) {
		this.context = context;
		m_TMapView = new TMapViewofAtom(context,this);
		return m_TMapView;
	}
	
	/**
	 * Returns a new view without storing it in m_TMapView, so getters and setters keep working on
	 * the view from createControl(Context).
	 */
	protected View createControl(Context context , final int nRow , final int nCol) {
		this.context = context;
		return new TMapViewofAtom(context,this);
	}
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	
	
	public int action(int wPropID, final CVariantX[] pArgs , CVariantX pValue) throws PQScriptException{
		// Only 29 and 829 are routed as writes; every other action ID is treated as a property
		// read.
		switch(wPropID){
		
		case 29:
			
			return setProperty(wPropID, pArgs, pValue);
		case 829:
			return setProperty(wPropID, pArgs, pValue);
		default:
			return getProperty(wPropID, pArgs, pValue);
		}
		
	}
	public int getProperty(int wNameID, final CVariantX[] pArgs , CVariantX pValue) throws PQScriptException{

		// Most IDs here return 0 without filling pValue; only 26 and 807 return the current
		// centre.
		switch(wNameID){
		case 25:
		case 27:
		case 28:
		case 29:
		case 826:
		case 829:
			return 0;
		case 26:
		case 807:
			return raw_GetGeoPoint(pArgs, pValue);
		case 806:
		case 808:
			return 0;
		default:
			return super.getProperty(wNameID, pArgs, pValue);
		}
	}

	public int setProperty(int wNameID, final CVariantX[] pArgs , CVariantX pValue) throws PQScriptException{
		
		// 27 and 808 both set markers, and 25 and 806 are accepted but ignored.
		switch(wNameID){
		case 11:
		case 286:	
			set_GdiProperty(286, pArgs, pValue);
			return 0;
		case 25:
		case 806:
			return 0;
		case 26:
		case 807:
			raw_SetGeoPoint(pArgs, pValue);
			return 0;
		case 27:
			raw_SetMarkers(pArgs, pValue);
			return 0;
		case 29:
		case 829:
			raw_SetFindPath(pArgs, pValue);
			return 0;
		case 808:
			raw_SetMarkers(pArgs, pValue);
			return 0;
		case 28:
		case 826:
			raw_SetPath(pArgs, pValue);
			return 0;
		default:
			return super.setProperty(wNameID, pArgs, pValue);
		}
	}
	
	private void raw_SetGeoPoint(final CVariantX[] pArgs , CVariantX pValue){
		
		// Only a value of type 4 that converts to a non-null GeoPointServer moves the centre and
		// reloads; any other value leaves the map untouched.
		if (4 == pValue.getType()) {
			GeoPointServer axGeoPoint = (GeoPointServer) pValue.toExeServer();
			if (axGeoPoint != null) {
				m_TMapView.setGeoPoint(axGeoPoint.getLatitude(), axGeoPoint.getLongitude());
				m_TMapView.loadMainMap(context);
			}
		}
	}
	
	private int raw_GetGeoPoint(final CVariantX[] pArgs , CVariantX pValue){
		if(m_TMapView != null){
			// A new GeoPointServer is made from the view's current centre on each call; without a
			// view, pValue is unchanged but 0 is still returned.
			GeoPointServer axGeoPoint = new GeoPointServer(m_objDoc, m_TMapView.getMapLatitude(), m_TMapView.getMapLongitude());
			pValue.setValue(axGeoPoint);
		}
		return 0;
	}
	private void raw_SetMarkers(final CVariantX[] pArgs , CVariantX pValue){
		// The list is replaced on every call. Type 6 goes to setTMapMarker and type 4 is a single
		// annotation; anything else only clears the list, so the old marker string and map stay as
		// they were.
		listAnnotation = new ArrayList<AnnotationServer>();
		if (6 == pValue.getType()) {
			
			setTMapMarker(pValue);
		}
		else if(4 == pValue.getType()){
			AnnotationServer annoServer = (AnnotationServer) pValue.toExeServer();
			if(annoServer != null){
				listAnnotation.add(annoServer);
				// If the conversion yields null, the previous marker string is kept, but the map
				// is still reloaded.
				m_strMarkers = m_TMapView.getMarkersString(listAnnotation);
			}
			m_TMapView.loadMainMap(context);
			listAnnotation.clear();
		}
		else{
			listAnnotation.clear();
		}
	}
	
	private void setTMapMarker(final CVariantX pValue) {
		// An empty array clears the markers. Otherwise the string is rebuilt only if the last
		// non-null element gave a non-null server; for [A, null] that element is A, so it is
		// rebuilt.
		if(pValue.toArray() != null &&pValue.toArray().size() == 0){
			m_strMarkers = "";
		}else{
			AnnotationServer annoServer = null;
			for (int i = 0; i < pValue.toArray().getSize(); i++) {
				
				if(pValue.toArray().getAt(i) != null){
					annoServer = (AnnotationServer) ((CVariantX)pValue.toArray().getAt(i)).toExeServer();				
					listAnnotation.add(annoServer);
					
				}
			}
			if(annoServer != null){
				m_strMarkers = m_TMapView.getMarkersString(listAnnotation);
			}
		}
			
		m_TMapView.loadMainMap(context); 
		listAnnotation.clear();
	}
	
	private void raw_SetPath(final CVariantX[] pArgs , CVariantX pValue){
		ArrayList<PathServer>_listPath = new ArrayList<PathServer>();
		
		// Type 6 arrays rebuild the path string from their script-object elements, an empty array
		// clears it, and any other type clears it too.
		if(6 == pValue.getType()){
			if(pValue.toArray() != null && pValue.toArray().size() == 0){
				m_strPaths = "";
			}else{
				for(int i = 0; i < pValue.toArray().getSize(); i++){
					// Empty elements and elements that are not script objects are skipped; the
					// rest must be PathServer or the cast fails.
					if(pValue.toArray().getAt(i) != null && ((CVariantX)pValue.toArray().getAt(i)).isExeServer()){
						_listPath.add((PathServer) ((CVariantX)pValue.toArray().getAt(i)).toExeServer());
					}
				}
				m_strPaths = m_TMapView.getPathString(_listPath);
				
			}
				
		}else{
			_listPath.clear();
			m_strPaths = "";
		}
		// The map is reloaded in every branch, including when the paths were just cleared.
		m_TMapView.loadMainMap(context);

		
	}
	
	private void raw_SetFindPath(final CVariantX[] pArgs , CVariantX pValue){
		if (2 < pArgs.length && 3 == pArgs[1].getType()) {
			pArgs[2].getType();
		}
		

	}
	
	 /**
	  * Uses Rect.contains, where left and top are inclusive and right and bottom exclusive: for
	  * rect (0,0,100,50), point (100,10) gives false.
	  */
	 public boolean getScrollTypeRect(Rect rcView , int nX, int nY){
			return rcView.contains(nX, nY);
	 }
	 
	 public String get_strMarkers(){
		 return m_strMarkers;
	 }
	 
	 public String get_strPaths(){
		 return m_strPaths;
	 }
	 
	 public void resetLayout(boolean bShowControl) {
			super.resetLayout(bShowControl);
			
	 }
	 
		public View getAtomView(){
			return m_TMapView;
		}
	
}
