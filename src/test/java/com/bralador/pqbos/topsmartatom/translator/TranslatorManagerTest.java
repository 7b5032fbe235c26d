/*
 * Checks that a translation request which cannot reach its server leaves the speech engine silent.
 * The test binds a document to a fresh activity, points the static TranslationCloudFree address at
 * a closed local port, makes the request, restores the address and reads the last text spoken.
 */
package com.bralador.pqbos.topsmartatom.translator;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.topsmartatom.translation.TranslationCloudFree;
import com.bralador.pqbos.toplight.LightJDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.net.ServerSocket;

/** The translator of a model's script: a text sent for translation and spoken. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class TranslatorManagerTest
{
	/** A text whose translation request fails (no server at the address) is neither shown nor spoken, and the model goes on. */
	@Test
	public void aFailedTranslationSpeaksNothing() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContextApplication.getInstance().setActivityContext(activity);
		LightJDoc objDoc = new LightJDoc(new EnvironmentInfo());
		objDoc.setContext(activity, activity.getApplicationContext());
		TranslatorManager manager = new TranslatorManager(objDoc);
		String strSavedURL = TranslationCloudFree.s_strServiceURL;
		// Port 0 lets the system pick a free port; closing the socket when this block ends leaves
		// an address that accepts no connection.
		try (ServerSocket socket = new ServerSocket(0)) {
			TranslationCloudFree.s_strServiceURL = "http://127.0.0.1:" + socket.getLocalPort() + "/translate_a/single";
		}
		try {
			manager.translationResquset("안녕");
		} finally {
			// The address is static and shared by every test in the process, so it is put back
			// even when the request throws.
			TranslationCloudFree.s_strServiceURL = strSavedURL;
		}

		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertNull(shadowOf(tts).getLastSpokenText());
	}
}
