/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback
{
	void onMapReady(GoogleMap googleMap);
}
