/*
 * Shows a text-to-speech control whose source text is spoken through the TTS manager of a
 * VerbalTTSofAtom view. createControl builds the view and wires taps to animations. Script actions
 * and the polling call actionAtomExcute start or stop speech, and each start first applies the
 * attribute's sound volume. When the manager reports the end of speech, onAtomExcute fires the
 * TTS-end script event and sets a flag that the next poll returns once. m_bIsSpeaking tracks the
 * start/stop toggle between polls, and most methods use m_wndAtom without a null check.
 */
package com.bralador.pqbos.topverbalatom;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topverbalatom.control.VerbalTTSofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class VerbalTTS extends Look implements MBizTTSManager.OnAtomExcuteListenr {
	protected VerbalTTSofAtom m_wndAtom = null;
	private LightJDoc mLightDoc;
	private boolean m_bExcuteResult = false;
	/**
	 * Toggle state for the first-run branch of actionAtomExcute; it is cleared when speech
	 * completes or through set_bIsSpeaking.
	 */
	private boolean m_bIsSpeaking = false;


	public VerbalTTS() {

	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	public void createWindowAtom(Context context, ViewGroup subView) {
		super.createWindowAtom(context, subView);
		// Registers the listener again after the base setup, then caches the document that
		// actionAtomExcute later takes the activity context from.
		m_wndAtom.getTTSManager().setOnAtomExcuteListener(this);

		mLightDoc = getDocument();
	}

	protected View createControl(Context context) {
		m_wndAtom = new VerbalTTSofAtom(m_objDoc.getActivityCtx(), this);
		m_wndAtom.getTTSManager().setOnAtomExcuteListener(this);
		setEventListener(m_wndAtom);
		return m_wndAtom;
	}


	protected void setEventListener(VerbalTTSofAtom wndImage) {
		wndImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PlayAnimation(100);

			}
		});

		wndImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				PlayAnimation(101);
				return false;
			}
		});
	}

	@Override
	public void onDestroyProc() {
		m_wndAtom.onDestroyProc();

		super.onDestroyProc();
	}

	public void onResumeProc() {
		m_wndAtom.onDestroyProc();
	}


	public void startVoice(String strText) {
		// The attribute volume becomes a fraction string, so 100 gives "1.0" and 55 gives "0.55".
		// It is placed in the TTS parameters before speech starts.
		m_wndAtom.getTTSManager().getTTsParam().put("volume", String.valueOf(((((VerbalTTSAttrib)getAttrib()).getSoundVolume()))/100.0));
				m_wndAtom.startVoice(strText);
	}

	public void setEventHandler(Handler handler) {
		m_wndAtom.setEventHandler(handler);
	}


	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wNameID) {
			case 1:
				return get_GdiProperty(286, pvaArgs, pRetVal);
			case 286:
				return get_GdiProperty(286, pvaArgs, pRetVal);
			default:
				return 3;
		}
	}

	@Override
	public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		switch(wNameID) {
		case 0:
		case 203:
			return set_ItemProperty(203, pvaArgs, pValue);

		case 1:
			return set_GdiProperty(286, pvaArgs, pValue);
		case 286:
			return set_GdiProperty(286, pvaArgs, pValue);
		default:
			return 3;
		}
	}

	public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {

		return set_ItemProperty(m_wndAtom, wNameID, pvaArgs, pValue);
	}

	public int set_ItemProperty(VerbalTTSofAtom wndTTS, int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		switch(wNameID) {
			case 203:
				if (wndTTS == null)
					return 0;

				pValue.getType();
				break;

		}

		return 0;
	}


	/**
	 * 2 and 2022 apply the volume and start speech with empty text, 3 and 2023 stop it, and 4 and
	 * 2024 configure language and voice. Any other ID falls back to getProperty, which returns 3
	 * unless the ID is 1 or 286.
	 */
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wPropID) {
			case 2:
				m_wndAtom.getTTSManager().getTTsParam().put("volume", String.valueOf(((((VerbalTTSAttrib)getAttrib()).getSoundVolume()))/100.0));
				m_wndAtom.startVoice("");
				break;
			case 3:
				m_wndAtom.stopVoice();
				break;
			case 4:
				return raw_ConfigTtsSoundAction(pvaArgs, pRetVal);

			case 2022:
				m_wndAtom.getTTSManager().getTTsParam().put("volume", String.valueOf(((((VerbalTTSAttrib)getAttrib()).getSoundVolume()))/100.0));
				m_wndAtom.startVoice("");
				break;
			case 2023:
				m_wndAtom.stopVoice();
				break;

			case 2024:
				return raw_ConfigTtsSoundAction(pvaArgs, pRetVal);

			default:
				return getProperty(wPropID, pvaArgs, pRetVal);
		}

		return 0;
	}

	public int raw_ConfigTtsSoundAction(CVariantX[] pvaArgs, CVariantX pRetVal) {
		// Fewer than two arguments returns 9; the first argument is ignored and the second sets
		// the language.
		if (pvaArgs == null || 2 > pvaArgs.length)
		{
			return 9;
		}

		String codeLang = "ko";
		int nVoiceType = 0;

		int nArgCount = pvaArgs.length;
		if (1 < nArgCount)
		{
			codeLang = pvaArgs[1].toStringX();
		}

		if (2 < nArgCount)
		{
			// The third argument is compared with the localized female and male labels: male gives
			// voice type 1, while female or any other text leaves 0.
			String strVoiceType = pvaArgs[2].toStringX();
			if (strVoiceType.equals(mContext.getText(R.string.verval_tts_female)))
			{
				nVoiceType = 0;
			}
			else if (strVoiceType.equals(mContext.getText(R.string.verval_tts_male)))
			{
				nVoiceType = 1;
			}
		}

		m_wndAtom.configTtsSoundAction(codeLang, nVoiceType);
		return 0;
	}

	@Override
	public boolean actionAtomExcute(boolean bFirstRun) {
		if(bFirstRun) {
			// On the first poll, a trigger that arrives while speaking stops the voice instead of
			// restarting it.
			if (m_bIsSpeaking)
			{
				m_wndAtom.stopVoice();
				m_bIsSpeaking = !m_bIsSpeaking;
			}
			else
			{
				m_bIsSpeaking = !m_bIsSpeaking;

				Context context = mLightDoc.getActivityCtx();
				AudioManager audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
				int nSysVol = getDocument().getSysVolume();
				int nCurVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

				// reapply the media stream volume before speaking
				if (nSysVol != -1 && nSysVol == nCurVol) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nSysVol, 0);
				}
				else {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nCurVol, 0);
				}

				// Speaks the control's own source text, with the attribute volume applied through
				// startVoice.
				startVoice(m_wndAtom.getSourceText());
			}
		}

		// A completion reported by onAtomExcute is returned once, and it also resets the toggle so
		// the next trigger starts speech again.
		if(m_bExcuteResult == true) {
			m_bExcuteResult = false;
			m_bIsSpeaking = false;
			return true;
		}

		return false;
	}

	public void set_bIsSpeaking(boolean bIsSpeaking)
	{
		this.m_bIsSpeaking = bIsSpeaking;
	}

	@Override
	public void onAtomExcute() {
		// The TTS-end script event runs for this atom's script index before the flag for the next
		// poll is set.
		getDocument().executeScriptAction(getScriptIndex(), EVS_TYPE.EVS_A_TTS_END, null, true);
		m_bExcuteResult = true;
	}
}
