/*
 * Starts the image screen as a scan atom would, with scan variable photo and open type 0, and
 * catches the camera intent it sends out. The test then plays the camera app: it writes a 40 by 30
 * JPEG into the one file the screen prepared under .photo and returns RESULT_OK. Finally it checks
 * that the screen finishes and hands back that file's path together with the scan variable. The
 * file is found by listing the folder, so .photo must hold only the file the screen created.
 */
package com.bralador.pqbos.topatom.control.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.application.ContextApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A scan atom opens the image screen with open type 0, which sends the phone's camera app to write
 * the photo into a new file under the deploy folder's .photo folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewActivityTest
{
	@Test
	public void thePhotoOfTheCameraAppIsReturnedToTheAtom() throws Exception
	{
		// The activity context and the camera permission are set before the screen is built,
		// because setup() runs its creation at once and the camera request is expected to exist
		// right afterwards.
		ContextApplication.getInstance().setActivityContext(RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The folder exists before the screen starts, and exactly one file is expected in it
		// afterwards: the target the screen made for the camera.
		new File(FileLib.getDeployPath(), ".photo").mkdirs();

		Intent objIntent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class);
		objIntent.putExtra("SCAN_VAR", "photo");
		objIntent.putExtra("OPEN_TYPE", 0);
		ImageViewActivity objActivity = Robolectric.buildActivity(ImageViewActivity.class, objIntent).setup().get();

		ShadowActivity objShadow = shadowOf(objActivity);
		ShadowActivity.IntentForResult objCamera = objShadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, objCamera.intent.getAction());
		File[] arPhotos = new File(FileLib.getDeployPath(), ".photo").listFiles();
		assertEquals(1, arPhotos.length);
		// The camera app writes the photo and answers with a data Intent of its own.
		try (FileOutputStream out = new FileOutputStream(arPhotos[0])) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result is delivered for the camera's own intent so the shadow matches it to the
		// pending request; the data Intent is empty, so the path handed back can only come from
		// the file the screen prepared itself.
		objShadow.receiveResult(objCamera.intent, Activity.RESULT_OK, new Intent());

		assertTrue(objActivity.isFinishing());
		assertEquals(Activity.RESULT_OK, objShadow.getResultCode());
		assertEquals(arPhotos[0].getPath(), objShadow.getResultIntent().getStringExtra("IMAGE_FILE"));
		assertEquals("photo", objShadow.getResultIntent().getStringExtra("SCAN_VAR"));
	}
}
