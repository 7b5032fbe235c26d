/*
 * Adapts a map web view to the script property system: action sends IDs 29 and 829 to setProperty
 * and every other ID to getProperty, and both switches fall back to the parent for IDs they do not
 * handle. Setters turn script values into a geographic point, a markers string or a paths string.
 * The strings are kept in fields that get_strMarkers and get_strPaths return, and then the view is
 * asked to reload its map. The view must exist, through createControl(Context), before the point,
 * marker or path setters or setEnabled run, since they use m_naverView directly.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.bralador.pqbos.script.server.AnnotationServer;
import com.bralador.pqbos.script.server.GeoPointServer;
import com.bralador.pqbos.script.server.PathServer;
import com.bralador.pqbos.topsmartatom.control.NaverMapViewofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

/**
 * 네이버지도 MapViewAtom클래스
 */
public class NaverMapView extends MapViewAtom {

    /**
     * Set only by createControl(Context); the row-and-column variant builds a separate view that
     * is never stored here, so every setter and getter acts on this one view.
     */
    private NaverMapViewofAtom m_naverView;		// 네이버 지도 화면 View

    /**
     * Scratch list recreated by each marker call and cleared once the markers string is built, so
     * it holds nothing between calls.
     */
    private ArrayList<AnnotationServer> listAnnotation;		// 주석서버 리스트

    /**
     * These hold the last built markers and paths strings; an empty string means none are set.
     */
    private String m_strMarkers = "";	// 마커 문자열
    private String m_strPaths = "";		// 패스 문자열

    /**
     * Saved by both createControl variants and passed to every map reload.
     */
    private Context context;

    @Override
    protected View createControl(Context ctx) {
        context = ctx;
        m_naverView = new NaverMapViewofAtom(ctx, this);

        return m_naverView;
    }

    @Override
    protected View createControl(Context ctx, int nRow, int nCol) {
        context = ctx;
        View view = new NaverMapViewofAtom(ctx, this);

        return view;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        // Only IDs 29 and 829 are treated as setters here; for example, action with 27 reaches
        // getProperty, which returns 0 without filling pRetVal.
        if (wPropID == 29 || wPropID == 829) {
            return setProperty(wPropID, pvaArgs, pRetVal);
        }else {
            return getProperty(wPropID, pvaArgs, pRetVal);
        }
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch(wNameID)
        {
            // These IDs are accepted but answered with 0 and pRetVal left unchanged; only 26 and
            // 807 produce a value.
            case 826:
            case 829:
                return 0;
            case 26:
            case 807:
                return raw_GetGeoPoint(pvaArgs, pRetVal);
            case 25:
            case 27:
            case 28:
            case 29:
            case 806:
            case 808:
                return 0;
            default:
                return super.getProperty(wNameID, pvaArgs, pRetVal);
        }
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) throws PQScriptException {
        switch(wNameID)
        {
            // IDs 25 and 806 are accepted with no effect, and every case that breaks reaches the
            // shared return 0 whatever its helper did.
            case 25:
                return 0;
            case 29:
            case 829:
                raw_SetFindPath(pvaArgs, pValue);
                break;
            case 28:
            case 826:
                raw_SetPath(pvaArgs, pValue);
                break;
            case 26:
            case 807:
                raw_SetGeoPoint(pvaArgs, pValue);
                break;
            case 27:
            case 808:
                raw_SetMarkers(pvaArgs, pValue);
                break;
            // Both IDs are forwarded as 286, and the helper's result is dropped in favour of the
            // final return 0.
            case 11:
            case 286:
                set_GdiProperty(286, pvaArgs, pValue);
                break;
            case 806:
                return 0;
            default:
                return super.setProperty(wNameID, pvaArgs, pValue);
        }

        return 0;
    }

    /**
     * 위도 , 경도 set
     */
    private void raw_SetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue)
    {
        // Only a type 4 value is read; any other type, or a null server, leaves the point
        // unchanged and skips the reload.
        if (pValue.getType() == 4)
        {
            GeoPointServer server = (GeoPointServer)pValue.toExeServer();
            if(server != null)
            {
                m_naverView.setGeoPoint(server.getLatitude(), server.getLongitude());
                m_naverView.loadMainMap(context);
            }
        }
    }

    /**
     * 위도, 경도 get
     */
    private int raw_GetGeoPoint(CVariantX[] pvaArgs, CVariantX pValue)
    {
        // 웹뷰에서 위도경도 받아오기
        // 위도 / 경도 GeoPointServer로 변환
        if (m_naverView != null) {
            // A fresh GeoPointServer is built from the latitude and longitude the view reports at
            // call time; with no view, pValue is left unchanged while 0 is still returned.
            GeoPointServer geoPointServer = new GeoPointServer(m_objDoc, m_naverView.getMapLatitude(), m_naverView.getMapLongitude());
            pValue.setValue(geoPointServer);
        }
        return 0;
    }

    /**
     * 마커 set
     */
    private void raw_SetMarkers(CVariantX[] pvaArgs, CVariantX pValue)
    {
        listAnnotation = new ArrayList<>();

        // Type 6 is an array of markers; type 4 is a single marker, which has no array.
        if(6 == pValue.getType())
        {
            setNaverMapMarker(pValue);
        }
        else if (4 == pValue.getType())
        {
            AnnotationServer annotationServer = (AnnotationServer) pValue.toExeServer();
            // A null server leaves the old markers string in place, but the map is still reloaded.
            if (annotationServer != null) {
                listAnnotation.add(annotationServer);
                m_strMarkers = m_naverView.getMarkersString(listAnnotation);
            }
            m_naverView.loadMainMap(context);
            listAnnotation.clear();
        }
        else
        {
            // Any other type leaves m_strMarkers and the map untouched.
            listAnnotation.clear();
        }

    }

    private void setNaverMapMarker(CVariantX pValue){
        // An empty or null array clears the markers.
        if (pValue.toArray() == null || pValue.toArray().size() == 0)
        {
            m_strMarkers = "";
        }
        else
        {
            AnnotationServer annotationServer = null;
            // Null slots are skipped; for example, an array of three with the middle slot null
            // adds two servers to the list.
            for (int i = 0; i < pValue.toArray().getSize(); i++) {
                if (pValue.toArray().getAt(i) != null) {
                    annotationServer = (AnnotationServer) ((CVariantX) pValue.toArray().getAt(i)).toExeServer();
                    listAnnotation.add(annotationServer);
                }
            }
            // The check looks only at the server from the last non-null slot, so when that slot
            // gives no server the previous markers string stays, even if earlier slots gave
            // servers.
            if (annotationServer != null && listAnnotation.size() != 0) {
                m_strMarkers = m_naverView.getMarkersString(listAnnotation);
            }
        }
        // The map is reloaded after both the clearing and the building branch.
        m_naverView.loadMainMap(context);
        listAnnotation.clear();
    }

    /**
     * 패스 set
     */
    private void raw_SetPath(CVariantX[] pvaArgs, CVariantX pValue)
    {
        ArrayList<PathServer> listPathServer = new ArrayList<>();

        // A type 6 value with a non-null empty array clears the paths; otherwise only slots that
        // hold a server object are kept, so [path, null, path] gives two paths.
        if(6 == pValue.getType()){
            if(pValue.toArray() != null && pValue.toArray().size() == 0){
                m_strPaths = "";
            }else{
                for(int i=0; i<pValue.toArray().getSize(); i++){
                    if( pValue.toArray().getAt(i) != null && ((CVariantX)pValue.toArray().getAt(i)).isExeServer() ){
                        listPathServer.add( (PathServer)((CVariantX)pValue.toArray().getAt(i)).toExeServer() );
                    }
                }
                m_strPaths = m_naverView.getPathString(listPathServer);
            }
        }else {
            // Any non-array value clears the paths as well.
            listPathServer.clear();
            m_strPaths = "";
        }

        // Unlike the marker setter, this reloads the map for every value type.
        m_naverView.loadMainMap(context);
    }

    /**
     * 길찾기 set
     */
    private void raw_SetFindPath(CVariantX[] pvaArgs, CVariantX pValue){
        // 길찾기는 동작하지 않음. 인자 형식만 확인함.
        if(pvaArgs.length > 2 && 3 == pvaArgs[1].getType()){
            pvaArgs[2].getType();
        }
    }

    @Override
    public boolean getScrollTypeRect(Rect rcView, int nX, int nY)
    {
        // Rect.contains counts the left and top edges as inside and the right and bottom edges as
        // outside; with rcView (0,0,100,50), the point (0,0) gives true and (100,10) gives false.
        return rcView.contains(nX, nY);
    }

    /**
     * 마커정보get
     */
    public String get_strMarkers() {
        return m_strMarkers;
    }

    /**
     * 패스get
     * @return Path 문자열
     */
    public String get_strPaths() {
        return m_strPaths;
    }

    @Override
    public void resetLayout(boolean isWithChildren)
    {
        super.resetLayout(isWithChildren);
    }

    @Override
    public View getAtomView() {
        return this.m_naverView;
    }

    @Override
    public void setEnabled(final boolean isEnable) {
        super.setEnabled(isEnable);

        // Each call replaces the web view's touch listener. Returning true consumes every touch,
        // so the map gets no gestures while disabled; while enabled, false lets the web view
        // handle them.
        m_naverView.getWebView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !isEnable;
            }
        });
    }
}
