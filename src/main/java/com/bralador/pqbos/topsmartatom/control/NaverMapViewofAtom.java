package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;

import com.bralador.pqbos.topsmartatom.NaverMapView;

/**
 * Naver map hosted in a WebView (WebMapViewofAtom).
 */
public class NaverMapViewofAtom extends WebMapViewofAtom {
	private NaverMapView m_objAtom;

	public NaverMapViewofAtom(Context context, NaverMapView objAtom) {
		super(context, objAtom, "new naver.maps.LatLng(%s,%s)");
		m_objAtom = objAtom;
		loadMainMap(context);
	}

	public void loadMainMap(Context context) {
		// The zoom is passed as stored, with no level conversion. Marker and path script comes
		// after the functions it may call.
		String strScript = "var map = new naver.maps.Map('map', {center: new naver.maps.LatLng(" + m_dLatitude + "," + m_dLongitude + "), zoom: " + m_nZoomLevel + "});\n"
			+ "function addMarker(lat, lng, title, path, param) {\n"
			+ "  var marker = new naver.maps.Marker({map: map, position: new naver.maps.LatLng(lat, lng), title: title});\n"
			+ "  naver.maps.Event.addListener(marker, 'click', function() { Android.clickMaker(lat, lng, title); if (path) Android.openQPMFile(path, param); });\n"
			+ "}\n"
			+ "function addPath(points) { new naver.maps.Polyline({map: map, path: points, strokeWeight: 5, strokeColor: '#0000FF', strokeOpacity: 0.8}); }\n"
			+ "naver.maps.Event.addListener(map, 'click', function(e) { Android.getClickPos(e.coord.lat(), e.coord.lng()); });\n"
			+ "naver.maps.Event.addListener(map, 'dragend', function() { var c = map.getCenter(); Android.getDragCenterPos(c.lat(), c.lng()); });\n"
			+ "naver.maps.Event.addListener(map, 'zoom_changed', function() { var c = map.getCenter(); Android.getPinchCenterPos(c.lat(), c.lng()); });\n"
			+ m_objAtom.get_strMarkers() + m_objAtom.get_strPaths();
		loadPage("https://oapi.map.naver.com/openapi/v3/maps.js?ncpClientId=" + m_strAppKey, strScript);
	}
}
