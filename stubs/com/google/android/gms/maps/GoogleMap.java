/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 * No marker is shown on screen to be tapped, so the click listeners and the info window adapter are
 * taken and never called. snapshot draws the map's view.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class GoogleMap
{
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener
	{
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter
	{
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface SnapshotReadyCallback
	{
		void onSnapshotReady(Bitmap snapshot);
	}

	private final MapFragment m_objFragment;
	private final ArrayList<Marker> m_alMarkers = new ArrayList<Marker>();
	private final ArrayList<Polyline> m_alPolylines = new ArrayList<Polyline>();
	private CameraPosition m_objCamera = new CameraPosition(new LatLng(0, 0), 2);
	private int m_nMapType = MAP_TYPE_NORMAL;
	private int m_nNextMarkerId = 0;

	GoogleMap(MapFragment objFragment)
	{
		m_objFragment = objFragment;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
	{
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener)
	{
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter)
	{
	}

	public void setMapType(int nMapType)
	{
		m_nMapType = nMapType;
	}

	public void moveCamera(CameraUpdate objUpdate)
	{
		// Zoom is stored as given; Google Maps clamps it to the zoom range the map allows.
		m_objCamera = new CameraPosition(objUpdate.m_objTarget != null ? objUpdate.m_objTarget : m_objCamera.target,
				objUpdate.m_fZoom != null ? objUpdate.m_fZoom : m_objCamera.zoom);
	}

	public CameraPosition getCameraPosition()
	{
		return m_objCamera;
	}

	public Marker addMarker(MarkerOptions objOptions)
	{
		Marker objMarker = new Marker("m" + (m_nNextMarkerId++), objOptions);
		m_alMarkers.add(objMarker);
		return objMarker;
	}

	public Polyline addPolyline(PolylineOptions objOptions)
	{
		Polyline objPolyline = new Polyline(m_alPolylines, objOptions);
		m_alPolylines.add(objPolyline);
		return objPolyline;
	}

	/** Removes every marker and polyline. */
	public void clear()
	{
		m_alMarkers.clear();
		m_alPolylines.clear();
	}

	public void snapshot(final SnapshotReadyCallback callback)
	{
		View objView = m_objFragment.getView();
		final Bitmap bmpSnapshot = Bitmap.createBitmap(objView != null ? Math.max(1, objView.getWidth()) : 1,
				objView != null ? Math.max(1, objView.getHeight()) : 1, Bitmap.Config.ARGB_8888);
		if (objView != null)
			objView.draw(new Canvas(bmpSnapshot));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { callback.onSnapshotReady(bmpSnapshot); }
		});
	}
}
