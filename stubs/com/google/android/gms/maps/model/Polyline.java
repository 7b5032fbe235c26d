/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 * A line added to the map; remove takes it off the map.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline
{
	private final List<Polyline> m_alMapLines;
	private final ArrayList<LatLng> m_alPoints;
	private final int m_nColor;
	private final float m_fWidth;

	public Polyline(List<Polyline> alMapLines, PolylineOptions objOptions)
	{
		m_alMapLines = alMapLines;
		m_alPoints = new ArrayList<LatLng>(objOptions.m_alPoints);
		m_nColor = objOptions.m_nColor;
		m_fWidth = objOptions.m_fWidth;
	}

	public void remove()
	{
		m_alMapLines.remove(this);
	}
}
