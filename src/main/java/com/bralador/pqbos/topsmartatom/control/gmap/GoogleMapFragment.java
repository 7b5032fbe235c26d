/*
 * Hosts a nested MapFragment and wraps the GoogleMap it delivers for GMapV2ViewofAtom.
 * onCreateView inflates the layout and requests the map asynchronously; onMapReady stores it,
 * installs the info-window click listener and adapter, creates the marker table, calls the atom's
 * setLandStyle and, 1.5 s later, runs the atom's ready-end script. Each map-dependent method
 * returns early while m_googleMap is null, except CaptureMapScreen, which needs the map. Markers
 * are tracked in mMarkerList by marker id, together with form path, parameter and balloon view;
 * that table drives the info window, the info-window click and the marker-click script.
 */
package com.bralador.pqbos.topsmartatom.control.gmap;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.control.common.MapPath;
import com.bralador.pqbos.topsmartatom.control.gmap.data.GMapMarkerData;
import com.bralador.pqcore.define.EVS_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleMapFragment extends Fragment implements GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener{
	public static final String TAG = "GoogleMapFragment";

	private GoogleMap m_googleMap;
	private InfoWindow mInfoWindow;

	/**
	 * Keyed by Marker.getId(); created in onMapReady, or lazily by isMarkerList.
	 */
	private HashMap<String, GMapMarkerData> mMarkerList;

	View m_view;

	private MapViewAtom objMapViewAtom;

	private Context m_objContext;

	/**
	 * Set by SetFireModelEventArgument and passed as the last two arguments of the CAPTURE_SCREEN
	 * event.
	 */
	private String strType = "";
	private String strPath = "";

	/**
	 * Last snapshot taken by CaptureMapScreen; null until the first one arrives.
	 */
	private Bitmap m_Bitmap;

	/**
	 * Last zoom applied by setCameraZoom while a map existed.
	 */
	private float  m_fZoom = 15;

	private Marker m_marker;

	/**
	 * Polylines drawn by setPalyLine, kept so a later empty or null path can remove them.
	 */
	ArrayList<Polyline> polylines = new ArrayList<Polyline>();

	/**
	 * With this constructor the atom and context stay null, so onMapReady skips setLandStyle and
	 * the ready script.
	 */
	public GoogleMapFragment() {

	}

	public GoogleMapFragment(Context in_coetext, MapViewAtom objMapViewAtom)
	{
		this.objMapViewAtom = objMapViewAtom;
		this.m_objContext = in_coetext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {

		try {
			// Inflated without a parent; onDestroyView detaches it by hand.
			m_view = inflater.inflate(R.layout.mapview_entry, null);
		} catch (InflateException e) {
			e.printStackTrace();
		}
		if (m_view != null) {
			MapFragment objMapFrament = null;
			try {
				// The nested MapFragment is found through the child fragment manager; if it is
				// missing, the exception is logged and onMapReady never runs.
				objMapFrament = (MapFragment)getChildFragmentManager().findFragmentById(R.id.mapView);
				objMapFrament.getMapAsync(this);
			}
			catch(Exception e) {
				Log.e(TAG, e.getMessage());
			}

		}
		return m_view;
	}


	@Override
	public void onMapReady(GoogleMap googleMap){
		this.m_googleMap = googleMap;

		// Info-window clicks look up the marker's data by id and open its form with
		// openMapChildForm, showing a toast when there are no markers or no data for that id.
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker arg0) {
				if (objMapViewAtom == null || objMapViewAtom.getDocument() == null) {
					return;
				}
				if (mMarkerList == null || mMarkerList.size() == 0) {
					try {
						Toast.makeText(m_objContext, "Marker is not Ready", Toast.LENGTH_SHORT).show();
					}
					catch(Exception e) {
						Log.e(TAG, "Marker is not Ready");
					}
					return;
				}
				GMapMarkerData item = mMarkerList.get(arg0.getId());
				if (item != null) {
					objMapViewAtom.getDocument().openMapChildForm(item.getStrFormPath(), item.getStrParameter());
				}
				else {
					try {
						Toast.makeText(m_objContext, "Marker Data does not exist", Toast.LENGTH_SHORT).show();
					} catch(Exception e) {
						Log.e(TAG, "Marker Data does not exist");
					}
				}
			}
		});

		// set info window adapter
		mInfoWindow = new InfoWindow();
		m_googleMap.setInfoWindowAdapter(mInfoWindow);
		// A fresh table loses nothing, because addMarker returns without adding while the map was
		// null.
		mMarkerList = new HashMap<String,GMapMarkerData>();

		if (objMapViewAtom != null) {
			// Returns control to the atom now that the map exists; before this point the map
			// setters here had no effect.
			objMapViewAtom.setLandStyle();
		}

		android.util.Log.d(TAG, "onMapReady Called");

		// The ready-end script runs 1500 ms after the map is ready, on the thread that created the
		// Handler; any exception is logged.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (objMapViewAtom != null) {
						objMapViewAtom.getDocument().executeScriptAction(objMapViewAtom.getScriptIndex(), EVS_TYPE.EVS_A_READY_END, null, true);
					}

				}catch(Exception e)
				{
					android.util.Log.e("GoogleMapError","Error in post onMapReady script");
				}
			}
		}, 1500L);

	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		// Detaching m_view from its parent lets the same view be attached again; clearMarkers
		// empties the map but leaves the mMarkerList entries in place.
		if (m_view != null)
		{
			ViewGroup viewparent = (ViewGroup)m_view.getParent();
			if (mMarkerList != null && mMarkerList.isEmpty() == false)
			{
				clearMarkers();
			}
			if (viewparent != null)
				viewparent.removeView(m_view);
		}		
	}
	
	@Override
	public View getView() {
		return m_view;
	}	

	
	protected void setMapType(int in_type) {
		if (m_googleMap == null)
		{
			return;
		}
		
		m_googleMap.setMapType(in_type);		
	}
	
	protected void setCameraZoom(Float in_zoom) {
		if (m_googleMap == null)
		{
			return;
		}

		// The zoom is recorded only when a map exists to apply it.
		m_fZoom = in_zoom;
		m_googleMap.moveCamera(CameraUpdateFactory.zoomTo(in_zoom));
	}
	
	protected void setCameraMove(double in_lat, double in_lon) {
		if (m_googleMap == null)
		{
			return;
		}

		m_googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(in_lat, in_lon)));
	}
	
	protected void addMarker(final double in_lat, final double in_lon, Bitmap markerIcon, String strTitle, String strFormPath, String strParameter){
		if (m_googleMap == null)
		{
			return;
		}
		LatLng at = new LatLng(in_lat, in_lon);
		// Each added marker also re-centres the camera, so the last one added ends up centred;
		// this fragment is set as the marker-click listener on every call.
		m_marker = m_googleMap.addMarker(createMarkerOptions(at, markerIcon, strTitle));
		m_googleMap.moveCamera(CameraUpdateFactory.newLatLng(at));
		m_googleMap.setOnMarkerClickListener(this);
		addMarkerItem(m_marker, strTitle, strFormPath, strParameter);
	}
	
	protected void clearMarkers(){	
		if (m_googleMap == null)
		{
			return;
		}
		// GoogleMap.clear removes every marker and every polyline from the map.
		m_googleMap.clear();
	}

	protected void setPalyLine(ArrayList<MapPath> arNMapMarkerList) {
		// A null or empty path removes earlier lines even before the map is ready.
		if (arNMapMarkerList == null || arNMapMarkerList.size() == 0) {
			for (Polyline line : polylines)
			{
				line.remove();
			}
			polylines.clear();
			return;
		}
		if (m_googleMap == null)
		{
			return;
		}
		PolylineOptions objPolylineOptions = new PolylineOptions();
		LatLng at;
		for (MapPath data: arNMapMarkerList) {

			at = new LatLng(data.getLatitude(), data.getLongitude());
			objPolylineOptions.add(at);
		}
		objPolylineOptions.color(Color.BLUE);
		objPolylineOptions.width(5);

		Polyline polyline = m_googleMap.addPolyline(objPolylineOptions);
		polylines.add(polyline);

		// The camera moves to the first point of the path.
		setCameraMove(arNMapMarkerList.get(0).getLatitude(), arNMapMarkerList.get(0).getLongitude());
	}
	
	private MarkerOptions createMarkerOptions(LatLng in_atLng, Bitmap in_icon, String strTitle){
		MarkerOptions atMarkerOptions = new MarkerOptions();
		atMarkerOptions.position(in_atLng);
		atMarkerOptions.title(strTitle);
		atMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(in_icon));		
		
		return atMarkerOptions;
	}
	
	private void addMarkerItem(Marker marker, String strTitle, String strFormPath, String strParameter) {

		isMarkerList();
		
		GMapMarkerData itemView = new GMapMarkerData(marker.getId());

		itemView.setStrFormPath(strFormPath);
		itemView.setStrParameter(strParameter);
		// Each marker gets its own balloon with a bottom offset of 0, bound to that marker's form
		// path and parameter.
		itemView.setInfoWindow(new BalloonOverlayView(m_objContext, 0, objMapViewAtom, strFormPath, strParameter));
		// The title is set only when strTitle is not empty.
		itemView.getInfoWindow().setTitleText(strTitle);
		mMarkerList.put(marker.getId(), itemView);
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

		isMarkerList();
		
		GMapMarkerData item = mMarkerList.get(arg0.getId());
		if (item != null) {
			// Opens the form in "MODAL" mode through openChildForm, while the listener installed
			// in onMapReady uses openMapChildForm.
			objMapViewAtom.getDocument().openChildForm(item.getStrFormPath(), item.getStrParameter(), "MODAL");
		}
	}
	
	private void isMarkerList() {
		if (mMarkerList == null) {
			mMarkerList = new HashMap<String,GMapMarkerData>();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {


		// The position text has the form "lat/lng: (37.5,126.9)": the text between "(" and the
		// last "," gives "37.5", and the text between the first "," and ")" gives "126.9".
		if (!mMarkerList.isEmpty()) {
			if (mMarkerList.get(marker.getId()).getMarkerID().equals(marker.getId())) {
				String defaultpos = marker.getPosition().toString();
				int intStart = defaultpos.indexOf("(");
				int intEnd = defaultpos.lastIndexOf(",");
				String latitude = defaultpos.substring(intStart + 1, intEnd);
				intStart = defaultpos.indexOf(",");
				intEnd = defaultpos.lastIndexOf(")");
				String longitude = defaultpos.substring(intStart + 1, intEnd);
				String strParameter = mMarkerList.get(marker.getId()).getStrParameter();
				if (strParameter == null) strParameter = "";

				// Script arguments are latitude, longitude and the marker's parameter, with an
				// empty string when the parameter is null.
				String[] argList = new String[3];
				argList[0] = latitude;
				argList[1] = longitude;
				argList[2] = strParameter;

				// The log line is written only when executeScriptAction does not return -1.
				if (-1 != objMapViewAtom.getDocument().executeScriptAction(objMapViewAtom.getScriptIndex(), EVS_TYPE.EVS_A_MARKER_CLICK , argList, true)) {
					Log.i("MapView", "GoogleMapFragment EVS_TYPE.EVS_A_MARKER_CLICK script execution");
				}

			}
		}

		// Returning false keeps the map's default handling, so the info window opens and the
		// camera centres on the marker.
		return false;
	}

	/**
	 * Supplies the marker's BalloonOverlayView as its whole window; for an unknown id both methods
	 * return null, and the map uses its default window.
	 */
	private class InfoWindow implements GoogleMap.InfoWindowAdapter {
		InfoWindow() {

		}

		@Override
		public View getInfoWindow(Marker arg0) {
			isMarkerList();

			GMapMarkerData item = mMarkerList.get(arg0.getId());
			if (item != null) {
				return item.getInfoWindow();
			}
			return null;
		}

		@Override
		public View getInfoContents(Marker arg0) {
			return null;
		}
	}

	public void SetFireModelEventArgument(String strPath, String strType) {
		this.strPath = strPath;
		this.strType = strType;
	}

	/**
	 * Must be called after onMapReady, since m_googleMap is used without a check; the snapshot
	 * arrives asynchronously and is announced by a CAPTURE_SCREEN model event.
	 */
	public void CaptureMapScreen() {

		GoogleMap.SnapshotReadyCallback objSnapshotReadyCallback = new GoogleMap.SnapshotReadyCallback() {
			@Override
			public void onSnapshotReady(Bitmap snapshot) {

				m_Bitmap = snapshot;
				String[] arParam = new String[3];

				arParam[0] = "Capture Screen";
				arParam[1] = strPath;
				arParam[2] = strType;
				objMapViewAtom.getDocument().fireModelEvent(new ModelEvent(this, ModelEventType.CAPTURE_SCREEN, arParam));
			}
		};

		m_googleMap.snapshot(objSnapshotReadyCallback);

	}

	public Bitmap GetMapBitmap() {
		// Null until the first snapshot callback, so callers should read it after the
		// CAPTURE_SCREEN event.
		return m_Bitmap;
	}

	public GoogleMap getGoogleMap(){
		return m_googleMap;
	}

}
