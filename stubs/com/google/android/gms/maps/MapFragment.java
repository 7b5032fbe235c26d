/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 * The fragment that holds the map: its view is a plain light area, and getMapAsync hands the map to
 * the callback on the main thread.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment
{
	private GoogleMap m_objMap;

	public MapFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		FrameLayout objMapView = new FrameLayout(inflater.getContext());
		objMapView.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
		return objMapView;
	}

	public void getMapAsync(final OnMapReadyCallback callback)
	{
		if (m_objMap == null)
			m_objMap = new GoogleMap(this);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { callback.onMapReady(m_objMap); }
		});
	}
}
