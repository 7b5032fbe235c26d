/*
 * Runs a figure atom on a page: it builds the figure view with the text style and rotation from
 * its attributes, and it plays the atom's voice either as an audio file or as text-to-speech.
 * createControl is the entry point. It enlarges the atom rectangle for a speech-balloon tail,
 * builds the view, prepares the TTS manager and copies the voice stream to a temp file whose path
 * later playback reads. actionAtomExcute starts playback on its first run. Completion comes back
 * through onAtomExcute, which sets m_bExcuteResult; actionAtomExcute then reports that result once
 * and clears it.
 */
package com.bralador.pqbos.topebookatom;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topanimation.animation.custom.TextWaveAnimation;
import com.bralador.pqbos.topatom.EBookTouch;
import com.bralador.pqbos.topebookatom.components.Figure.SpeechBalloonFigureModel;
import com.bralador.pqbos.topebookatom.control.EBookFigureOfAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topview.RichTextAtomView;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class EBookFigure extends EBookTouch implements MBizTTSManager.OnAtomExcuteListenr {

	/**
	 * Figure view that holds the rich text and the figure text views; created in createControl, so
	 * methods that use it need createControl to have run first.
	 */
	protected EBookFigureOfAtom m_wndImage = null;
	/**
	 * Extra space added on each side to fit a speech-balloon tail outside the body; stays all zero
	 * for other figures.
	 */
	protected Rect m_PaddingRect = null;
	protected Rectangle m_RTFRect = null;

	private MediaPlayer m_objPlayer; // 사운드 플레이어
	private String m_sMediaFilePath; // 멀티미디어 파일 주소
	private int m_nVoiceMediaType;
	private MBizTTSManager m_TTSManager;
	private String m_strTTS;
	private LightJDoc mLightJDoc;
	private boolean isPlayingTTSVoice;
	private AudioManager mAudioManager;
	/**
	 * Completion flag set by onAtomExcute and cleared by the next actionAtomExcute that reads it.
	 */
	private boolean m_bExcuteResult;

	@Override
	public void createWindowAtom(Context context, ViewGroup oParentLayout) {
		EBookFigureAttrib Attrib = (EBookFigureAttrib) getAttrib();
		if (Attrib.getFigureModelBase() instanceof SpeechBalloonFigureModel) {
			((SpeechBalloonFigureModel) Attrib.getFigureModelBase()).getTailPoint();
		}
		super.createWindowAtom(context, oParentLayout);
	}

	@Override
	protected View createControl(Context context) {
		// The padding rect must exist before initRectangleOfAtom writes into it, which is why it
		// is reset first.
		String strRTFPath = StringLib.getFontPath(m_objDoc.getFilePath());
		m_PaddingRect = new Rect(0, 0, 0, 0);
		if (isSpeechBalloonFigureModel())
		{
			initRectangleOfAtom(getTailPoint());
		}
		m_wndImage = new EBookFigureOfAtom(m_objDoc.getActivityCtx(), this);
		m_wndImage.setLandStyle(getAttrib(), strRTFPath, getRtfScale());
		setFigureAngle(((EBookFigureAttrib) getAttrib()).getRotateAngle());

		// Read before initTTS and mediaStreamToTempFile so playAudioTTS and onAtomExcute can
		// branch on it; 0 means audio file, 1 means TTS.
		m_nVoiceMediaType = ((EBookFigureAttrib) m_pAttrib).getVoiceInfo().getVoiceMediaType();
		initTTS();
		mediaStreamToTempFile();
		// The displayed text is kept as the fallback speech text and as the test in
		// containsTTSWord.
		m_strValue = m_wndImage.getText();

		return m_wndImage;
	}

	/**
	 * Grows the atom rectangle so a tail point outside the body fits. Each axis takes at most one
	 * side of padding, and a tail inside the body changes nothing. Example: rect x=100, y=50,
	 * w=200, h=80 with tail (-30, 120) gives padding left 30 and bottom 40, and a new rect x=70,
	 * y=50, w=230, h=120.
	 */
	protected void initRectangleOfAtom(Point tailPoint) {
		Rectangle tempRecRectangle = getRect();
		Rect rAtom = new Rect(tempRecRectangle.getX(), tempRecRectangle.getY(), tempRecRectangle.getRight(), tempRecRectangle.getBottom());

		if (tailPoint.x < 0) {
			m_PaddingRect.left = -tailPoint.x;
			rAtom.left = tempRecRectangle.getX() - m_PaddingRect.left;
			rAtom.right = tempRecRectangle.getRight();
		} else if (tailPoint.x > +tempRecRectangle.getWidth()) {
			m_PaddingRect.right = tailPoint.x - tempRecRectangle.getWidth();
			rAtom.left = tempRecRectangle.getX();
			rAtom.right = tempRecRectangle.getRight() + m_PaddingRect.right;
		}

		if (tailPoint.y < 0) {
			m_PaddingRect.top = -tailPoint.y;
			rAtom.top = tempRecRectangle.getY() - m_PaddingRect.top;
			rAtom.bottom = tempRecRectangle.getBottom();
		} else if (tailPoint.y > +tempRecRectangle.getHeight()) {
			m_PaddingRect.bottom = tailPoint.y - tempRecRectangle.getHeight();
			rAtom.top = tempRecRectangle.getY();
			rAtom.bottom = tempRecRectangle.getBottom() + m_PaddingRect.bottom;
		}

		setRect(new Rectangle(rAtom.left, rAtom.top, rAtom.right - rAtom.left, rAtom.bottom - rAtom.top));
	}

	/**
	 * Picks the rich-text scale from the device class. The FHD case subtracts a fixed amount; for
	 * example, a global scale of 3.0 in one-page mode gives 1.98. Tablets use 75% of the global
	 * scale and all other devices use 27%.
	 */
	protected float getRtfScale() {
		float fValue = GraphicLib.s_fScale;
		if (GraphicLib.isGalFHD()) {
			float val;
			// display mode 1: one-page mode
			if (m_objDoc.getEnvironmentInfo().getDispalyMode() == 1) {
				val = 1.02f;
			} else {
				val = 1.15f;
			}
			fValue = GraphicLib.s_fScale - val;
		} else if (GraphicLib.isGalTab()) {
			fValue = GraphicLib.s_fScale * .75f;
		} else {
			fValue = GraphicLib.s_fScale * 0.27f;
		}
		return fValue;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		int nVersion;
		nVersion = ar.getVersion("__CAtom");
		if (true == ar.isStored()) {

		} else {
			// Archives older than version 105 carry no RTF rect, so m_RTFRect stays null for them.
			if (nVersion >= 105) {
				m_RTFRect = ar.toRectangle();
			}
		}
	}

	protected boolean isSpeechBalloonFigureModel() {

		if (((EBookFigureAttrib) getAttrib()).getFigureModelBase() instanceof SpeechBalloonFigureModel) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The cast needs a speech-balloon model; createControl calls this only after
	 * isSpeechBalloonFigureModel returns true.
	 */
	protected Point getTailPoint() {
		return ((SpeechBalloonFigureModel) ((EBookFigureAttrib) getAttrib()).getFigureModelBase()).getTailPoint();
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		// For a text wave that has not finished, the static figure text view is taken out. Touch
		// events go to the RTF view when its builder holds an empty string, and to the figure text
		// view otherwise.
		if (m_Animation instanceof TextWaveAnimation) {
			if (!m_Animation.isDone()) {
				m_wndImage.removeView(m_wndImage.getFiguretextView());
				if (((RichTextAtomView) m_wndImage.getRTFView()).getStringBuilder() != null && ((RichTextAtomView) m_wndImage.getRTFView()).getStringBuilder().toString().equals("")) {
					m_wndImage.setEventListener(m_wndImage.getRTFView());
				} else {
					m_wndImage.setEventListener(m_wndImage.getFiguretextView());
				}
			} else {
				m_Animation.setPlayingAnimation(true);
			}
		}
		m_wndImage.startAnimation(animation);
	}

	@Override
	public void clearAnimation() {
		super.clearAnimation();
		m_strValue = m_wndImage.getText().toString();
		setDoAnimation(false);
		// Rebuilds the views with setLandStyle because startAnimation removed the figure text
		// view, then picks the event listener by the same rule.
		if (getAnimation() instanceof TextWaveAnimation) {
			m_wndImage.removeAllViews();
			String strRTFPath = StringLib.getFontPath(m_objDoc.getFilePath());
			m_wndImage.setLandStyle(getAttrib(), strRTFPath, getRtfScale());
			if (((RichTextAtomView) m_wndImage.getRTFView()).getStringBuilder() != null && ((RichTextAtomView) m_wndImage.getRTFView()).getStringBuilder().toString().equals("")) {
				m_wndImage.setEventListener(m_wndImage.getRTFView());
			} else {
				m_wndImage.setEventListener(m_wndImage.getFiguretextView());
			}
		}
	}

	/**
	 * Adds any existing rotation to the given angle, so a base of 30 and an argument of 45 give
	 * 75. A from-equals-to RotateAnimation with fill-after then holds the view at that angle
	 * around its center.
	 */
	public void setFigureAngle(int nRotateAngle) {

		int nBaseRotate = getRotateAngle();
		if (nBaseRotate != 0)
			nRotateAngle += nBaseRotate;

		setRotateAngle(nRotateAngle);

		Animation an = new RotateAnimation((float) nRotateAngle, (float) nRotateAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		an.setDuration(10);
		an.setFillAfter(true);

		m_wndImage.clearAnimation();
		m_wndImage.startAnimation(an);
	}

	@Override
	public void onDestroyProc() {
		super.onDestroyProc();
		deleteTempFiles(getTempPath());
	}

	public Rect getPaddingRect() {
		return m_PaddingRect;
	}

	public void setPaddingRect(Rect paddingRect) {
		m_PaddingRect = paddingRect;
	}

	public Rectangle getRTFRect() {
		return m_RTFRect;
	}

	public void setRTFRect(Rectangle rtfRect) {
		m_RTFRect = rtfRect;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		m_wndImage.invalidate();
	}

	@Override
	public void addView(View v) {
		m_wndImage.addView(v);
	}

	public EBookFigureOfAtom getFigureAtom() {
		return m_wndImage;
	}

	@Override
	public String getTextForVoice() {
		return m_wndImage.getText();
	}

	@Override
	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

		// Only ID 286 is handled and goes to the GDI property code; any other ID returns 3.
		switch (wNameID) {
			case 286:
				return get_GdiProperty(286, pvaArgs, pRetVal);
		}
		return 3;
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

		switch (wNameID) {
			case 286:
			// ID 0 is routed the same way as 286.
			case 0:
				return set_GdiProperty(286, pvaArgs, pRetVal);
		}

		return 3;
	}

	// voice media type 0: audio file, 1: TTS
	public void playAudioTTS() {
		if (m_nVoiceMediaType == 0) {
			executeVoiceMediaPlay();
		} else if (m_nVoiceMediaType == 1) {
			executeTTS();
		}
	}

	/**
	 * Works as a toggle. While audio plays, the player is stopped and completion is reported at
	 * once. Otherwise the document's other voice media is stopped first, then a new player is
	 * prepared, or an existing but idle one is rebuilt from the start.
	 */
	public void executeVoiceMediaPlay() {
		if (isPlayingAudio()) {
			stopAudioPlay();
			m_objPlayer = null;
			onAtomExcute();
		} else {
			m_objDoc.stopMediaVoice(this);
			if (m_objPlayer == null) {
				initAudioPlay(m_sMediaFilePath);
				executeMediaPlay();
			} else {
				restartAudioPlay();
			}
		}

	}

	public void executeMediaPlay() {
		if (m_sMediaFilePath != null) {
			// The Handler binds to the calling thread's looper and starts playback 100 ms later.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					executeAudioPlay();

				}
			}, 100);
		}
	}

	/**
	 * Copies the voice stream into the temp dir. For example, a real path ending "/b.mp3" becomes
	 * "<hex hash>_b.mp3". Write errors are only logged, and m_sMediaFilePath still points at the
	 * temp file afterwards.
	 */
	private void mediaStreamToTempFile() {
		String sMediaFilePath;
		sMediaFilePath = ((EBookFigureAttrib) m_pAttrib).getVoiceInfo().getVoiceMediaFilePath();

		DataInputStream MediaStream;
		MediaStream = ((EBookFigureAttrib) m_pAttrib).getVoiceInfo().getWaveMemoryStream();

		String strTempDir = FileLib.getTempDir();
		String strRealPath = FileLib.getRealFilepath(sMediaFilePath, m_objDoc.getProjectName());
		// The file name is prefixed with a hash of the real path, so audio files with the same
		// name in different folders get their own temp files.
		int nPos = strRealPath.lastIndexOf("/");
		String strFileName = Integer.toHexString(strRealPath.hashCode()) + "_" + strRealPath.substring(nPos + 1);
		File tempFile = null;
		tempFile = new File(strTempDir, strFileName);
		try {
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			FileLib.writeFile(tempFile, MediaStream);
		} catch (FileNotFoundException e) {
			if (tempFile.isDirectory()) {
				Log.e("EBookFigure", "MediaFile is Directory. Please check the Path");
			} else
				Log.e("EBookFigure", "No MediaFile Detected. Please check the Path");
		} catch (IOException e) {
			Log
					.e("EBookFigure",
							"Reading File Error. Please check the file -- mediaStreamToTempFile");
		}
		m_sMediaFilePath = tempFile.getPath();
	}

	// Media 설정하는 함수
	protected void initAudioPlay(String strFilePath) {
		if (m_objPlayer != null) {
			m_objPlayer.release();
		}
		m_objPlayer = new MediaPlayer();
		try {
			m_objPlayer.setDataSource(strFilePath);
			m_objPlayer.prepare();
		} catch (IOException e) {
			Log
					.e("EBookFigure",
							"Reading File Error. Please check the file -- initAudioPlay");
			m_objPlayer.release();
			m_objPlayer = null;
		} catch (IllegalStateException e) {
			Log.e("EBookFigure", "Playing State Error.");
		}
	}

	// 오디어 플레이
	protected void executeAudioPlay() {
		if (m_objPlayer != null) {
			// The completion listener feeds onAtomExcute, which marks audio playback as finished
			// for actionAtomExcute.
			m_objPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					onAtomExcute();
				}
			});
			m_objPlayer.start();
		}
	}

	/**
	 * A paused player counts as not playing, so a later executeVoiceMediaPlay restarts it from the
	 * beginning rather than resuming.
	 */
	private boolean isPlayingAudio() {
		if (m_objPlayer == null) {
			return false;
		} else if (m_objPlayer.isPlaying() == false) {
			return false;
		}
		return true;
	}

	// 오디오 스톱
	protected void stopAudioPlay() {
		if (m_objPlayer != null) {
			m_objPlayer.stop();
			// After stop the player is released and dropped; releaseAudio does nothing once
			// this has run.
			m_objPlayer.release();
			m_objPlayer = null;
		}
	}

	// 오디오 멈춤
	protected void pauseAudioPlay() {
		if (m_objPlayer != null) {
			m_objPlayer.pause();
		}
	}

	/**
	 * Playback starts over from the beginning, because the player is released and prepared again.
	 */
	protected void restartAudioPlay() {
		stopAudioPlay();
		initAudioPlay(m_sMediaFilePath);
		executeAudioPlay();
	}

	public void releaseAudio() {
		if (m_objPlayer != null) {
			m_objPlayer.release();
		}
	}

	public void executeTTS() {
		if (containsTTSWord() == false) {
			return;
		}

		// A call while speech is running stops it and builds a new manager. initTTS only rebuilds
		// the manager, so speech stays stopped until the next call.
		if (isPlayingTTS() == true) {
			m_TTSManager.stopSpeech();
			stopTTSVoice();
			initTTS();
		} else {
			// Speech from other atoms in the document is stopped before this atom speaks.
			m_objDoc.stopTTSVoice();
			if (containsTTSWord() == true) {
				executeVoiceTTS();
			}
		}
	}

	private void executeVoiceTTS() {

		// The attribute's voice text wins over the displayed text when it is not empty.
		if (StringLib.isEmpty(((EBookFigureAttrib) m_pAttrib).getVoiceInfo().getVoiceText()) == true) {
			m_strTTS = m_strValue;
		} else {
			m_strTTS = ((EBookFigureAttrib) m_pAttrib).getVoiceInfo().getVoiceText();
		}

		if (StringLib.isEmpty(m_strTTS) != true) {
			// The playing flags are set only when the manager returns 0.
			if (m_TTSManager.playTranslatorTextToSpeech(m_strTTS) == 0) {
				setIsTTSVoice(true);
				m_TTSManager.setSpeaking(true);
			}
		}
	}

	/**
	 * Builds a fresh TTS manager every time it is called; each call replaces the earlier one
	 * without stopping it, so executeTTS stops speech before calling it.
	 */
	public void initTTS() {
		mLightJDoc = getDocument();

		Handler mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// TTS events are forwarded to the document's script actions
				switch (msg.what) {
					// Start and end events run the matching script actions of this atom's script
					// index. Returning false lets the Handler's own handleMessage run as well.
					case 203:
						getDocument().executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_TTS_START, null, true);
						break;
					case 204:
						getDocument().executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_TTS_END, null, true);
						break;
				}
				return false;
			}
		});

		m_TTSManager = new MBizTTSManager(mContext, mHandler, mLightJDoc);
		m_TTSManager.setTargetLanguage(((EBookFigureAttrib) m_pAttrib).getLanguageCode());
		m_TTSManager.setTtsLanguage(((EBookFigureAttrib) m_pAttrib).getLanguageCode());
		// Pitch and speech rate are both fixed at 0.8.
		m_TTSManager.setPitch(0.8f);
		m_TTSManager.setSpeechRate(0.8f);
		m_TTSManager.setOnAtomExcuteListener(this);

		mAudioManager = (AudioManager) mLightJDoc.getActivityCtx().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Returns true when either the displayed text or the voice text is non-empty, so speech has
	 * something to say.
	 */
	private boolean containsTTSWord() {
		if (StringLib.isEmpty(m_strValue) == false) {
			return true;
		}

		if (StringLib.isEmpty(((EBookFigureAttrib) m_pAttrib).getVoiceInfo().getVoiceText()) == false) {
			return true;
		}
		return false;
	}

	private boolean isPlayingTTS() {
		return m_TTSManager.isSpeaking();
	}

	public void stopTTSVoice() {
		// Acts only when this atom marked its own speech as playing.
		if (isPlayingTTSVoice == true) {
			setIsTTSVoice(false);
			m_TTSManager.stopSpeech();
		}
	}

	public void setIsTTSVoice(boolean isTTSVoice) {
		isPlayingTTSVoice = isTTSVoice;
	}

	@Override
	public boolean actionAtomExcute(boolean isFirstRun) {
		if (isFirstRun == true) {
			playAudioTTS();
		}

		if (m_bExcuteResult == true) {
			m_bExcuteResult = false;
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void onAtomExcute() {
		// Audio completion always counts as done. TTS counts as done only when the manager has
		// stopped speaking, and that also clears the playing flag. Other media types leave the
		// flag untouched.
		if (m_nVoiceMediaType == 0) {
			m_bExcuteResult = true;
		} else if (m_nVoiceMediaType == 1) {
			if (m_TTSManager.isSpeaking() == false) {
				isPlayingTTSVoice = false;
				m_bExcuteResult = true;
			}
		}
	}
}
