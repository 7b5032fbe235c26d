/*
 * Plays one sound file through a single MediaPlayer that this class creates, re-creates and
 * releases itself. Callers set the path with setSoundPath and then call toPlaySound; if no player
 * is set up, that call only starts asynchronous preparation, and a later call starts playback.
 * After completion the player is released and a fresh one is prepared at once, ready for the next
 * toPlaySound. toPlayStop and soundShutdown release the player, and soundShutdown also changes how
 * onError behaves afterwards.
 */
package com.bralador.pqbos.topanimation.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.bralador.lib.library.FileLib;

import java.io.File;
import java.io.InputStream;

public class SoundResource implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {
    /**
     * Stays -1 until setSoundIndex is called; the class only stores and returns it.
     */
    private int m_SoundIndex = -1;

    private String m_SoundPath;
    private InputStream m_SoundStream;
    private MediaPlayer m_objPlayer;
    private boolean m_isCustomResource;


    private Context m_context;

    /**
     * Set only by soundShutdown and never cleared in this class; while true, onError also drops
     * the player reference.
     */
    private boolean activitystopped = false;


    public SoundResource(Context context) {
        m_context = context;
    }

    public void initMediaPlayer() {
        m_objPlayer = new MediaPlayer();
        try {
            // Scoped storage files must be opened through a content Uri
            if(FileLib.isScopedStorage(m_context, new File(m_SoundPath)))
                m_objPlayer.setDataSource(m_context, FileLib.getFileUri(m_context, new File(m_SoundPath), true));
            else
                m_objPlayer.setDataSource(m_SoundPath);

            m_objPlayer.prepareAsync();
            m_objPlayer.setOnCompletionListener(this);
            m_objPlayer.setOnPreparedListener(this);
            m_objPlayer.setOnErrorListener(this);
            // Set as soon as preparation is requested, before onPrepared runs, so true means a
            // player is set up, not that it has finished preparing.
            isMediaPrepare = true;

        } catch (Exception e) {
            isMediaPrepare = false;
        }

    }

    public void initMediaPlayerStream(InputStream stream) {
        m_objPlayer = new MediaPlayer();
        try {
            m_objPlayer.setDataSource(m_SoundPath);
            // Unlike initMediaPlayer, this call prepares synchronously and blocks, and the
            // listeners are attached only after prepare() has returned.
            m_objPlayer.prepare();
            m_objPlayer.setOnCompletionListener(this);
            m_objPlayer.setOnPreparedListener(this);

            isMediaPrepare = true;

        } catch (Exception e) {
            isMediaPrepare = false;
        }

    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // startPlay is cleared so the replacement built below only prepares and does not start
        // itself in onPrepared.
        isMediaPrepare = false;
        startPlay = false;
        mp.release();
        m_objPlayer = null;
        initMediaPlayer();

    }

    private boolean isMediaPrepare;
    private boolean startPlay = false;

    public void toPlaySound() {
        if (m_objPlayer != null && isMediaPrepare == true) {

            try {
                startPlay = true;
                if (!m_objPlayer.isPlaying()) {
                    m_objPlayer.start();
                }
            } catch (Exception e) {
                // Rebuilds the player and sets startPlay again after initMediaPlayer, so that the
                // new player's onPrepared starts playback.
                isMediaPrepare = false;
                startPlay = false;
                m_objPlayer.release();
                initMediaPlayer();
                startPlay = true;
            }

        } else {
            // No usable player: this call only prepares one without setting startPlay, so playback
            // waits for a later call.
            initMediaPlayer();
        }
    }

    public void toPlayStop() {

        // stop() is called only on a player that is flagged as set up and is playing; release
        // follows in either case, and the cleared flags make the next toPlaySound build a new
        // player.
        if (m_objPlayer != null && isMediaPrepare)
            if (m_objPlayer.isPlaying()) {
                m_objPlayer.stop();
            }
        if (m_objPlayer != null) {
            m_objPlayer.release();
            m_objPlayer = null;
        }
        startPlay = false;
        isMediaPrepare = false;


    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the prepared player only if playback was requested through startPlay and the
        // duration is non-zero.
        if (isMediaPrepare == true && mp != null && !m_objPlayer.isPlaying()
                && m_objPlayer.getDuration() != 0 && startPlay) {
            try {
                mp.start();
            }catch (IllegalStateException e) {


                isMediaPrepare = false;
                mp.stop();
                mp.reset();
                mp.release();

                initMediaPlayer();
            }

        } else if (isMediaPrepare == true && m_objPlayer.isPlaying() && m_objPlayer.getDuration() != 0) {
            isMediaPrepare = false;
            if (mp != null) {
                mp.stop();
                mp.release();
            }
            initMediaPlayer();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion; if release throws, false is returned and onCompletion runs instead.
        if (activitystopped) {
            startPlay = false;
            isMediaPrepare = false;
            mp.release();
            m_objPlayer = null;
        } else {
            try {
                isMediaPrepare = false;
                startPlay = false;
                mp.release();

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public boolean isCustomResource() {
        return m_isCustomResource;
    }

    public void setisCustomResource(boolean custom) {
        m_isCustomResource = custom;

    }

    public boolean isMediaPrepare() {
        return isMediaPrepare;
    }

    public int getSoundIndex() {
        return m_SoundIndex;
    }

    public void setSoundIndex(int index) {
        m_SoundIndex = index;
    }

    public String getSoundPath() {
        return m_SoundPath;
    }

    public void setSoundPath(String path) {
        m_SoundPath = path;
    }

    public InputStream getSoundStream() {
        return m_SoundStream;
    }

    public MediaPlayer getM_objPlayer() {
        return m_objPlayer;
    }


    public void setSoundStream(InputStream stream) {
        m_SoundStream = stream;

    }

    /**
     * Same teardown as toPlayStop, plus activitystopped, which makes later onError calls also
     * clear m_objPlayer.
     */
    public void soundShutdown() {

        if (m_objPlayer != null) {
            if (isMediaPrepare == true && m_objPlayer.isPlaying())
                m_objPlayer.stop();
            m_objPlayer.release();
        }

        startPlay = false;
        isMediaPrepare = false;

        m_objPlayer = null;
        activitystopped = true;

    }


}
