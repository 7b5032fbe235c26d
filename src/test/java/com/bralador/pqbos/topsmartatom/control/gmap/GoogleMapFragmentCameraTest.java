/*
 * Adds the map fragment to an activity and idles the main looper until the map is ready. It then
 * checks that adding a marker centres the camera on that marker, and that setting a two-point path
 * centres it on the path's first point. A second test leaves the fragment unattached, so it never
 * gets a map, and shows that moving the camera or setting a path then returns without an
 * exception.
 */
package com.bralador.pqbos.topsmartatom.control.gmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bralador.pqbos.topsmartatom.control.common.MapPath;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The map fragment of the map atom, on the plain map of stubs/ (maps are not rebuilt): once the map is
 * ready, a new marker and a new path move the camera to them.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapFragmentCameraTest {
	@Test
	public void markersAndPathsMoveTheCameraOnceTheMapIsReady() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		// The fragment transaction finds its container by id, so the container gets one before it
		// becomes the content view.
		container.setId(99990);
		activity.setContentView(container);
		GoogleMapFragment fragment = new GoogleMapFragment(activity, null);
		// commitNow attaches the fragment at once, and the looper is idled afterwards so that work
		// posted during attachment, including the map's ready callback, has run before
		// getGoogleMap is checked.
		activity.getFragmentManager().beginTransaction().add(99990, fragment, "GoogleMap").commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(fragment.getGoogleMap());

		fragment.addMarker(37.5, 127.0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "Office", "", "");
		// A delta of 0 means the camera target must be the marker's own coordinates, not a point
		// fitted around it.
		LatLng target = fragment.getGoogleMap().getCameraPosition().target;
		assertEquals(37.5, target.latitude, 0);
		assertEquals(127.0, target.longitude, 0);

		// With points 35.1, 129.0 and 35.2, 129.1, the expected target is the first point, not the
		// midpoint 35.15, 129.05.
		fragment.setPalyLine(new ArrayList<MapPath>(Arrays.asList(new MapPath(35.1, 129.0), new MapPath(35.2, 129.1))));
		target = fragment.getGoogleMap().getCameraPosition().target;
		assertEquals(35.1, target.latitude, 0);
		assertEquals(129.0, target.longitude, 0);
	}

	@Test
	public void aGeoPointOrAPathSetBeforeTheMapIsReadyIsSkipped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GoogleMapFragment fragment = new GoogleMapFragment(activity, null);	// not shown yet: onMapReady has not run

		// Both calls have to return quietly while the map is null; reaching the assertion without
		// an exception is the check.
		fragment.setCameraMove(37.5, 127.0);
		fragment.setPalyLine(new ArrayList<MapPath>(Arrays.asList(new MapPath(35.1, 129.0), new MapPath(35.2, 129.1))));
		assertNull(fragment.getGoogleMap());
	}
}
