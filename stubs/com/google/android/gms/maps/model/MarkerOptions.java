/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 * The position, title and image of a marker to add.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions
{
	LatLng m_objPosition;
	String m_strTitle;
	BitmapDescriptor m_objIcon;

	public MarkerOptions position(LatLng objPosition)
	{
		m_objPosition = objPosition;
		return this;
	}

	public MarkerOptions title(String strTitle)
	{
		m_strTitle = strTitle;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor objIcon)
	{
		m_objIcon = objIcon;
		return this;
	}
}
