/*
 * Builds a Kakao map inside the WebView base class, passing it the LatLng format used to script
 * coordinates and loading the page from the constructor. The page script creates the map at the
 * stored center and converted zoom and defines addMarker and addPath. It also forwards map clicks,
 * drag ends and zoom changes to the Android bridge with the map's coordinates.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;

import com.bralador.pqbos.topsmartatom.KakaoMapView;

/**
 * Kakao map hosted in a WebView (WebMapViewofAtom).
 */
public class KakaoMapViewofAtom extends WebMapViewofAtom {
	private KakaoMapView m_objAtom;

	public KakaoMapViewofAtom(Context context, KakaoMapView objAtom) {
		super(context, objAtom, "new kakao.maps.LatLng(%s,%s)");
		m_objAtom = objAtom;
		loadMainMap(context);
	}

	/** Kakao levels run from 1 (nearest) to 14; a stored zoom z becomes level 20 - z. */
	public static int toKakaoLevel(int nZoomLevel) {
		// Inverts and clamps the stored zoom: zoom 16 gives level 4, zoom 3 gives 17, clamped to
		// 14, and zoom 20 or more gives level 1.
		return Math.max(1, Math.min(14, 20 - nZoomLevel));
	}

	public void loadMainMap(Context context) {
		// A marker click reports its position and title, and opens the form path with its
		// parameter only when a path was given.
		String strScript = "var map = new kakao.maps.Map(document.getElementById('map'), {center: new kakao.maps.LatLng(" + m_dLatitude + "," + m_dLongitude + "), level: " + toKakaoLevel(m_nZoomLevel) + "});\n"
			+ "function addMarker(lat, lng, title, path, param) {\n"
			+ "  var marker = new kakao.maps.Marker({map: map, position: new kakao.maps.LatLng(lat, lng), title: title});\n"
			+ "  kakao.maps.event.addListener(marker, 'click', function() { Android.clickMaker(lat, lng, title); if (path) Android.openQPMFile(path, param); });\n"
			+ "}\n"
			+ "function addPath(points) { new kakao.maps.Polyline({map: map, path: points, strokeWeight: 5, strokeColor: '#0000FF', strokeOpacity: 0.8}); }\n"
			+ "kakao.maps.event.addListener(map, 'click', function(e) { Android.getClickPos(e.latLng.getLat(), e.latLng.getLng()); });\n"
			+ "kakao.maps.event.addListener(map, 'dragend', function() { var c = map.getCenter(); Android.getDragCenterPos(c.getLat(), c.getLng()); });\n"
			+ "kakao.maps.event.addListener(map, 'zoom_changed', function() { var c = map.getCenter(); Android.getPinchCenterPos(c.getLat(), c.getLng()); });\n"
			+ m_objAtom.get_strMarkers() + m_objAtom.get_strPaths();
		loadPage("https://dapi.kakao.com/v2/maps/sdk.js?appkey=" + m_strAppKey, strScript);
	}
}
