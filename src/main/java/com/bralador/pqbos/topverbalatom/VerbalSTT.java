/*
 * Puts a tappable speech-recognition control on screen and turns recognized text into animation
 * events. createControl builds the VerbalSTTofAtom view, wires its tap handlers and registers this
 * object as the recognizer's listener. Taps, script actions and the polling call actionAtomExcute
 * then start or stop recognition through that view. Text passed to raw_ExcuteCommand is matched
 * against the attribute's voice command table, and onAtomExcute sets a flag that the next poll
 * reports once. Most methods use m_wndAtom without a null check, so createControl must run before
 * them.
 */
package com.bralador.pqbos.topverbalatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topverbalatom.component.SpeechRecognize;
import com.bralador.pqbos.topverbalatom.component.VoiceCommand;
import com.bralador.pqbos.topverbalatom.component.VoiceCommandTable;
import com.bralador.pqbos.topverbalatom.control.VerbalSTTofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class VerbalSTT extends Look implements SpeechRecognize.OnAtomExcuteListenr {
	protected VerbalSTTofAtom m_wndAtom = null;
	/**
	 * Set by onAtomExcute and cleared by the next actionAtomExcute call, which therefore returns
	 * true once per callback.
	 */
	private boolean m_bExcuteResult = false;
	
	public VerbalSTT() {

	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	public void createWindowAtom(Context context, ViewGroup subView) {
		super.createWindowAtom(context, subView);
	}

	protected View createControl(Context context) {
		// The view is built on the document's activity context rather than the context passed in,
		// and it is given this object.
		m_wndAtom = new VerbalSTTofAtom(m_objDoc.getActivityCtx(), this);
		m_wndAtom.setLandStyle(getAttrib());
		setEventListener(m_wndAtom);
		// Registering here routes the recognizer's onAtomExcute callback back to this object.
		m_wndAtom.getSpeechRecognize().setOnAtomExcuteListener(this);
		return m_wndAtom;
	}


	protected void setEventListener(VerbalSTTofAtom wndImage) {
		wndImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PlayAnimation(100);
				// A tap toggles recognition: it stops when the recognizer reports it is enabled;
				// otherwise it starts and plays the recognition view if the control has one.
				if (m_wndAtom.getSpeechRecognize().isVoiceRecoEnable()) {
					m_wndAtom.stopSpeechRecognize();
				}
				else {
					m_wndAtom.startSpeechRecognize();
					if (m_wndAtom.getrecognitionView() != null)
					{
						m_wndAtom.getrecognitionView().play();
					}
				}
			}
		});

		wndImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				PlayAnimation(101);

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	@Override
	public void onDestroyProc() {
		m_wndAtom.onDestroyProc();

		super.onDestroyProc();
	}

	public void onPauseProc() {
		m_wndAtom.onPauseProc();
	}


	public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// IDs 1 and 286 both read GDI property 286, and any other ID returns 3.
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
		int nResult = 3;

		// IDs 0 and 203 go to item property 203, and IDs 1 and 286 go to GDI property 286;
		// unmatched IDs keep the result 3.
		switch(wNameID) {
		case 0:
		case 203:
			nResult = set_ItemProperty(203, pvaArgs, pValue);
			break;
		case 1:
			nResult = set_GdiProperty(286, pvaArgs, pValue);
			break;
		case 286:
			nResult = set_GdiProperty(286, pvaArgs, pValue);
			break;
		}

		return nResult;
	}

	public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {

		return set_ItemProperty(m_wndAtom, wNameID, pvaArgs, pValue);
	}

	public int set_ItemProperty(VerbalSTTofAtom wndTTS, int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		switch(wNameID) {
		case 203:
			if (wndTTS == null)
				return 0;

			pValue.getType();
			break;


		}

		return 0;
	}

	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		// The IDs work in pairs: 2 and 2020 start recognition, 3 and 2004 stop it, and 4 and 2024
		// configure it. Any other ID falls back to getProperty, so 1 or 286 reads a value and the
		// rest return 3.
		switch(wPropID) {
		case 2:
			m_wndAtom.startSpeechRecognize();
			break;
		case 3:
			m_wndAtom.stopSpeechRecognize();
			break;
		case 4:
			return raw_ConfigSpeechRecognize(pvaArgs, pRetVal);
			
		case 2004:
			m_wndAtom.stopSpeechRecognize();
			break;

		case 2020:
			m_wndAtom.startSpeechRecognize();
			break;

		case 2024:
			return raw_ConfigSpeechRecognize(pvaArgs, pRetVal);

		default:
			return getProperty(wPropID, pvaArgs, pRetVal);
		}

		return 0;
	}

	public int raw_ConfigSpeechRecognize(CVariantX[] pvaArgs, CVariantX pRetVal) {
		// At least two arguments are required, otherwise 9 is returned; the first argument is
		// never read.
		if (pvaArgs == null || 2 > pvaArgs.length)
		{
			return 9;
		}
		
		String codeLang = "ko";  //default "ko"
		int nPause = 1000;
		
		int nArgCount = pvaArgs.length;
		
		// With exactly two arguments, such as [x, "en"], the language becomes "en" and the pause
		// stays 1000; a third argument overrides the pause.
		if (1 < nArgCount) {
			codeLang = pvaArgs[1].toStringX();
		}
	
		if (2 < nArgCount) {
			nPause = pvaArgs[2].toInt();
		}
		
		
		m_wndAtom.configSpeechRecognize(codeLang, nPause);
		return 0;
	}
	
	public void raw_ExcuteCommand(String strText)
	{
		// Spaces are stripped from the text and from each command's words, so spacing is ignored:
		// "turn on" matches "turnon".
		strText = strText.replace(" ", "");

		VoiceCommand voiceCommand;
		VoiceCommandTable voiceCommandTable = ((VerbalSTTAttrib) m_pAttrib).getVoiceCommandTable();
		for (int i=0; i<voiceCommandTable.getVoiceCommandList().size(); i++)
		{
			voiceCommand = voiceCommandTable.getVoiceCommandList().get(i);
			
			String strSubject = voiceCommand.getSubjectText().replace(" ", "");
			String strVerb = voiceCommand.getVerbText().replace(" ", "");
			voiceCommand.getTargetText();
			String strCommand = voiceCommand.getCommandText();
			
			// only the verb decides whether a command fires
			if ((strText.contains(strSubject)) || true)
			{
				if (strText.contains(strVerb)) {
					// Each command whose verb appears in the text fires, so one utterance can
					// trigger several animation events, in list order.
					m_objDoc.getAnimationManager().PlayAnimationDetailEvent(strCommand);
				}

			}
		}
	}

	@Override
	public boolean actionAtomExcute(boolean bFirstRun) {
		if(bFirstRun) {
			// Recognition starts only on the first poll; later polls only check for a completed
			// recognition.
			m_wndAtom.startSpeechRecognize();
		}

		if(m_bExcuteResult == true) {
			m_bExcuteResult = false;
			return true;
		}

		return false;
	}

	@Override
	public void onAtomExcute() {
		m_bExcuteResult = true;
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);

		m_wndAtom. startAnimation(animation);
	}
}
