/*
 * Builds the TMap page script for the WebView map. The base class supplies the centre, zoom and
 * app key from the atom's attributes. This class defines the map, the marker and path helpers and
 * the event hooks that call back into Android, then loads the page.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;

import com.bralador.pqbos.topsmartatom.TMapView;

/**
 * TMap map hosted in a WebView (WebMapViewofAtom).
 */
public class TMapViewofAtom extends WebMapViewofAtom {
	private TMapView m_objAtom;

	public TMapViewofAtom(Context context, TMapView objAtom) {
		// The pattern is how getPathString writes each path point as a Tmapv2.LatLng.
		super(context, objAtom, "new Tmapv2.LatLng(%s,%s)");
		// This must be set before loadMainMap runs, because loadMainMap reads the atom's marker
		// and path script.
		m_objAtom = objAtom;
		loadMainMap(context);
	}

	public void loadMainMap(Context context) {
		// The atom's marker and path lines are appended last, so they run after addMarker and
		// addPath are defined. A marker with no form path is quoted as '', which is false in
		// JavaScript, so only clickMaker fires for it.
		String strScript = "var map = new Tmapv2.Map('map', {center: new Tmapv2.LatLng(" + m_dLatitude + "," + m_dLongitude + "), width: '100%', height: '100%', zoom: " + m_nZoomLevel + "});\n"
			+ "function addMarker(lat, lng, title, path, param) {\n"
			+ "  var marker = new Tmapv2.Marker({map: map, position: new Tmapv2.LatLng(lat, lng), title: title});\n"
			+ "  marker.addListener('click', function() { Android.clickMaker(lat, lng, title); if (path) Android.openQPMFile(path, param); });\n"
			+ "}\n"
			+ "function addPath(points) { new Tmapv2.Polyline({map: map, path: points, strokeWeight: 5, strokeColor: '#0000FF'}); }\n"
			+ "map.addListener('click', function(e) { Android.getClickPos(e.latLng.lat(), e.latLng.lng()); });\n"
			+ "map.addListener('dragend', function() { var c = map.getCenter(); Android.getDragCenterPos(c.lat(), c.lng()); });\n"
			+ "map.addListener('zoom_changed', function() { var c = map.getCenter(); Android.getPinchCenterPos(c.lat(), c.lng()); });\n"
			+ m_objAtom.get_strMarkers() + m_objAtom.get_strPaths();
		loadPage("https://apis.openapi.sk.com/tmap/jsv2?version=1&appKey=" + m_strAppKey, strScript);
	}
}
