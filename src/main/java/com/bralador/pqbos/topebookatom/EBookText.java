/*
 * Shows a text atom of an e-book page and, on tap or script action, plays its voice together with
 * a word-masking animation. The voice is either a prepared audio file played by a MediaPlayer
 * (type 0) or text-to-speech through an MBizTTSManager (type 1). createControl builds the view,
 * the TTS manager and the media path, and wires the touch listeners; each later tap toggles
 * playback on or off. End-of-playback callbacks fire script events, advance course study, and set
 * a one-shot result flag that actionAtomExcute reads and clears.
 */
package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topanimation.animation.custom.TextMaskingAnimation;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.EBookTouch;
import com.bralador.pqbos.topebookatom.components.EBookCourseStudyManager;
import com.bralador.pqbos.topebookatom.control.EBookTextofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topview.RichTextAtomView;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.MessageLib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.IOException;

public class EBookText extends EBookTouch implements MBizTTSManager.OnAtomExcuteListenr
{
	/**
	 * Progress counter for setTest. It starts at 1 and is never reset, so a second setTest run
	 * continues from the last value.
	 */
	private int m_nStart = 1;
	private String m_strFontPath = null;	
	/**
	 * Font scale chosen in createControl from the device class and display mode.
	 */
	private float m_fScale = 0;
	private Rectangle m_RTFRect = null;
	private boolean isPlayingMaskingAnimation = false;	
	private boolean isPlayingTTSVoice = false;
	/**
	 * One-shot completion flag: onAtomExcute sets it and actionAtomExcute returns it once, then
	 * clears it.
	 */
	private boolean m_bExcuteResult = false;
	/**
	 * Set true when TTS speech starts, and false again when stopMaskingAnimation stops a running
	 * mask.
	 */
	private boolean hasFinished = false;
	/**
	 * Holds this atom so that anonymous Runnables and listeners can pass the atom itself rather
	 * than the inner object.
	 */
	private Atom thisAtom = this;

	private Handler m_sttHandler;
	protected EBookTextAttrib m_objAttr;
	protected EBookTextofAtom m_wndEdit;
	protected Atom m_pRefAtom = null;	
	protected Atom m_pCourseAtom = null;
	/**
	 * 0 selects audio-file playback and 1 selects TTS; any other value makes playTextAnimation do
	 * nothing.
	 */
	private int m_nVoiceMediaType;
	
	private MediaPlayer m_objPlayer;
	private MBizTTSManager m_TTSManager;
	private TextMaskingAnimation objMaskingAnimation;
	private String m_sMediaFilePath;
	private Context mContext;
	private String m_strTTS;
	private LightJDoc mLightJDoc;
    private AudioManager mAudioManager;
	
	public void serialize(CArchiveX ar) throws PQSerializeException
    {
		super.serialize(ar);
		
		// Version 105 or later has an extra rectangle after the base data. It is only read when
		// loading, and nothing extra is written when storing.
		int nVersion = ar.getVersion("__CAtom");

        if(true != ar.isStored() && 105 <= nVersion)
        {       	
        	m_RTFRect = ar.toRectangle();
        }
    }
	
	public void createWindowAtom( Context context, ViewGroup layout )
    {
    	super.createWindowAtom(context, layout);
    }
	
	@Override
	protected View createControl( Context context )
	{	
		// mContext and m_objAttr must be set before initTTS runs, because the TTS manager is built
		// from the context and the attribute's language code.
		mContext = context;
		m_objAttr = (EBookTextAttrib) getAttrib();
		m_strFontPath = StringLib.getFontPath( m_objDoc.getFilePath() );
		float fScale = GraphicLib.s_fScaleY;
		
		// Example: on an FHD device with s_fScaleY 2.0 and display mode 1, the scale is 2.0 - 1.02
		// = 0.98. On a device that is neither FHD nor tablet it would be 0.27 * 2.0 = 0.54.
		if(GraphicLib.isGalFHD())	
		{
            if( m_objDoc.getEnvironmentInfo().getDispalyMode() == 1 )
                    fScale = GraphicLib.s_fScaleY - 1.02f;
            else
                    fScale = GraphicLib.s_fScaleY - 1.15f;      
		}
        else if ( GraphicLib.isGalTab() ) 
        {
                if( m_objDoc.getEnvironmentInfo().getDispalyMode() == 1 )
                        fScale = 0.75f*GraphicLib.s_fScaleY;
                else
                        fScale = 0.75f*GraphicLib.s_fScaleY;
        }
        else
        {
                fScale = 0.27f*GraphicLib.s_fScaleY;
        }
		
		m_fScale = fScale;
		m_wndEdit = new EBookTextofAtom( context, this );		
		m_wndEdit.setLandStyle(m_objAttr);
		// The text read back from the control becomes the TTS fallback and the value that
		// containsTTSWord tests.
		m_strValue = m_wndEdit.getText();

		m_nVoiceMediaType = m_objAttr.getEBookVoiceInfo().getVoiceMediaType();
		initTTS();
		// Despite its name, this only computes m_sMediaFilePath; no file is written.
		mediaStreamToTempFile();
		setEventListener(m_wndEdit);
		
		return  m_wndEdit;	
	}

	protected void setEventListener( final EBookTextofAtom wndEdit )
    {	
		// A tap plays animation event 100, toggles voice and masking, and then runs the atom's
		// click script.
		wndEdit.getEbooktextView().setOnClickListener( new View.OnClickListener()
		{			
			@Override
			public void onClick( View v )
			{	
				PlayAnimation(100);
				clickProc(wndEdit);
				m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true );
			}
		});
		wndEdit.getEbooktextView().setOnLongClickListener(new View.OnLongClickListener() 
		{			
			@Override
			public boolean onLongClick(View v)
			{
				// Returning false leaves the long press unconsumed, so Android may still deliver
				// the click when the finger lifts.
				PlayAnimation(101);
				return false;
			}
		});
    }
	
	public boolean executeCourseStudyAtom( Atom pAtom )
	{
		// The course atom is remembered so that the end of playback can advance course study.
		super.executeCourseStudyAtom(pAtom);		
		m_pCourseAtom = pAtom;	
		playTextAnimation();
		return false;
	}
	
	private void OnTextofAtom_OnCourseStudyEnded()
	{
		// Only a course atom whose class is exactly Action qualifies; subclasses fail the equals
		// test.
		if( m_pCourseAtom != null && m_pCourseAtom.getClass().equals( Action.class ) == true )
		{
			// Existence of a next step is read before NextCourseStudy changes the manager's state.
			// If there is none, the course study is hidden, advanced and shown again.
			boolean boldNextCourseStudy = EBookCourseStudyManager.Instance().IsExistNextCourseStudy( m_pCourseAtom );
			if( boldNextCourseStudy == false )
			{
				EBookCourseStudyManager.Instance().HideCourseStudy( m_pCourseAtom );
			}
			
			EBookCourseStudyManager.Instance().NextCourseStudy( m_pCourseAtom );			
			
			if( boldNextCourseStudy == false )
			{
				EBookCourseStudyManager.Instance().ShowCourseStudy( m_pCourseAtom );
			}
		}
	}
	
	protected void clickProc(View wndView)
	{		
		playTextAnimation();
	}
	
	public void playTextAnimation()
	{
		if(m_nVoiceMediaType == 0)//mp3 
		{			
			executeMaskingAndAudio();
		}
		else if(1 == m_nVoiceMediaType)//TTS
		{		
			executeMaskingAndTTS();			
		}
	}

	private void executeMaskingAndAudio()
	{	
		// Acts as a toggle: if neither audio nor masking is running, it starts them; otherwise the
		// tap stops the player.
		if(containsAudioFile() || containsMaskingWord())
		{
			if(!isPlayingAudio() && !isPlayingMasking())
			{
				// Stops voice and masking belonging to other atoms of the document so that only
				// this atom plays.
				m_objDoc.stopMediaVoice(thisAtom);
				m_objDoc.stopMasking();

				if(containsAudioFile())
				{		
					// A player left over from an earlier run (the completion listener only stops
					// it) goes through replayVoiceMediaPlay, which rebuilds it.
					if (m_objPlayer == null)
					{
						initAudioPlay(m_sMediaFilePath);
						executeVoiceMediaPlay();
					}
					else
					{
						replayVoiceMediaPlay();
					}
				}

				if(containsMaskingWord())
				{	
					executeTextMaskingAnimation();
				}
			}
			else
			{		
				// The player is released and dropped, so the next tap creates a new one.
				// onAtomExcute then marks the result done for type 0.
				stopAudioPlay();
				releaseAudio();
				m_objPlayer = null;
				onAtomExcute();		
			}
		}
	}
	
	public void executeMaskingAndTTS()
	{			
		// TTS counterpart of executeMaskingAndAudio, with the same toggle behaviour keyed on
		// speech and masking state.
		if(containsTTSWord() || containsMaskingWord())
		{
			if(!isPlayingTTS() && !isPlayingMasking())
			{
				m_objDoc.stopTTSVoice();
				m_objDoc.stopMasking();

				if(containsTTSWord())
				{
					executeVoiceTTS();
				}

				if(containsMaskingWord())
				{		
					executeTextMaskingAnimation();
				}
			}
			else
			{
				m_TTSManager.stopSpeech();
				stopMaskingAnimation();
				// initTTS only rebuilds the manager, so speech stays stopped until the next
				// tap.
				initTTS();
			}
		}
	}
	
	private void executeVoiceTTS()
	{		
		// Explicit voice text wins; the displayed text is spoken only when no voice text is set.
		if(StringLib.isEmpty(m_objAttr.getEBookVoiceInfo().getVoiceText()))
            m_strTTS	= m_strValue;
		else
            m_strTTS	=  m_objAttr.getEBookVoiceInfo().getVoiceText();	

		if(!StringLib.isEmpty(m_strTTS))
		{	
            // A return of 0 is treated as a successful start, and only then are the speaking and
            // finished flags raised.
            if(0 == m_TTSManager.playTranslatorTextToSpeech(m_strTTS))
            {              
            	hasFinished = true;
            	setIsTTSVoice(true);
            	m_TTSManager.setSpeaking(true);
            }
		}
	}
	
	public void initTTS()
	{	
		mLightJDoc = getDocument();		
		// The Handler binds to the calling thread's Looper, so initTTS must run on a thread that
		// has one, such as the UI thread.
		Handler handler = new Handler(new Handler.Callback()
		{
			public boolean handleMessage(Message msg)
			{
				try
				{
						switch(msg.what)
						{
							// Code 203 from the TTS manager fires the TTS-start script event.
							case 203: 
							{
								getDocument().executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_TTS_START, null,true);
							}break;
							case 204: 
							{
								// Code 204 ends the mask, advances course study and fires the
								// TTS-end script event, in that order.
								stopMaskingAnimation();
								OnTextofAtom_OnCourseStudyEnded();
								getDocument().executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_TTS_END, null,true);	
							}break;																
						}
	                
						// Every message code, handled or not, is forwarded to m_sttHandler when
						// one is set.
						if(m_sttHandler != null)
	                		m_sttHandler.sendMessage( MessageLib.getMesage( msg.what ) );           
	                                                
	            		return false;
				}
				catch( Exception e )
				{
						Log.e( "initTTS", "TTS failed due to null reference" );
						return false;
		        }        
			}
		});
		
		// Each call builds a new manager, which is why executeMaskingAndTTS calls initTTS again
		// after stopping speech.
		m_TTSManager = new MBizTTSManager(mContext, handler,mLightJDoc);
		m_TTSManager.setTargetLanguage(m_objAttr.getLanguageCode());
		m_TTSManager.setTtsLanguage(m_objAttr.getLanguageCode());
		m_TTSManager.setPitch(0.8f);
		m_TTSManager.setSpeechRate(0.8f);
		m_TTSManager.setOnAtomExcuteListener(this);
		mLightJDoc.getActivityCtx();
		mAudioManager = (AudioManager) mLightJDoc.getActivityCtx().getSystemService(Context.AUDIO_SERVICE);
	}
	
	public void executionTTS(String szTTS)
	{
	}
	
	private boolean containsAudioFile()
	{
		boolean isContainsAudio = false;
		
		if(!StringLib.isEmpty(m_objAttr.getEBookVoiceInfo().getVoiceMediaFilePath())) 
			isContainsAudio = true;
		
		return isContainsAudio;
	}
	
	private boolean containsMaskingWord()
	{
		boolean isContainsMasking = false;
		
		// Masking is present when the masking info lists at least one word.
		if(m_objAttr.getEBookMaskingInfo().getListMaskingWord().size() > 0)
			isContainsMasking = true;
		
		return isContainsMasking;
	}
	
	private boolean containsTTSWord()
	{
		boolean isContainsTTS = false;
		
		// Either non-empty displayed text or non-empty voice text is enough to count as speakable.
		if(!StringLib.isEmpty(m_strValue)) 
			isContainsTTS = true;
		else if(!StringLib.isEmpty(m_objAttr.getEBookVoiceInfo().getVoiceText())) 
			isContainsTTS = true;
		else
			isContainsTTS = false;
		
		
		return isContainsTTS;
	}
	
	private boolean isPlayingTTS()
	{
		boolean isPlayingTTS = false;
		
		if(m_TTSManager.isSpeaking())
			isPlayingTTS = true;
		else
			isPlayingTTS = false;
		
		return isPlayingTTS;
	}
	
	private boolean isPlayingAudio()
	{
		boolean isPlayingAudio = false;
		
		if(m_objPlayer == null)
			isPlayingAudio = false;      
		else if(!m_objPlayer.isPlaying())
			isPlayingAudio = false;
		else
			isPlayingAudio = true;
		
		return isPlayingAudio;
	}
	private boolean isPlayingMasking() 
	{
		boolean isPlayingMasking = false;
		
		// Running means the animation object exists and the isPlayingMaskingAnimation flag, set
		// through setIsMaskingAnimation, is true.
		if(objMaskingAnimation == null)
			isPlayingMasking = false;
		else if(!isMaskingAnimation())
			isPlayingMasking = false;
		else
			isPlayingMasking = true;
		
		return isPlayingMasking;
	}

	protected void executeTextMaskingAnimation()
	{		
		((RichTextAtomView)((EBookTextofAtom)getAtomView()).getView()).prepareTextMaskingAnimation();
		
		// The animation is created lazily and reused until stopMaskingAnimation drops it.
		if(objMaskingAnimation == null)
			objMaskingAnimation = new TextMaskingAnimation(mContext, this , 10000,0); 
		
		// A raised flag marks an animation already started, so a second call does not start it
		// again.
		if(!objMaskingAnimation.getFlag())
			startMaskingAnimation();  
		
	}
	
	public void startMaskingAnimation()
	{	
		if(objMaskingAnimation != null)
		{       
			objMaskingAnimation.setFlag(true);
			objMaskingAnimation.start();
			
		}
	}
	
	public void finishMaskAnimation()
	{		
		// Setting the frame count to the full text length draws the mask over all characters. The
		// sleep then blocks the calling thread for 200 ms.
		int nCurrentframe = getTextAtom().getText().length();
		((RichTextAtomView)getTextAtom().getView()).setCurrentFrameCount(nCurrentframe);
		((RichTextAtomView)getTextAtom().getView()).drawMasking(null);	
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}
		
	}
	
	public void stopMaskingAnimation()
	{	
		// A running mask is reset and discarded. For TTS, onAtomExcute then sees a null animation
		// and reports completion. When no mask is running, the view's colour spans are cleared
		// instead.
		if(!(objMaskingAnimation == null) && isMaskingAnimation())
		{
			setFinished(false);
			objMaskingAnimation.resetMaskingAnimation();
			objMaskingAnimation.setFlag(false);
			objMaskingAnimation = null;
			
			if(m_nVoiceMediaType == 1)
				onAtomExcute();
		}
		else if(m_wndEdit != null)
		{
			((RichTextAtomView)m_wndEdit.getView()).resetColorSpan();
		}
		
	}
	
	public void stopTTSVoice()
	{
		// Speech is stopped only if this atom recorded that it started speaking.
		if(isPlayingTTSVoice)
		{			
			setIsTTSVoice(false);
			m_TTSManager.stopSpeech();
		}
	}
	
	protected void executeVoiceMediaPlay()
	{	
		if (m_sMediaFilePath != null)            
		{		
			// The start is posted 100 ms later on the current thread's Looper rather than run at
			// once.
			Handler sttHandler = new Handler(); 
			sttHandler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					executeAudioPlay();
				}
			}, 100);    
		}       
    }
	
	private void replayVoiceMediaPlay()
	{
		Handler sttHandler = new Handler();
		sttHandler.postDelayed(new Runnable()
		{			
			@Override
			public void run() 
			{	
				// The old player is stopped and released before a fresh one is prepared on the
				// same path, so a replay always starts from the beginning.
				m_objDoc.stopMediaVoice(thisAtom);
				m_objPlayer.stop();
				m_objPlayer.release();
				m_objPlayer = null;
				
				initAudioPlay(m_sMediaFilePath);
				executeAudioPlay();				
			}
		}, 100);
	}
	
	protected boolean mediaStreamToTempFile()
    {
		String voipath = m_objAttr.getEBookVoiceInfo().getVoiceMediaFilePath();
		String temppath = voipath;
	
        // PQ-prefixed or bare file names are resolved relative to the project folder
        if ((-1 < voipath.indexOf("@PATH:")) || (-1 < voipath.indexOf("@path:")) ||  (voipath.contains("/") == false))		
			temppath = StringLib.getPathString(StringLib.removePQPath(voipath));

		voipath = FileLib.getProjectPath(getProjectName()) + "/"+ temppath;
		m_sMediaFilePath = voipath;
		return true;
    }

	protected void initAudioPlay( String sfilename )
	{
		// Any existing player is released first, so at most one MediaPlayer is held at a time.
		if( m_objPlayer != null )
		{
			m_objPlayer.release();
			m_objPlayer = null;
		}
		
		m_objPlayer = new MediaPlayer();
		
		try
		{						
			m_objPlayer.setDataSource( sfilename );
			// prepare runs synchronously. On failure the player is released and left null, which
			// turns later executeAudioPlay calls into no-ops.
			m_objPlayer.prepare();
		}
		catch( IOException e )
		{
			e.printStackTrace();
			m_objPlayer.release();
			m_objPlayer = null;
			return;
		}
		catch( IllegalStateException e )
		{
			e.printStackTrace();
			m_objPlayer.release();
			m_objPlayer = null;
			return;
		}
		
		m_objPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion( MediaPlayer mp )
			{
				// The player is only stopped here, not released. A running mask is interrupted,
				// drawn in full, stopped, and followed by the course-study-end event, all before
				// the media-end event and animation detail event 2700.
				stopAudioPlay();
				
				if (objMaskingAnimation != null)
				{
					objMaskingAnimation.interrupt();
					finishMaskAnimation();
					stopMaskingAnimation();
					OnTextofAtom_OnCourseStudyEnded();
					getDocument().executeScriptAction( getScriptIndex(), EVS_TYPE.EVS_A_COURSESTUDY_END, null, true);
				}

				getDocument().executeScriptAction( getScriptIndex(), EVS_TYPE.EVS_A_MEDIA_END, null, true);
				getDocument().getAnimationManager().PlayAnimationDetailEvent(2700);
				
				// For type 0 this sets the one-shot result flag.
				onAtomExcute();
			}
		} );		
	}
	
	protected void executeAudioPlay()
	{	
		if(m_objPlayer != null)	m_objPlayer.start();
	}

	public void destroyAudio()
	{	
		if(m_objPlayer != null)
		{
			// An IllegalStateException from stop is swallowed; in that case release is skipped and
			// the field keeps its player.
			try
			{
				m_objPlayer.stop();
				m_objPlayer.release();
				m_objPlayer = null;
			}
			catch( IllegalStateException e )
			{
			}
		}
	}

	public void stopAudioPlay()
	{
		if( m_objPlayer != null ) m_objPlayer.stop();
	}

	protected void pauseAudioPlay()
	{
		if( m_objPlayer != null ) m_objPlayer.pause();
	}

	protected void restartAudioPlay()
	{
		stopAudioPlay();
		// initAudioPlay releases the stopped player before preparing a new one.
		initAudioPlay(m_sMediaFilePath);
		executeAudioPlay();
	}

	public void releaseAudio()
	{	
		if(m_objPlayer != null) m_objPlayer.release();
	}
	public void setFontScale()
	{
		m_wndEdit.setLandStyle(null);
	}
	
	public void setIsMaskingAnimation(boolean isPlayingMaskingAnimation)
	{
		this.isPlayingMaskingAnimation = isPlayingMaskingAnimation;
	}
	
	public void setIsTTSVoice(boolean isPlayingTTSVoice)
	{
		this.isPlayingTTSVoice = isPlayingTTSVoice;			
	}
	
	public boolean isMaskingAnimation()
	{
		return isPlayingMaskingAnimation;
	}
	
	public void startAnimation(Animation animation)
	{		
		super.startAnimation(animation);
		// The wave-animation check runs after the base class has handled the animation. An
		// unfinished wave animation has its child views removed and its listeners re-attached,
		// while a finished one is marked as playing again.
		if(m_Animation instanceof TextWaveAnimation)
		{
			if(!m_Animation.isDone())
			{				
				m_wndEdit.removeAllViews();
				setEventListener(m_wndEdit);
			}
			else
			{			
				m_Animation.setPlayingAnimation(true);
			}
		}		
		m_wndEdit.startAnimation(animation);
	}
	
	public void clearAnimation()
	{
		super.clearAnimation();
		// The displayed text is re-read so that later TTS uses what the view shows after the
		// animation.
		m_strValue = m_wndEdit.getText().toString();
		setDoAnimation(false);
		
		if(getAnimation() instanceof TextWaveAnimation)
		{			
			// The views are rebuilt with a new image view, and the tap handlers are attached
			// again.
			m_wndEdit.removeAllViews();
			m_wndEdit.createImageView(mContext);
			setEventListener(m_wndEdit);
		}
	}
	
	public String getTextForVoice()
	{
		return m_wndEdit.getText().toString();
	}
    @Override
    public void onDestroyProc()
    {
            super.onDestroyProc();	
            // Temporary files under the atom's temp path are deleted after the base teardown.
            deleteTempFiles( getTempPath() );
    }
    
    public void setTest(final int nStart)
    {
    	if(!StringLib.isEmpty(m_strValue))
    	{
    		Handler testHandler = new Handler();
    		// The method re-posts itself every 200 ms while m_nStart stays within the text length.
    		// Example: with 5 characters and m_nStart at 1, five runs raise it to 6 and then stop.
    		testHandler.postDelayed(new Runnable() 
    		{
    			public void run()
    			{
    				m_nStart++;
    				if(m_nStart <= m_strValue.length())
    					setTest(m_nStart);
    			}
    		}, 200);
    	}
    }
    
    public Rectangle getRTFRect()
    {
    	return m_RTFRect;
    }

    public void setRTFRect(Rectangle rectRTF)
    {
    	m_RTFRect = rectRTF;
    }        
    
    public String getFontPath()
    {
    	return m_strFontPath;
    }
    
    public void setFontPath(String strFontPath)
    {
    	m_strFontPath = strFontPath;
    }
    
    public float getScale()
    {
    	return m_fScale;
    }
    
    public void setScale(float fScale)
    {
    	m_fScale = fScale;
    } 
	
	public void addView(View wndView)
	{
		m_wndEdit.addView(wndView);
	}
	
	public boolean isFinished()
	{	
		return hasFinished;
	}

	public void setFinished(boolean hasFinished)
	{
		this.hasFinished = hasFinished;
	}
	
	public EBookTextofAtom getTextAtom()
	{
		return m_wndEdit;
	}
	
	public void invalidate()
	{
		super.invalidate();
		if(m_wndEdit != null)
			m_wndEdit.invalidate();
	}
	
	public int getVoiceMediaType()
	{
		return m_nVoiceMediaType;
	}
	
	public int action( int wDispID, CVariantX[] pvaParam, CVariantX pvaRet ) throws PQScriptException
	{
		int ret = 0;
		
		// IDs 1 and 231 start voice and masking, and IDs 2 and 184 are accepted with no effect.
		// Any other ID is passed to getProperty, whose result is returned.
		switch(wDispID)
		{
			case 1:
			case 231:
				playTextAnimation();
				break;
			case 2:
			case 184:
				break;
			default:
				ret = getProperty( wDispID, pvaParam, pvaRet );
				break;
		}
	
		return ret;
	}	
    
    public int getProperty( int wPropID, CVariantX[] pvaParam, CVariantX pvaRet )
    {
        int ret = 3;

        switch( wPropID )
        {        
            // IDs 0 and 286 both read GDI property 286; every other ID returns 3 without touching
            // pvaRet.
            case 0:
            case 286:
                ret = get_GdiProperty(286, pvaParam, pvaRet);
                break;
            default:
            	return ret;
        }

        return ret;
    }

    public int setProperty(int wPropID, CVariantX[] pvaParam, CVariantX pvaRet)
    {
        int ret = 3;

        switch ( wPropID )
        {        
            // Mirrors getProperty: IDs 0 and 286 write GDI property 286, and others return 3.
            case 0:
            case 286:
            	ret = set_GdiProperty(286, pvaParam, pvaRet);
                break;
            default:
            	return ret;
        }

        return ret;
    }
    
    public MBizTTSManager getTTSManager()
    {
    	return m_TTSManager;
    }
    
    public boolean actionAtomExcute(boolean isCurrentPage)
    {
    	// Off the current page the atom is not played; only a completion flag left by earlier
    	// playback is reported.
    	if(isCurrentPage)
    		clickProc(m_wndView);
		
		if(m_bExcuteResult)
    	{
    		m_bExcuteResult = false;
    		return true; 
    	}
		
		return false;
    }
    
    public void onAtomExcute()
    {    
        // For audio, completion is reported at once. For TTS, it is reported only once the mask is
        // gone or is neither running nor accompanied by speech; in those cases course study is
        // also advanced. Otherwise the flag is cleared.
        if(m_nVoiceMediaType == 0) 
        { 
        	m_bExcuteResult = true; 
        }
        else if( m_nVoiceMediaType == 1 && objMaskingAnimation == null)
        {
        	m_bExcuteResult = true;
        	OnTextofAtom_OnCourseStudyEnded();
        }
        else if(m_nVoiceMediaType == 1 && objMaskingAnimation != null && !isPlayingMasking() && !m_TTSManager.isSpeaking())
        {
        	m_bExcuteResult = true;
        	OnTextofAtom_OnCourseStudyEnded();
        }          
        else
        {
        	m_bExcuteResult = false;
        }
    }
    
    public boolean getIsPlayingMedia()
    {
    	boolean isPlaying = false;
    	
    	if(m_objPlayer != null)
    		isPlaying = m_objPlayer.isPlaying();
    	
    	return isPlaying;
    }
    
    public boolean getIsPlayingTTS()
    {
    	return m_TTSManager.isSpeaking();
    }
}
