/*
 * Reports volume changes of one audio stream by watching system settings for changes and reading
 * the stream's volume from AudioManager. Callbacks run on the main looper. Only one watch is held
 * at a time.
 */
package com.bralador.pqbos.topsmartatom.translator;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Watches the volume of one audio stream and tells the listener each time it changes.
 */
public class AudioStreamVolumeObserver
{
	public interface OnAudioStreamVolumeChangedListener
	{
		void onAudioStreamVolumeChanged(int audioStreamType, int volume);
	}

	private final Context m_context;
	private final AudioManager m_audioManager;
	private ContentObserver m_observer;

	public AudioStreamVolumeObserver(Context context)
	{
		m_context = context;
		m_audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** Starts watching; a watch already running is stopped first. */
	public void start(final int nStreamType, final OnAudioStreamVolumeChangedListener listener)
	{
		stop();
		// The Handler ties onChange to the main thread, so the listener is also called there.
		m_observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
			// This is the volume when watching starts. The first call comes only after the volume
			// moves from it.
			private int m_nLastVolume = m_audioManager.getStreamVolume(nStreamType);

			@Override
			public void onChange(boolean selfChange) {
				int nVolume = m_audioManager.getStreamVolume(nStreamType);
				// Any system setting change triggers onChange, so a call fires only when the
				// volume actually differs.
				if (nVolume != m_nLastVolume) {
					m_nLastVolume = nVolume;
					listener.onAudioStreamVolumeChanged(nStreamType, nVolume);
				}
			}
		};
		// Passing true also watches the descendant URIs of the system settings table.
		m_context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, m_observer);
	}

	public void stop()
	{
		if (m_observer == null)
			return;
		m_context.getContentResolver().unregisterContentObserver(m_observer);
		m_observer = null;
	}
}
