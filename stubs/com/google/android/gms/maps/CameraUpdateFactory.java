/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory
{
	public static CameraUpdate zoomTo(float fZoom)
	{
		return new CameraUpdate(null, fZoom);
	}

	public static CameraUpdate newLatLng(LatLng objTarget)
	{
		return new CameraUpdate(objTarget, null);
	}
}
