package com.bralador.pqbos.topanimation;

import static org.junit.Assert.assertFalse;

import com.bralador.pqbos.topanimation.animation.SoundAnimationCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TTS manager of a model's animations as a sound animation speaks and the page stops it. */
@RunWith(RobolectricTestRunner.class)
public class MBizTTSManagerTest
{
	/** Stopping the speech of a sound animation, as a page pause does, ends it though no atom listener is set. */
	@Test
	public void stoppingAnAnimationsSpeechEndsIt()
	{
		MBizTTSManager manager = new MBizTTSManager(RuntimeEnvironment.getApplication(), 1.0, 0);
		// The sound animation has no atom listener set.
		manager.startSpeech("hello", new SoundAnimationCore());

		manager.stopSpeech();

		// After stop, the manager must no longer report that it is speaking.
		assertFalse(manager.isSpeaking());
	}
}
