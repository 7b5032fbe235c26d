/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 * A marker added to the map, known by its id.
 */
package com.google.android.gms.maps.model;

public final class Marker
{
	private final String m_strId;
	private final LatLng m_objPosition;
	private final String m_strTitle;
	private final BitmapDescriptor m_objIcon;

	public Marker(String strId, MarkerOptions objOptions)
	{
		m_strId = strId;
		m_objPosition = objOptions.m_objPosition;
		m_strTitle = objOptions.m_strTitle;
		m_objIcon = objOptions.m_objIcon;
	}

	public String getId()
	{
		return m_strId;
	}

	public LatLng getPosition()
	{
		return m_objPosition;
	}
}
