package com.bralador.pqbos.topanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.bralador.pqbos.topanimation.animation.SoundAnimationCore;
import com.bralador.pqbos.topanimation.animation.SoundTTSAnimationAttrib;
import com.bralador.pqbos.topanimation.animation.SoundTTSAnimationCore;
import com.bralador.pqbos.topatom.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The TTS manager of a model's animations as a sound animation speaks and the page stops it. */
@RunWith(RobolectricTestRunner.class)
public class MBizTTSManagerTest
{
	/** Stopping the speech of a sound animation, as a page pause does, ends it though no atom listener is set. */
	@Test
	public void stoppingAnAnimationsSpeechEndsIt()
	{
		MBizTTSManager manager = new MBizTTSManager(RuntimeEnvironment.getApplication(), 1.0, 0);
		manager.startSpeech("hello", new SoundAnimationCore());

		manager.stopSpeech();

		assertFalse(manager.isSpeaking());
	}

	/** A TTS animation set to speak fast (speed 5) speaks at rate 1.4 and keeps its pitch. */
	@Test
	public void aFastTTSAnimationSpeaksFasterAtItsOwnPitch()
	{
		MBizTTSManager manager = new MBizTTSManager(RuntimeEnvironment.getApplication(), 1.0, 0);
		SoundTTSAnimationCore core = new SoundTTSAnimationCore();
		SoundTTSAnimationAttrib attrib = (SoundTTSAnimationAttrib) core.getAnimationAttrib();
		attrib.setTargetAtom(new Label() { @Override public String getTextForVoice() { return "hello"; } });
		attrib.setSpeech(5);
		core.setTTSManager(manager);

		core.toPlay();

		Bundle params = ReflectionHelpers.getField(manager.getTextToSpeech(), "mParams");
		assertEquals(140, params.getInt("rate"));
		assertEquals(100, params.getInt("pitch", 100));
	}
}
