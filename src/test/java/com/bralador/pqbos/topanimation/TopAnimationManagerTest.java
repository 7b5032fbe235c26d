package com.bralador.pqbos.topanimation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqcore.topapp.CArchiveX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Locale;

/** A model's animations as a document holds them, read by TopAnimationManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class TopAnimationManagerTest
{
	/** A sound animation (subtype 1000) of version 111 with an English voice sets the TTS engine to US English. */
	@Test
	public void aSoundAnimationsEnglishVoiceSetsTheSpeechLanguage() throws Exception
	{
		CArchiveX arStore = new CArchiveX();
		arStore.setStored(true);
		arStore.addValue(1);				// one animation
		arStore.addValue(0);				// major type
		arStore.addValue(1000);				// subtype: sound
		arStore.addValue(0);				// index
		arStore.addValue("");				// target
		arStore.addValue(0);				// trigger type
		arStore.addValue(0);				// trigger detail
		arStore.addValue("");				// trigger atom
		arStore.addValue(-1);				// trigger animation
		arStore.addValue(10);				// speed
		arStore.addValue(0);				// begin time
		arStore.addValue(1);				// play count
		arStore.addValue(false);			// reverse
		arStore.addValue(true);				// once
		arStore.addValue(0);				// sound: none
		arStore.addValue(0);				// 100: move page
		arStore.addValue(false);			// 101: sound ends with the animation
		arStore.addValue(1);				//      sound play count
		arStore.addValue(0);				// 104: move page delay
		arStore.addValue(0);				// 106: global variables
		arStore.addValue(0);				// 107: animations ended with it
		arStore.addValue(false);			// 109: end hide
		arStore.addValue(0);				// 110: avatar index
		arStore.addValue("");				//      avatar name
		arStore.addValue(0);				//      pitch
		arStore.addValue("");				//      engine name
		arStore.addValue("");				//      engine key
		arStore.addValue("en-US-Standard-A");	// voice name
		arStore.addValue("");				//      country
		arStore.addValue(0);				//      TTS begin time
		arStore.addValue(1);				//      TTS play count
		arStore.addValue(100);				//      TTS volume
		arStore.addValue(0);				// 111: TTS text (4-byte length), empty

		CArchiveX ar = new CArchiveX();
		ar.setVersion("_Animation", 111);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(arStore.getSaveBuffer().toByteArray())));
		MessageDialog.s_objModelContext = RuntimeEnvironment.getApplication();
		TopAnimationManager manager = new TopAnimationManager(null);
		manager.serialize(ar);

		MBizTTSManager objTTS = manager.getTTSMap().get("com.google.android.tts");
		assertEquals(Locale.US, shadowOf(objTTS.getTextToSpeech()).getCurrentLanguage());
	}
}
