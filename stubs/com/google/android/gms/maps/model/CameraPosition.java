/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 * Where the camera looks and how far it is zoomed.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition
{
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng objTarget, float fZoom)
	{
		target = objTarget;
		zoom = fZoom;
	}
}
