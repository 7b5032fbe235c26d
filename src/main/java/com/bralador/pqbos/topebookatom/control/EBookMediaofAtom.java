/*
 * Hosts a media player control inside a frame layout, so that an e-book media atom can be played,
 * paused, sought and shown or hidden. Calls must come in order: setLandStyle copies the autoplay,
 * repeat and control-bar flags from the attribute, then createMediaPlayer builds the control with
 * those flags. Only after that can setMediaFile, setVisibility and the time methods use the
 * control and the attribute. When playback completes, or the control posts a message to the shared
 * handler, the atom's document runs the media-end script action for this atom's script index.
 * Completion also starts an animation and notifies the registered listener.
 */
package com.bralador.pqbos.topebookatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topebookatom.EBookMedia;
import com.bralador.pqbos.topebookatom.EBookMediaAttrib;
import com.bralador.pqbos.topview.FrameAtomLayout;
import com.bralador.pqbos.topwebatom.control.MediaPlayControl;
import com.bralador.pqcore.define.EVS_TYPE;

import java.io.File;

public class EBookMediaofAtom extends FrameAtomLayout {
    private EBookMediaAttrib m_objMediaAttrib;
    private EBookMedia m_objMediaAtom;
    private MediaPlayControl m_objMediaControl;
    /**
     * Given to the control as its event handler. Every message it receives, whatever it carries,
     * fires the media-end script action. Returning false lets the handler's own handleMessage
     * still run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (m_objMediaAtom.getDocument() != null)
                m_objMediaAtom.getDocument().executeScriptAction(m_objMediaAtom.getScriptIndex(), EVS_TYPE.EVS_A_MEDIA_END, null, true);
            return false;
        }
    });
    private String m_objMediaPath;

    /**
     * These defaults stay in force if createMediaPlayer runs before setLandStyle: autoplay, repeat
     * play and the control bar are all on.
     */
    private boolean m_bAutoPlay = true;
    private boolean m_bRepeatPlay = true;
    private boolean m_bShowControlBar = true;
    private MediaPlayControl.OnAtomExcuteListenr mAtomExcuteListener;

    public EBookMediaofAtom(Context objContext) {
        super(objContext);
    }

    /**
     * createMediaPlayer, both completion paths and onDraw read the atom, so a view that plays
     * media needs this constructor.
     */
    public EBookMediaofAtom(Context objContext, EBookMedia objAtom) {
        super(objContext);
        m_objMediaAtom = objAtom;
    }

    /**
     * The flags are read only when the control is constructed, so this must run before
     * createMediaPlayer to take effect.
     */
    public void setLandStyle(Attrib objAttrib) {
        m_objMediaAttrib = (EBookMediaAttrib) objAttrib;
        m_bAutoPlay = m_objMediaAttrib.getAutoPlay();
        m_bRepeatPlay = m_objMediaAttrib.getRepeatPlay();
        m_bShowControlBar = m_objMediaAttrib.isShowControlBar();
    }

    public void createMediaPlayer(Context objContext) {
        m_objMediaControl = new MediaPlayControl(objContext, m_bAutoPlay, m_bRepeatPlay, m_bShowControlBar, m_objMediaAtom.m_bIsBitmapLoad);
        m_objMediaControl.setEventHandler(mHandler);
        addView(m_objMediaControl);
    }

    /**
     * An existing regular file, or a string starting with rtsp:, http: or https:, is handed to
     * loadMediaFile. Anything else only creates an empty player. For example, a missing local path
     * that is not a URL falls through to createMediaPlayer. The path is stored in every case, so
     * getMediaPath returns it even when nothing was loaded.
     */
    public void setMediaFile(final String strFilePath) {
        File file = new File(strFilePath);
        m_objMediaPath = strFilePath;
        if (file.exists() && file.isFile()) {
            m_objMediaControl.loadMediaFile(strFilePath);
        } else  if((strFilePath.startsWith("rtsp:"))||(strFilePath.startsWith("http:"))||(strFilePath.startsWith("https:"))) {
            m_objMediaControl.loadMediaFile(strFilePath);
        } else {
            m_objMediaControl.createMediaPlayer();
        }
        // The listener is attached to whichever player the control holds after the load step, and
        // it is reattached on every call.
        m_objMediaControl.getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                if (m_objMediaAtom.getDocument() != null) {
                    m_objMediaAtom.getDocument().executeScriptAction(m_objMediaAtom.getScriptIndex(),  EVS_TYPE.EVS_A_MEDIA_END, null, true);
                    if (m_objMediaAtom.getDocument().getAnimationManager() != null) {
                        m_objMediaAtom.getDocument().getAnimationManager().PlayAnimation(2700);
                    }
                }


                // The listener runs even when the atom has no document, so it must be registered
                // through setOnAtomExcuteListener before playback can complete.
                mAtomExcuteListener.onAtomExcute();
            }
        });

    }

    public void setMediaReset() {
        m_objMediaControl.playerReset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas,m_objMediaAtom);
    }

    public boolean getMp3(){
        return m_objMediaControl.getMP3();
    }

    /**
     * Forces the view visible around mediaCreatePlay and then restores the earlier state. Because
     * setVisibility is overridden, restoring a non-visible state hides the control again and
     * pauses it.
     */
    public void setCreatePlay() {
        int nAltVisibility = getVisibility();
        setVisibility(View.VISIBLE);
        m_objMediaControl.mediaCreatePlay();
        setVisibility(nAltVisibility);
    }
    public void setPlay() {
        m_objMediaControl.mediaPlay();
    }
    public void setPause() {
        m_objMediaControl.mediaPause();
    }
    public void setStop() {
        m_objMediaControl.mediaStop();
    }
    public void setRestart() {
        m_objMediaControl.mediaRestart();
    }

    public void onDestroyProc() {
        if (m_objMediaControl != null)
            m_objMediaControl.close();
    }
    public void setURL(String strUri) {
        m_objMediaControl.setURL(strUri);
    }
    /**
     * VISIBLE shows the control unless the attribute is marked hidden. Every other state hides the
     * control and pauses playback. Both the attribute and the control must already exist.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            if (m_objMediaAttrib.isHidden())
                m_objMediaControl.setHidden(true);
            else
                m_objMediaControl.setHidden(false);
        } else {
            m_objMediaControl.setHidden(true);
            m_objMediaControl.mediaPause();
        }
    }
    /**
     * Touches only the control, not the frame's own visibility. Passing true shows the control and
     * false hides it.
     */
    public void setVisibility(boolean bsetHidden) {
        m_objMediaControl.setHidden(!bsetHidden );
    }

    public boolean getIsPlaying() {
        return m_objMediaControl.getIsPlaying();
    }

    public boolean getIsStop() {
        return m_objMediaControl.getIsStop();
    }

    public MediaPlayControl getMediaControl() {
        return m_objMediaControl;
    }

    public EBookMediaAttrib getAttrib() {
        return m_objMediaAttrib;
    }

    /**
     * Only player kind 1 reports a position; other kinds get 0. If the control has no player yet,
     * one is created and prepared first. The value is MediaPlayer's current position in
     * milliseconds.
     */
    public double getTimePosition() {
        double nPlayTime = 0;
        if (m_objMediaAttrib.getPlayerKind() != 1)
            return nPlayTime;

        if (m_objMediaControl.getPlayer() != null) {
            nPlayTime = m_objMediaControl.getPlayer().getCurrentPosition();
        } else {
            m_objMediaControl.createMediaPlayer();
            m_objMediaControl.mediaPrepare();
            nPlayTime = m_objMediaControl.getPlayer().getCurrentPosition();
        }
        return nPlayTime;
    }

    /**
     * nTime is in milliseconds and is truncated for seeking, so 1500.9 seeks to 1500, while the
     * progress bar receives the untruncated value. On API 26 and above, SEEK_CLOSEST seeks to the
     * nearest frame rather than a sync frame. When there is no player, or the control is stopped,
     * a player is created and prepared before the seek.
     */
    public void setTimePosition(double nTime) {
        if (m_objMediaAttrib.getPlayerKind() != 1)
            return;

        if (m_objMediaControl.getPlayer() != null && !m_objMediaControl.getIsStop()) {
            if (Build.VERSION.SDK_INT >= 26)
                m_objMediaControl.getPlayer().seekTo((int) nTime, MediaPlayer.SEEK_CLOSEST);
            else
                m_objMediaControl.getPlayer().seekTo((int) nTime);
            m_objMediaControl.set_Progress(nTime);
        } else {
            m_objMediaControl.createMediaPlayer();
            m_objMediaControl.mediaPrepare();
            if (Build.VERSION.SDK_INT >= 26)
                m_objMediaControl.getPlayer().seekTo((int) nTime, MediaPlayer.SEEK_CLOSEST);
            else
                m_objMediaControl.getPlayer().seekTo((int) nTime);
            m_objMediaControl.set_Progress(nTime);
        }
    }

    /**
     * Duration is in milliseconds and applies only to player kind 1. Unlike the two position
     * methods, the fallback branch creates a player without preparing it before reading the
     * duration.
     */
    public double getTotalTime() {
        double nTotalTime = 0;
        int     nDuration;

        if (m_objMediaAttrib.getPlayerKind() != 1)
            return nTotalTime;

        if (m_objMediaControl.getPlayer() != null) {
            nDuration = m_objMediaControl.getPlayer().getDuration();
            nTotalTime = nDuration;
        } else {
            m_objMediaControl.createMediaPlayer();
            nDuration = m_objMediaControl.getPlayer().getDuration();
            nTotalTime = nDuration;
        }
        return nTotalTime;
    }

    public EBookMedia getEBookMedia() {
        return m_objMediaAtom;
    }

    public MediaPlayControl getMedia() {
        return m_objMediaControl;
    }

    public String getMediaPath() {
        return m_objMediaPath;
    }

    public void setOnAtomExcuteListener(MediaPlayControl.OnAtomExcuteListenr listener) {
        mAtomExcuteListener = listener;
    }

    /**
     * Has the same shape as MediaPlayControl.OnAtomExcuteListenr, but setOnAtomExcuteListener
     * takes that interface, not this one.
     */
    public interface OnAtomExcuteListenr {
        public void onAtomExcute();
    }
}
