/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 * The points, colour and width of a line to add.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;

public final class PolylineOptions
{
	final ArrayList<LatLng> m_alPoints = new ArrayList<LatLng>();
	/**
	 * Colour and width default to 0 here; Google Maps defaults to black, width 10.
	 */
	int m_nColor;
	float m_fWidth;

	public PolylineOptions add(LatLng objPoint)
	{
		m_alPoints.add(objPoint);
		return this;
	}

	public PolylineOptions color(int nColor)
	{
		m_nColor = nColor;
		return this;
	}

	public PolylineOptions width(float fWidth)
	{
		m_fWidth = fWidth;
		return this;
	}
}
