/*
 * Speaks a target atom's voice text through a text-to-speech manager as one animation step. toPlay
 * reads the text from the atom held by the attribute object. Global variables in that object then
 * pick the engine from the map given to setTTSManager2, and also set the locale, the speech rate
 * and a repeat count. It then starts speech with this core as the callback argument. A manager
 * must be set before toPlay: through setTTSManager when key -9001 is absent, through
 * setTTSManager2 when it is present.
 */
package com.bralador.pqbos.topanimation.animation;

import android.util.Log;

import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqcore.library.StringLib;

import java.util.HashMap;
import java.util.Locale;

public class SoundTTSAnimationCore extends AnimationBaseCore {

    /**
     * Same instance the base class holds through setAnimationAttrib; its target atom and global
     * variable dictionary drive every setting chosen in toPlay.
     */
    private SoundTTSAnimationAttrib m_animationAttrib;
    /**
     * Manager that speaks: set by setTTSManager, replaced in toPlay by the map entry when key
     * -9001 is present, and reused by stopSpeech.
     */
    private MBizTTSManager m_objMBizTTSManager;
    /**
     * Managers keyed by engine name, read only when key -9001 is present.
     */
    private HashMap<String, MBizTTSManager> m_TTsManagerMap;
    /**
     * Only read and written through isDestroy and setIsDestroy; nothing in this class acts on it.
     */
    private boolean m_bIsDestroy = false;

    /**
     * Creates its own attribute object and registers that same instance with the base class, so
     * both read one set of settings.
     */
    public SoundTTSAnimationCore() {
        m_animationAttrib = new SoundTTSAnimationAttrib();
        super.setAnimationAttrib(m_animationAttrib);
    }

    public SoundTTSAnimationCore(SoundTTSAnimationAttrib objAnimationAttrib) {
        m_animationAttrib = objAnimationAttrib;
        super.setAnimationAttrib(objAnimationAttrib);
    }

    @Override
    public void setTTSManager(MBizTTSManager objMBizTTSManager) { m_objMBizTTSManager = objMBizTTSManager; }

    @Override
    public void setTTSManager2(HashMap<String, MBizTTSManager> TTsManagerMap) { m_TTsManagerMap = TTsManagerMap; }

    @Override
    public void ToRunMode() { super.ToRunMode(); }

    @Override
    public void toPlay() {

        // Without a target atom there is nothing to speak, so play ends before any manager is
        // touched.
        Atom targetAtom = m_animationAttrib.getTargetAtom();
        if( targetAtom == null) return;

        String strText = targetAtom.getTextForVoice();
        // Line breaks become spaces so multi-line text is passed as one run; for example "a\nb"
        // becomes "a b".
        strText = strText.replaceAll("\n"," ");

        // Text that is only whitespace is skipped as well.
        if (StringLib.isEmpty(strText.trim()))	return;

        /** 전역 변수의 음성언어 값("엔진*언어")에 따라 TTS 엔진과 언어를 설정 **/
        if (true == m_animationAttrib.getGlobarVarDic().containsKey(-9001)) {
            // The value has the form engine*language: "E * en" splits on the asterisk into engine
            // "E" and language "en" after trimming. The engine name selects the manager from the
            // map, replacing any set through setTTSManager.
            String strGlobarValue = m_animationAttrib.GetGlobarValue(-9001);
            String[] arrStrLanguageInfo = strGlobarValue.split("\\*");
            String strEngine = arrStrLanguageInfo[0].trim();
            String strLang = arrStrLanguageInfo[1].trim();

            m_objMBizTTSManager = m_TTsManagerMap.get(strEngine);
            Locale locale = new Locale(strLang);

            m_objMBizTTSManager.setLocale(locale);
        }

        // Runs after the -9001 block, so its language overrides that one on whichever manager is
        // current. The language is the text before the first " *", e.g. "en *x" gives "en".
        if (true == m_animationAttrib.getGlobarVarDic().containsKey(-9002)) {
            String strGlobarValue = m_animationAttrib.GetGlobarValue(-9002);
            int index = strGlobarValue.indexOf(" *");
            String strLang = strGlobarValue.substring(0, index);

            Locale locale = new Locale(strLang);

            m_objMBizTTSManager.setLocale(locale);
        }

        m_animationAttrib.getAnimationSpeed();
        float fSpeechRate = 1.0f;
        // Each of the five listed labels maps to a rate from 0.3 to 2.0; any other label leaves
        // the default of 1.0.
        if (m_animationAttrib.getGlobarVarDic().containsKey(-1000)) {
            /** 사용자로 부터 음성말하기의 속도를 입력 받고 할당한다. */
            String strGlobarVar = m_animationAttrib.GetGlobarValue(-1000);

            if (strGlobarVar.equals("매우느림"))
                fSpeechRate = 0.3f;
            else if (strGlobarVar.equals("느림"))
                fSpeechRate = 0.7f;
            else if (strGlobarVar.equals("보통"))
                fSpeechRate = 1.0f;
            else if (strGlobarVar.equals("빠름"))
                fSpeechRate = 1.4f;
            else if (strGlobarVar.equals("매우빠름"))
                fSpeechRate = 2.0f;
        }

        // This switch applies only when -1000 is absent; e.g. getSpeech() of 5
        // gives 1.4 and any unlisted value gives 1.0.
        if (!m_animationAttrib.getGlobarVarDic().containsKey(-1000)) switch (m_animationAttrib.getSpeech())
        {
            case -10:
                fSpeechRate = 0.3f;
                break;
            case -5:
                fSpeechRate = 0.7f;
                break;
            case 0:
                fSpeechRate = 1.0f;
                break;
            case 5:
                fSpeechRate = 1.4f;
                break;
            case 10:
                fSpeechRate = 2.0f;
                break;
            default:
                fSpeechRate = 1.0f;
                break;
        }
        // The chosen rate is applied as the speech rate.
        m_objMBizTTSManager.setSpeechRate(fSpeechRate);
        // Called after setLocale, so the attribute object's country info is the last locale
        // setting the manager receives before speaking.
        m_objMBizTTSManager.setLocaale(m_animationAttrib.getTTSCountryInfo());

        // With key -1002 the text goes through startSpeech2 that many times, e.g. "3" gives three
        // calls. A count of 0 or less speaks nothing, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (m_animationAttrib.getGlobarVarDic().containsKey(-1002)) {
            String strCount = m_animationAttrib.GetGlobarValue(-1002);
            int nIterator = Integer.parseInt(strCount);
            for (int i = 0; i < nIterator; i++) m_objMBizTTSManager.startSpeech2(strText, this);
        }
        else
        {
            Log.e("/////////////////strText", ""+strText);
            // Without a repeat count the text is spoken once, with this core passed as the
            // animation.
            m_objMBizTTSManager.startSpeech(strText, (AnimationBaseCore) this);
        }
    }

    /**
     * Stops whichever manager was current last, which may be the map entry chosen in toPlay.
     */
    public void stopSpeech() {
        m_objMBizTTSManager.stopSpeech();
    }

    public boolean isDestroy() {
        return m_bIsDestroy;
    }

    public void setIsDestroy(boolean isDestroy) {
        this.m_bIsDestroy = isDestroy;
    }
}
