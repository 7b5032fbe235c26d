/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 * A move of the camera: to a new target, or to a new zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate
{
	final LatLng m_objTarget;
	final Float m_fZoom;

	CameraUpdate(LatLng objTarget, Float fZoom)
	{
		m_objTarget = objTarget;
		m_fZoom = fZoom;
	}
}
