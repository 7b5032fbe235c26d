/*
 * Hosts a MediaPlayControl child view for a WebMedia atom and passes playback, visibility and seek
 * requests on to it. setLandStyle has to run before createMediaPlayer, because it copies the
 * auto-play, repeat and control-bar flags that the control is built with. Every method except
 * onDestroyProc uses the control without a null check, so createMediaPlayer must come before them.
 * Messages from the control arrive through mHandler, which runs the atom's animation and then
 * fires the media-end script event. Visibility changes pause playback or start it again, and the
 * time methods only act when the player kind is 1.
 */
package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topview.FrameAtomLayout;
import com.bralador.pqbos.topwebatom.WebMedia;
import com.bralador.pqbos.topwebatom.WebMediaAttrib;
import com.bralador.pqcore.define.EVS_TYPE;

import java.io.File;

public class WebMediaofAtom extends FrameAtomLayout{

	public WebMedia m_MediaAtom = null;
	
	protected MediaPlayControl m_objMediaControl = null;
	
	private WebMediaAttrib m_objMediaAttrib = null;

	private Handler mHandler = null;
	
	private boolean m_bAutoPlay = true;
	private boolean m_bRepeatPlay = true;
	private boolean m_bShowControlBar = true;

	public WebMediaofAtom(Context context, WebMedia objAtom) {
		super(context);
		m_MediaAtom = objAtom;
        // Handler(Callback) binds to the Looper of the thread that builds this view. Each message,
        // whatever its content, counts as a play-complete signal. Returning false lets the
        // Handler's own handleMessage run afterwards.
        mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				m_MediaAtom.playAnimation();
				// 1516: play-complete script event
				if(m_MediaAtom.getDocument()!=null) m_MediaAtom.getDocument().executeScriptAction(m_MediaAtom.getScriptIndex(), EVS_TYPE.EVS_A_MEDIA_END, null, true);
				return false;
			}
        });
	}
	
	/**
	 * The cast throws ClassCastException for any other Attrib subtype. The flags copied here are
	 * read only by createMediaPlayer, so changing them later has no effect on a control that
	 * already exists.
	 */
	public void setLandStyle(Attrib objAttrib) {
		m_objMediaAttrib = (WebMediaAttrib)objAttrib;	
		
		m_bAutoPlay = m_objMediaAttrib.getAutoPlay();
		m_bRepeatPlay = m_objMediaAttrib.getRepeatPlay();
		m_bShowControlBar = m_objMediaAttrib.isShowControlBar();
	}

	public void createMediaPlayer(Context context) {
		m_objMediaControl = new MediaPlayControl(context, m_bAutoPlay, m_bRepeatPlay,m_bShowControlBar, m_MediaAtom.m_bIsBitmapLoad);
		m_objMediaControl.setEventHandler(mHandler);
		this.addView(m_objMediaControl);	
	}

	/**
	 * A path that names an existing regular file is loaded directly. Otherwise a path starting
	 * with "rtsp:", "http:" or "https:" is loaded as a stream. Anything else, such as a missing
	 * file, only creates a player with no source.
	 */
	public void setMediaFile(String strFilePath){
		File file = new File(strFilePath);
		if (file.exists() && file.isFile()) {
			m_objMediaControl.loadMediaFile(strFilePath);
		} else if (strFilePath.startsWith("rtsp:") || strFilePath.startsWith("http:") || strFilePath.startsWith("https:")) {
			m_objMediaControl.loadMediaFile(strFilePath);
		} else {
			m_objMediaControl.createMediaPlayer();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas, m_MediaAtom);
	}
	
	public boolean getMp3(){
		return m_objMediaControl.getMP3();
	}
	
	/**
	 * setVisibility resolves to the override below. Forcing VISIBLE can therefore already call
	 * mediaCreatePlay and clear the hidden flag. Restoring a non-visible value afterwards hides
	 * the control again and pauses it.
	 */
	public void setCreatePlay(){
		int visibility = this.getVisibility();
		this.setVisibility(View.VISIBLE);
		m_objMediaControl.mediaCreatePlay();
		this.setVisibility(visibility);
	}
	
	public void setPlay(){
		// When the attribute reports it was hidden, play is posted 10 ms later on the current
		// thread's Looper. new Handler() throws on a thread without a Looper, and the catch then
		// plays at once instead.
		if(m_objMediaAttrib.WasHidden()) {
			try
	        {
	            new Handler().postDelayed( new Runnable()
	            {
	                public void run()
	                {
	                	m_objMediaControl.mediaPlay();
	                }
	            }, 10 );
	        }
	        catch( Exception e )
	        {
	        	m_objMediaControl.mediaPlay();
	        }
		} else {
			m_objMediaControl.mediaPlay();
		}
	}

	public void setPause(){
		m_objMediaControl.mediaPause();
	}

	public void setStop(){
		// Same deferral as setPlay but with 20 ms. If both are posted together on one Looper, the
		// stop therefore runs after the play.
		if(m_objMediaAttrib.WasHidden()) {
			try
	        {
	            new Handler().postDelayed( new Runnable()
	            {
	                public void run()
	                {
	                	m_objMediaControl.mediaStop();
	                }
	            }, 20 );
	        }
	        catch( Exception e )
	        {
	        	m_objMediaControl.mediaStop();
	        }
		} else {
			m_objMediaControl.mediaStop();
		}
	}
	
	public void setRestart(){
		m_objMediaControl.mediaRestart();
	}
	
	public void setRecreate(){
		m_objMediaControl.close();
		m_objMediaControl.transRestartPlay();
		m_objMediaControl.close();
	}
	
	/**
	 * This is the only method that tolerates a missing control, so it is safe to call even when
	 * createMediaPlayer never ran.
	 */
	public void onDestroyProc(){
		if(m_objMediaControl != null){
			m_objMediaControl.close();
		}	
	}
	
	public void setURL(String strUri) {
		m_objMediaControl.setURL(strUri);
	}
	
	public boolean getPlayerNull() {
		return m_objMediaControl.getPlayerNull();
	}
	
	/**
	 * The View call comes first so the view's state changes before the control reacts. VISIBLE
	 * takes the hidden flag from the attribute and, when not hidden, creates or resumes playback.
	 * INVISIBLE or GONE hides the control and pauses it. This needs both the attribute and the
	 * control to be set, or it throws NullPointerException.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		if(visibility == View.VISIBLE) {
			if(m_objMediaAttrib.isHidden()) {
				m_objMediaControl.setHidden(true);
			} else {
				m_objMediaControl.setHidden(false);
				m_objMediaControl.mediaCreatePlay();
			}
		}else {
			m_objMediaControl.setHidden(true);
			m_objMediaControl.mediaPause();
		}
	}
	
	/**
	 * The argument is inverted: true makes the control not hidden. The view's own visibility is
	 * left as it is.
	 */
	public void setVisibility(boolean bsetHidden) {
		m_objMediaControl.setHidden(!bsetHidden);
	}
	
	public boolean getIsPlaying(){
		return m_objMediaControl.getIsPlaying();
	}
	public boolean getIsStop(){
		return m_objMediaControl.getIsStop();
	}
	
	public MediaPlayControl getMediaControl() {
		return m_objMediaControl;
	}
	
	/**
	 * When no player exists yet, one is created and prepared before it is read, so this call can
	 * build a player. The position is MediaPlayer's int milliseconds widened to double, and other
	 * player kinds give 0.
	 */
	public double getTimePosition() {
		if(m_objMediaAttrib.getPlayerKind() == 1) {
			int timer = 0;
			if(m_objMediaControl.getPlayer() != null) {
				timer = m_objMediaControl.getPlayer().getCurrentPosition();
			} else {
				m_objMediaControl.createMediaPlayer();
				m_objMediaControl.mediaPrepare();
				timer = m_objMediaControl.getPlayer().getCurrentPosition();
			}
			return timer;
		} else {
			return 0;
		}
	}
	
	/**
	 * nTime is truncated to whole milliseconds, so 1500.9 seeks to 1500. On API 26 and later
	 * SEEK_CLOSEST seeks to the exact position rather than a sync frame. When there is no player
	 * or it is stopped, a player is created and prepared first. set_Progress gets the untruncated
	 * value.
	 */
	public void setTimePosition(double nTime) {
		
		if(m_objMediaAttrib.getPlayerKind() == 1) {
			if(m_objMediaControl.getPlayer() != null && !m_objMediaControl.getIsStop()) {
				if(android.os.Build.VERSION.SDK_INT >= 26) {
					m_objMediaControl.getPlayer().seekTo((int)nTime, MediaPlayer.SEEK_CLOSEST);
				}else {
					m_objMediaControl.getPlayer().seekTo((int)nTime);
				}
				m_objMediaControl.set_Progress(nTime);
			}else {
				m_objMediaControl.createMediaPlayer();
				m_objMediaControl.mediaPrepare();
				if(android.os.Build.VERSION.SDK_INT >= 26) {
					m_objMediaControl.getPlayer().seekTo((int)nTime, MediaPlayer.SEEK_CLOSEST);
				}else {
					m_objMediaControl.getPlayer().seekTo((int)nTime);
				}
				m_objMediaControl.set_Progress(nTime);
			}
		}
	}
	
	/**
	 * Reads MediaPlayer.getDuration in milliseconds, first creating and preparing a player if none
	 * exists. Player kinds other than 1 give 0.
	 */
	public double getTotalTime() {
		if(m_objMediaAttrib.getPlayerKind() == 1) {
			int nFullTime = 0;
			if(m_objMediaControl.getPlayer() != null) {
				nFullTime = m_objMediaControl.getPlayer().getDuration();
			}else {
				m_objMediaControl.createMediaPlayer();
				m_objMediaControl.mediaPrepare();
				nFullTime = m_objMediaControl.getPlayer().getDuration();
			}
			return (double)nFullTime;
		}else {
			return 0;
		}
	}
	
	public MediaPlayControl getMedia() {
		return m_objMediaControl;
	}
}
