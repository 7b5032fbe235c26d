package com.bralador.pqandroid.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bralador.pqbos.environment.EnvironmentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A model view whose document is released (as when its screen closes) can still be redrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelViewTest {

	@Test
	public void aRedrawAfterTheDocumentIsReleasedDrawsNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ModelView view = new ModelView(activity, new EnvironmentInfo());
		// This releases the document as a closing screen would, leaving the view with nothing to
		// draw.
		view.onDestroyProc();

		// There is no assertion; the test passes as long as this draw returns without throwing.
		view.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
	}
}
