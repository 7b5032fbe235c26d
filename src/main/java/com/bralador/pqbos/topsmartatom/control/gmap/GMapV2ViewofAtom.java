/*
 * Provides the map control for a MapViewAtom: the constructor makes the view fill its parent,
 * gives it a fixed id and adds a GoogleMapFragment into it through the activity's fragment
 * manager. Almost every public method only forwards to that fragment, which returns without acting
 * until its map is ready. setLandStyle must run before setSyncLandStyle, setMapLatitude or
 * setLongitude, because those read the MapViewAttrib it stores. setMarkers picks and sizes a
 * marker bitmap before handing it to the fragment, and setPath forwards route points that the
 * fragment draws as a polyline.
 */
package com.bralador.pqbos.topsmartatom.control.gmap;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.MapViewAttrib;
import com.bralador.pqbos.topsmartatom.control.MapViewOfAtom;
import com.bralador.pqbos.topsmartatom.control.common.MapPath;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;

public class GMapV2ViewofAtom extends MapViewOfAtom {
	/**
	 * The fragment transaction uses this id as its container, so this view must carry it before
	 * the fragment is added.
	 */
	private static final int GOOGLEMAPVIEW_ID = 99990;
	private double m_dLatitude = 37.579786; // 디폴트 위도 경도 설정
	private double m_dLongitude = 126.88945;
	private int m_nZoomLevel = 15;
	private int m_nMapType = 0;
	private Context m_objContext;
	private MapViewAttrib m_objAttrib;
	private int m_nRowIndex = -1;
	private int m_nColIndex = -1;
	private MapViewAtom m_objMapViewAtom;
	private View m_objView;
	private GoogleMapFragment m_googleMapFragment;

	public GMapV2ViewofAtom(Context context, MapViewAtom in_objAtom) {
		super(context);
		m_objMapViewAtom = in_objAtom;
		// Context is taken from the document's activity rather than from the context passed to the
		// constructor.
		m_objContext = in_objAtom.getDocument().getActivityCtx();
		LayoutUtils.Layout.WidthFill_HeightFill.applyViewGroupParams(this);
		createMapControl(context);
	}

	private void createMapControl(final Context context) {
		// The id has to be set before add(), which looks up the container by id; commit runs
		// later, so map calls made before onMapReady do nothing.
		this.setId(GOOGLEMAPVIEW_ID);
		FragmentManager manager = ((Activity) m_objMapViewAtom.getDocument().getActivityCtx())
				.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		m_googleMapFragment = new GoogleMapFragment(context, m_objMapViewAtom);
		transaction.add(GOOGLEMAPVIEW_ID, m_googleMapFragment, "GoogleMap");
		transaction.commit();
	}

	@Override
	public void setLandStyle(Attrib objAttrib) {
		// The attribute must be a MapViewAttrib or the cast throws; the stored attrib is read
		// later by setSyncLandStyle and the single-axis setters.
		m_objAttrib = (MapViewAttrib)objAttrib;
		m_dLatitude = m_objAttrib.getLatitude();
		m_dLongitude = m_objAttrib.getLongitude();


	}

	public void SetFireModelEventArgument(String strPath, String strType) {
		m_googleMapFragment.SetFireModelEventArgument(strPath, strType);
	}

	public void CaptureMapScreen() {
		m_googleMapFragment.CaptureMapScreen();
	}

	public Bitmap GetCapturedMapBitmap() {
		return m_googleMapFragment.GetMapBitmap();
	}

	@Override
	public void setSyncLandStyle() {
		// Requires setLandStyle to have run first, since m_objAttrib is read here.
		setMapType(m_objAttrib.getMapType());
		setMapZoomLevel(m_objAttrib.getZoomLevel());
		// Centres on the coordinates last stored by setLandStyle or setGeoPoint.
		m_googleMapFragment.setCameraMove(m_dLatitude, m_dLongitude);
	}

	public void setMapType(int nMapType) {
		m_nMapType = nMapType;
		// Only 0 gives the normal map; any other value, such as 1 or 2, gives satellite.
		if (m_nMapType == 0) {// Default
			m_googleMapFragment.setMapType(GoogleMap.MAP_TYPE_NORMAL);;
		}
		else { // Satellite
			m_googleMapFragment.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		}
	}

	public void setMapZoomLevel(int nZoomLevel) {
		// Clamps the zoom to 1..20: 25 becomes 20, 12 stays 12, and 0 or -3 become 1.
		if (20 < nZoomLevel) {
			m_nZoomLevel = 20;
		}
		else if (0 < nZoomLevel) {
			m_nZoomLevel = nZoomLevel;
		}
		else {
			m_nZoomLevel = 1;
		}
		m_googleMapFragment.setCameraZoom((float)(m_nZoomLevel));
	}

	public void setMapLatitude(double dLatitude) {
		// The longitude comes from the stored attrib, not from the current camera, and the stored
		// m_dLatitude is not updated.
		m_googleMapFragment.setCameraMove(dLatitude, m_objAttrib.getLongitude());
	}

	public void setLongitude(double dLongitude) {
		// Latitude comes from the stored attrib; m_dLongitude is not updated.
		m_googleMapFragment.setCameraMove(m_objAttrib.getLatitude(), dLongitude);
	}

	public double getMapLatitude() {
		// Returns 0 while no fragment or no map exists; once the fragment exists, getGoogleMap is
		// null until onMapReady has run.
		if (null != m_googleMapFragment && null != m_googleMapFragment.getGoogleMap())
			return m_googleMapFragment.getGoogleMap().getCameraPosition().target.latitude;
		return 0;
	}
	
	public double getMapLongitude() {
		// Like getMapLatitude, this returns 0 until the fragment's map exists.
		if (null != m_googleMapFragment && null != m_googleMapFragment.getGoogleMap())
			return   m_googleMapFragment.getGoogleMap().getCameraPosition().target.longitude;
		return 0;
	}

	public void setGeoPoint(double dLatitude, double dLongitude) {
		// Stored so a later setSyncLandStyle re-centres on this point.
		m_dLatitude = dLatitude;
		m_dLongitude = dLongitude;
		m_googleMapFragment.setCameraMove(dLatitude, dLongitude);
	}
	
	public void clearMarkers() {
		m_googleMapFragment.clearMarkers();
	}

	public void setMarkers(double dLatitude, double dLongitude, String strMarkerImage, String strTitle, String strFormPath, String strParameter) {
		// The bundled marker_location image is used unless a named image is resolved below.
		BitmapDrawable objDefaultDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.marker_location);
		BitmapDrawable objDrawable = objDefaultDrawable;
		Bitmap markerIcon = null;
		if (StringLib.isEmpty(strMarkerImage) == false) {
			// An empty name, or a name that getBitMap cannot resolve, keeps the default image.
			if (getBitMap(strMarkerImage, m_objMapViewAtom) != null) {
				objDrawable = new BitmapDrawable(getBitMap(strMarkerImage, m_objMapViewAtom));
			}
		}
		markerIcon = objDrawable.getBitmap();

		// An icon over 100 px on either side is scaled to exactly 100x100 without keeping its
		// aspect ratio, e.g. 200x50 becomes 100x100.
		if (objDrawable.getIntrinsicHeight() > 100 || objDrawable.getIntrinsicWidth() > 100) {
			markerIcon = Bitmap.createScaledBitmap(markerIcon,100, 100, false);
		} else {
			objDrawable.setBounds(0, 0, objDrawable.getIntrinsicWidth(), objDrawable.getIntrinsicHeight());
			markerIcon = objDrawable.getBitmap();
		}

		// The fragment adds the marker, moves the camera to it and records the form path and
		// parameter under the marker's id.
		m_googleMapFragment.addMarker(dLatitude, dLongitude, markerIcon, strTitle, strFormPath, strParameter);
	}

	public void setPath(ArrayList<MapPath> arNMapMarkerList) {
		// A null or empty list makes the fragment remove the polylines it drew earlier.
		m_googleMapFragment.setPalyLine(arNMapMarkerList);
	}

	public void onTap() {

	}

	public void onDobleTap() {

	}

}
