/*
 * Stand-in for the Google Maps Android API (not served by any registry). A map renderer is not rebuilt:
 * the plain map keeps the markers, polylines, camera and map type its callers set and shows a plain area.
 * A point on the map, in degrees; its text is "lat/lng: (latitude,longitude)".
 */
package com.google.android.gms.maps.model;

public final class LatLng
{
	public final double latitude;
	public final double longitude;

	public LatLng(double dLatitude, double dLongitude)
	{
		// Stored as given; Google Maps' LatLng clamps latitude and wraps longitude.
		latitude = dLatitude;
		longitude = dLongitude;
	}

	@Override
	public String toString()
	{
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
