/*
 * Speaks text through Android TextToSpeech for animation objects, choosing the voice language from
 * the text and a stored locale code, and queuing text that arrives while something is already
 * being spoken. The constructor creates the main engine; on a successful init it applies the
 * language, pitch and speak parameters and installs the progress listener. The startSpeech methods
 * either speak at once with QUEUE_FLUSH and raise m_bSpeaking, or append the text to m_TTS_Q. The
 * listener's onDone feeds the next queued text to startSpeechQueue and, once nothing is left, ends
 * the attached animation on the main looper. stopSpeech clears the queues, flags the animations as
 * destroyed and stops the engine, so the callbacks and the public methods share the same fields.
 */
package com.bralador.pqbos.topanimation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.EngineInfo;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.bralador.pqbos.topanimation.animation.SoundAnimationCore;
import com.bralador.pqbos.topanimation.animation.SoundTTSAnimationCore;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.define.RECSETTING;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

public class MBizTTSManager_old
{
    /**
     * Main engine used by every speak, stop and setLanguage call; the constructor assigns it
     * before its init callback runs.
     */
    private TextToSpeech m_objTextToSpeech;

    /**
     * Extra parameters passed to every speak call; it stays empty until setOnTTSSetting runs after
     * a successful init.
     */
    private HashMap<String, String> parameters = new HashMap<String, String>();

    /**
     * Volume string written into parameters under KEY_PARAM_VOLUME.
     */
    private String m_TTS_VOLUME = "1";

    /**
     * Speech rate; setting() applies it to the engine, and the locale helpers receive it as their
     * rate argument.
     */
    private double m_TTS_RATE = 1.0;

    /**
     * Locale code as used below: 1 Korean, 0 or 2 English, 3 Japanese, 4 Chinese; per-text
     * language detection in startSpeechQueue and the SoundAnimationCore startSpeech only happens
     * when it is 0.
     */
    private int m_TTS_Locale = 0;

    private Context m_objContext;

    /**
     * Animation ended by onDone when nothing is queued; it is set by the SoundAnimationCore
     * overload of startSpeech.
     */
    private SoundAnimationCore m_objSoundAnimationCore;

    /**
     * Animation ended by onDone when nothing is queued; it is set by the SoundTTSAnimationCore
     * overloads and by the AnimationBaseCore startSpeech when the core is of that type.
     */
    private SoundTTSAnimationCore m_objTTSSoundCore;

    /**
     * Holds the per-engine instance created last by the first constructor's loop;
     * ttsEngineShutdown shuts it down together with the main engine.
     */
    private TextToSpeech m_objTTS;

    /**
     * Pending texts, created on first need; onDone polls one text per finished utterance.
     */
    public Queue<String> m_TTS_Q;
    /**
     * Animation cores paired with queued texts; onDone polls one core when texts remain, and the
     * broadcast receiver ends the head core once the texts run out.
     */
    public Queue<SoundTTSAnimationCore> m_TTSCore_Q;

    /**
     * Gate between speaking now and queuing: the start methods speak only while it is false, and
     * onDone or stopSpeech clear it.
     */
    private boolean m_bSpeaking = false;

    /**
     * Text currently being spoken; it is reset to "" when speech ends or is stopped.
     */
    private String m_TTS_StrValue = "";

    /**
     * Engine package name mapped to its own TextToSpeech instance; read by GetTTSEngineByName and
     * getTTSLanguageList.
     */
    private HashMap <String, TextToSpeech> m_TTsMap = new HashMap <String, TextToSpeech> ();
    /**
     * Only stored and returned through get_ttsMap2 and set_ttsMap2.
     */
    private HashMap <String, MBizTTSManager_old> m_TTsManagerMap = new HashMap <String, MBizTTSManager_old> ();


    /**
     * Builds the main engine on a fixed engine package and one extra instance for each engine it
     * reports.
     */
    public MBizTTSManager_old(Context objContext, double in_dVoiceRate, int in_oVoiceLocal)
    {
        m_objContext = objContext;

        m_TTS_RATE = in_dVoiceRate;

        m_TTS_Locale = in_oVoiceLocal;

        if(isEnableTTS())
        {
            String ggEngine = "com.google.android.tts";

            // onInit runs asynchronously after the constructor returns, so m_objTextToSpeech
            // already refers to this instance when the settings and listener are applied; the
            // nested creation only happens if the field is still null at that point.
            m_objTextToSpeech = new TextToSpeech(objContext.getApplicationContext(), new OnInitListener()
            {
                @Override
                public void onInit(int status)
                {
                    if (status == TextToSpeech.SUCCESS)
                    {
                        if(m_objTextToSpeech==null){
                            m_objTextToSpeech = new TextToSpeech(m_objContext.getApplicationContext(), new OnInitListener()
                            {
                                @Override
                                public void onInit(int status) {

                                }
                            },ggEngine);
                        }
                        setOnTTSSetting();
                        setOnTTSCallBack();
                    }
                }
            },"com.google.android.tts");


            // One extra TTS instance per installed engine, keyed by engine package name
            List<EngineInfo> engines = m_objTextToSpeech.getEngines();

            // The engine list comes from the main instance right after its construction. Each
            // entry gets its own TextToSpeech, forced to that package and to Korean, and a
            // repeated package name overwrites the earlier map entry.
            for (int i = 0; i < engines.size(); i++)
            {
                EngineInfo info = engines.get(i);

                m_objTTS = new TextToSpeech(objContext.getApplicationContext(), new OnInitListener()
                {
                    @Override
                    public void onInit(int status) {

                    }
                },engines.get(i).name);

                m_objTTS.setEngineByPackageName(engines.get(i).name);
                m_objTTS.setLanguage(Locale.KOREAN);

                m_TTsMap.put(info.name,m_objTTS);
            }
        }
    }

    /**
     * Same as the first constructor, but uses the caller's engine package and builds no per-engine
     * map, so GetTTSEngineByName falls back to the main engine unless set_ttsMap supplies one.
     */
    public MBizTTSManager_old(Context objContext, double in_dVoiceRate, int in_oVoiceLocal, final String _ENGINE)
    {
        m_objContext = objContext;

        m_TTS_RATE = in_dVoiceRate;

        m_TTS_Locale = in_oVoiceLocal;

        if(isEnableTTS())
        {
            m_objTextToSpeech = new TextToSpeech(objContext.getApplicationContext(), new OnInitListener()
            {
                @Override
                public void onInit(int status)
                {
                    if (status == TextToSpeech.SUCCESS)
                    {
                        if(m_objTextToSpeech==null){
                            m_objTextToSpeech = new TextToSpeech(m_objContext.getApplicationContext(), new OnInitListener()
                            {
                                @Override
                                public void onInit(int status) {

                                }
                            },_ENGINE);
                        }
                        setOnTTSSetting();
                        setOnTTSCallBack();
                    }
                }
            },_ENGINE);
        }
    }

    /**
     * Runs only after a successful init. Every utterance carries the same fixed utterance id, and
     * onDone does not look at the id.
     */
    private void setOnTTSSetting()
    {
        m_objTextToSpeech.setLanguage(Locale.KOREA);
        m_objTextToSpeech.setPitch(1);

        parameters.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, m_TTS_VOLUME);
        parameters.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "wonderfulsoft");
    }

    //---------------------------------------------------------------------------
    // Description : 발화 완료 시 대기열의 다음 문장을 재생하고, 끝나면 애니메이션 종료
    //---------------------------------------------------------------------------
    private void setOnTTSCallBack()
    {
        // Build.VERSION.SDK is a string, so it is parsed before it is compared with API 15.
        if(Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
            m_objTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener()
            {
                public void onStart(String utteranceId)
                {

                }

                @Override
                public void onDone(String utteranceId)
                {
                    // Finished one utterance and more text is waiting: the next text is spoken at
                    // once through startSpeechQueue, which flushes the engine queue.
                    if(m_TTS_Q != null && !m_TTS_Q.isEmpty())
                    {
                        startSpeechQueue(m_TTS_Q.poll());

                        // That was the last queued text, so a one-shot receiver waits for the
                        // engine's queue-processing-completed broadcast. The receiver unregisters
                        // itself first, then ends the head core of m_TTSCore_Q on the main looper
                        // and empties that queue.
                        if(m_TTS_Q.isEmpty() == true)
                        {

                            IntentFilter filter = new IntentFilter();
                            filter.addAction(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);

                            BroadcastReceiver receiver = new BroadcastReceiver()
                            {
                                @Override
                                public void onReceive(Context context, Intent intent)
                                {
                                    m_objContext.unregisterReceiver(this);
                                    if (intent.getAction().equals(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED) == true)
                                    {
                                        if(m_TTSCore_Q!=null && m_TTSCore_Q.size()>0){
                                            if(m_TTS_Q.size()==0){
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        m_TTSCore_Q.poll().AnimationEnd();
                                                        m_TTSCore_Q.clear();
                                                    }
                                                }, 0);
                                            }
                                        }
                                    }

                                }
                            };
                            m_objContext.registerReceiver(receiver, filter);
                        }
                        else
                        {
                            // Texts remain, so one core is dropped to keep m_TTSCore_Q in step
                            // with m_TTS_Q. Example with A and B queued: onDone polls A and one
                            // core, then polls B and registers the receiver, and the onDone after
                            // B takes the branch below.
                            if(m_TTSCore_Q != null){
                                m_TTSCore_Q.poll();
                            }
                        }
                    }
                    else
                    {
                        // Nothing queued: speaking ends and the current text is cleared, so the
                        // next start call speaks directly.
                        m_bSpeaking = false;
                        m_TTS_StrValue = "";


                        if(m_objTTSSoundCore!=null){
                            // AnimationEnd is posted to the main looper so the animation is ended
                            // on the UI thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // isDestroy is set by stopSpeech. A stopped animation skips
                                    // AnimationEnd, and the flag is then reset so the same core
                                    // can be used again.
                                    if(!m_objTTSSoundCore.isDestroy()){
                                        m_objTTSSoundCore.AnimationEnd();
                                    }
                                    m_objTTSSoundCore.setIsDestroy(false);
                                }
                            }, 0);
                        }

                        if(m_objSoundAnimationCore!=null){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if(!m_objSoundAnimationCore.isDestroy()){
                                        m_objSoundAnimationCore.AnimationEnd();
                                    }
                                    m_objSoundAnimationCore.setIsDestroy(false);
                                }
                            }, 0);

                        }


                    }
                }

                @Override
                public void onError(String utteranceId)
                {

                }

            });
        }
    }

    public TextToSpeech getTextToSpeech()
    {
        return m_objTextToSpeech;
    }

    /**
     * Sets the engine language and derives the locale code from the language, for example
     * Locale.JAPANESE gives "ja" and code 3; any language not listed sets code 0.
     */
    public void setLocale(Locale in_objVoice)
    {
        m_objTextToSpeech.setLanguage(in_objVoice);
        if(in_objVoice.getLanguage().contains("ko")) m_TTS_Locale = 1;	//한국어 Korean	1
        else if(in_objVoice.getLanguage().contains("en")) m_TTS_Locale = 0;	//영어 English	0
        else if(in_objVoice.getLanguage().contains("ja")) m_TTS_Locale = 3;	//일본어 Japanese	3
        else if(in_objVoice.getLanguage().contains("zh")) m_TTS_Locale = 4; //중국어 Chinese	4
        else m_TTS_Locale = 0;
    }

    //---------------------------------------------------------------------------
    // Description : 언어 설정 실패 시 한국어로 되돌림
    //---------------------------------------------------------------------------
    public void setLocaale(String in_type)
    {
        // Changes only the engine language and leaves m_TTS_Locale and RECSETTING alone; "ko" is
        // tested before "en", and any other value also selects Korea.
        int result = 0;
        if(m_objTextToSpeech == null)
            return;
        if(in_type.contains("ko")) result = m_objTextToSpeech.setLanguage(Locale.KOREA);
        else if(in_type.contains("en")) result = m_objTextToSpeech.setLanguage(Locale.US);
        else result = m_objTextToSpeech.setLanguage(Locale.KOREA);

        // If the engine lacks data for the chosen language or does not support it, Korean is set
        // instead.
        if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
        {
            m_objTextToSpeech.setLanguage(Locale.KOREA);
        }
    }

    //---------------------------------------------------------------------------
    // Description : 앞 10글자 중 한글이 있으면 한국어, 없으면 설정 언어로 음성 언어 지정
    //---------------------------------------------------------------------------
    public void LocaleCheck(String in_strValue)
    {
        // Scans at most the first 10 characters, so "1234567890가" finds no Korean and falls to the
        // locale code; "Hello 안녕" finds Korean at index 6.
        if(StringLib.isEmpty(in_strValue)) return;

        int nLength = 10;

        if(nLength > in_strValue.length())
        {
            nLength = in_strValue.length();
        }

        boolean bKorean = false;

        for(int i = 0; i < nLength; i++)
        {

            if(StringLib.isKorean(in_strValue.charAt(i)))
            {
                bKorean = true;
                break;
            }
        }

        if(bKorean)
        {
            setSpeechLocale(Locale.KOREAN, m_TTS_RATE);

        }
        else
        {
            // With code 1 and no Korean found, no branch matches and the engine keeps its current
            // language.
            if(m_TTS_Locale == 0 || m_TTS_Locale == 2)
            {
                setSpeechLocale(Locale.ENGLISH, m_TTS_RATE);
            }
            else if(m_TTS_Locale == 3)
            {
                setSpeechLocale(Locale.JAPAN, m_TTS_RATE);
            }
            else if(m_TTS_Locale == 4)
            {
                setSpeechLocale(Locale.CHINA, m_TTS_RATE);
            }
        }

    }

    /**
     * When the engine is free it detects the language and speaks, remembering the core for onDone.
     * Otherwise it queues the text and the core together; both queues are created only if both are
     * null.
     */
    public void startSpeech2(String in_strValue, SoundTTSAnimationCore in_Core)
    {
        if(isEnableTTS())
        {
            if(m_objTextToSpeech != null && !m_bSpeaking)
            {
                m_bSpeaking = true;

                LocaleCheck(in_strValue);

                m_TTS_StrValue = in_strValue;

                m_objTextToSpeech.speak(in_strValue, TextToSpeech.QUEUE_FLUSH, parameters);

                m_objTTSSoundCore = in_Core;
            } else {
                if(m_TTS_Q == null && m_TTSCore_Q == null)
                {
                    m_TTS_Q = new LinkedList<String>();
                    m_TTSCore_Q = new LinkedList<SoundTTSAnimationCore>();
                }

                m_TTS_Q.offer(in_strValue);
                m_TTSCore_Q.offer(in_Core);
            }
        }
    }

    /**
     * Unlike the overload above, only the text is queued, so m_TTSCore_Q can fall behind m_TTS_Q.
     */
    public void startSpeech2(String in_strValue, AnimationBaseCore in_Core)
    {
        if(isEnableTTS())
        {
            if(m_objTextToSpeech != null && !m_bSpeaking)
            {
                m_bSpeaking = true;

                LocaleCheck(in_strValue);

                m_TTS_StrValue = in_strValue;

                m_objTextToSpeech.speak(in_strValue, TextToSpeech.QUEUE_FLUSH, parameters);
            }
            else
            {
                if(m_TTS_Q == null && m_TTSCore_Q == null)
                {
                    m_TTS_Q = new LinkedList<String>();
                    m_TTSCore_Q = new LinkedList<SoundTTSAnimationCore>();
                }
                m_TTS_Q.offer(in_strValue);

            }
        }
    }

    /**
     * No language detection: the text is spoken in whatever language the engine has now.
     */
    public void startSpeech(String in_strValue, AnimationBaseCore in_Core)
    {
        if(isEnableTTS())
        {
            Log.e("////////startSpeech", m_objTextToSpeech+"  "+m_objTextToSpeech.isSpeaking()+"  "+m_bSpeaking);
            if(m_objTextToSpeech != null && !m_bSpeaking)
            {
                m_bSpeaking = true;
                if(in_Core instanceof SoundTTSAnimationCore){
                    m_objTTSSoundCore = (SoundTTSAnimationCore) in_Core;
                }
                m_TTS_StrValue = in_strValue;

                int E = m_objTextToSpeech.speak(in_strValue, TextToSpeech.QUEUE_FLUSH, parameters);
                // A rejected speak produces no onDone, so the gate is reset here to let the next
                // call speak directly.
                if(E == TextToSpeech.ERROR){
                    m_bSpeaking = false;
                    Intent sqi = new Intent();
                    sqi.setAction(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                }
            }
            else
            {
                if(m_TTS_Q == null)
                {
                    m_TTS_Q = new LinkedList<String>();
                }
                m_TTS_Q.offer(in_strValue);

            }
        }
    }

    /**
     * While the engine is busy, a repeat call from the animation that started the speech acts as a
     * toggle: it stops the engine and drops pending text. Setting m_TTS_Q to null makes the next
     * enqueue build a fresh queue.
     */
    public void startSpeech(String strText, SoundTTSAnimationCore soundTTSAnimationCore)
    {
        if(isEnableTTS())
        {
            Log.e("////////startSpeech", m_objTextToSpeech+"  "+m_objTextToSpeech.isSpeaking()+"  "+m_bSpeaking);

            if(m_objTextToSpeech != null && !m_bSpeaking)
            {
                m_bSpeaking = true;
                m_objTTSSoundCore = soundTTSAnimationCore;
                m_TTS_StrValue = strText;

                m_objTextToSpeech.speak(strText, TextToSpeech.QUEUE_FLUSH, parameters);
            }
            else
            {
                // 같은 애니메이션에서 다시 요청하면 발화를 중지
                if(m_objTTSSoundCore!=null && m_objTTSSoundCore == soundTTSAnimationCore){
                    m_objTextToSpeech.stop();
                    m_bSpeaking = false;
                    m_TTS_StrValue = "";
                    if(m_TTS_Q!=null){
                        m_TTS_Q = null;
                    }
                    return;
                }

                // Only the first core is remembered for onDone; later callers just add their text.
                if(m_objTTSSoundCore==null){
                    m_objTTSSoundCore = soundTTSAnimationCore;
                }

                if(m_TTS_Q == null)
                {
                    m_TTS_Q = new LinkedList<String>();
                }
                m_TTS_Q.offer(strText);
            }
        }
    }

    /**
     * Also checks the engine's own isSpeaking. strText must be non-empty because its first
     * character is read; with code 0, a Korean letter or a digit first selects Korean, and
     * anything else selects English.
     */
    public void startSpeech(String strText, SoundAnimationCore soundTTSAnimationCore)
    {
        if(isEnableTTS())
        {
            if(m_objTextToSpeech != null && !m_objTextToSpeech.isSpeaking() && !m_bSpeaking)
            {
                if(m_TTS_Locale == 0)
                {
                    m_bSpeaking = true;
                    m_objSoundAnimationCore = soundTTSAnimationCore;
                    if(StringLib.isKorean(strText.charAt(0)) || StringLib.isNumber(strText.substring(0, 1)))
                    {
                        setSpeechLocale(Locale.KOREAN, m_TTS_RATE);
                    }
                    else
                    {
                        setSpeechLocale(Locale.ENGLISH, m_TTS_RATE);
                    }
                }

                m_TTS_StrValue = strText;

                m_objTextToSpeech.speak(strText, TextToSpeech.QUEUE_FLUSH, parameters);
            }
            else
            {
                // Same toggle as above, but m_bSpeaking and m_TTS_StrValue are left as they are.
                if(m_objSoundAnimationCore!=null && m_objSoundAnimationCore == soundTTSAnimationCore){
                    m_objTextToSpeech.stop();
                    if(m_TTS_Q!=null){
                        m_TTS_Q = null;
                    }
                    return;
                }

                if(m_objSoundAnimationCore==null){
                    m_objSoundAnimationCore = soundTTSAnimationCore;
                }

                if(m_TTS_Q == null)
                {
                    m_TTS_Q = new LinkedList<String>();
                }
                m_TTS_Q.offer(strText);
            }
        }
    }

    /**
     * Called from onDone for each queued text, and needs a non-empty string. With code 0 and a
     * leading digit, LocaleCheck decides: "3시에" starts with '3' and finds '시', so Korean is set.
     */
    public void startSpeechQueue(String in_strValue)
    {
        if(isEnableTTS())
        {
            if(m_TTS_Locale == 0)
            {
                m_bSpeaking = true;
                if(StringLib.isKorean(in_strValue.charAt(0)))
                {
                    setSpeechLocale(Locale.KOREAN, m_TTS_RATE);
                }
                else if(StringLib.isNumber(in_strValue.substring(0, 1)))
                {
                    LocaleCheck(in_strValue);
                }
                else
                {
                    setSpeechLocale(Locale.ENGLISH, m_TTS_RATE);
                }
            }

            m_TTS_StrValue = in_strValue;

            m_objTextToSpeech.speak(in_strValue, TextToSpeech.QUEUE_FLUSH, parameters);
        }
    }


    /**
     * Reads the stored TTS switch, which is false when it was never saved; the methods shown do
     * not consult it.
     */
    public boolean getTTS()
    {
        SharedPreferences prefs = m_objContext.getSharedPreferences("MbizInfo", Context.MODE_PRIVATE);
        return prefs.getBoolean("TTS_SET", false);
    }

    /**
     * Flags both animations as destroyed so a completion runnable that runs afterwards skips
     * AnimationEnd, then stops the engine and opens the gate.
     */
    public void stopSpeech()
    {

        if(m_TTS_Q !=null ){
            m_TTS_Q.clear();
            if(m_TTSCore_Q!=null){
                m_TTSCore_Q.clear();
            }
        }
        if(m_objTTSSoundCore!=null){
            m_objTTSSoundCore.setIsDestroy(true);
        }
        if(m_objSoundAnimationCore!=null){
            m_objSoundAnimationCore.setIsDestroy(true);
        }

        m_objTextToSpeech.stop();
        m_bSpeaking = false;
        m_TTS_StrValue = "";
    }

    /**
     * Records the locale in the shared RECSETTING.TTS_LANGUAGE, which localsetting(0) reapplies,
     * and sets it on the engine; the rate is applied separately by setting().
     */
    public void setSpeechLocale(Locale in_objLocale, double in_dRate)
    {

        if(!RECSETTING.TTS_LANGUAGE.equals(in_objLocale))
        {
            RECSETTING.TTS_LANGUAGE = in_objLocale;
            m_objTextToSpeech.setLanguage(in_objLocale);
        }
        else
        {
            RECSETTING.TTS_LANGUAGE = in_objLocale;
            m_objTextToSpeech.setLanguage(in_objLocale);
        }
    }

    /**
     * Behaves the same as setSpeechLocale.
     */
    public void setSpeechLocale2(Locale in_objLocale, double in_dRate)
    {
        if(!RECSETTING.TTS_LANGUAGE.equals(in_objLocale))
        {
            RECSETTING.TTS_LANGUAGE = in_objLocale;
            m_objTextToSpeech.setLanguage(in_objLocale);
        }
        else
        {
            RECSETTING.TTS_LANGUAGE = in_objLocale;
            m_objTextToSpeech.setLanguage(in_objLocale);
        }
    }

    /**
     * Stores the rate for later locale calls and applies it to the engine as a float.
     */
    public void setting(double in_dVoiceRate)
    {
        if(isEnableTTS())
        {
            m_TTS_RATE = in_dVoiceRate;

            m_objTextToSpeech.setSpeechRate((float) in_dVoiceRate);
        }
    }

    /**
     * Code 0 reapplies the last recorded language. Codes 3 and 4 are stored without changing the
     * engine now and only take effect through LocaleCheck.
     */
    public void localsetting(int in_oVoiceLocal)
    {
        if(isEnableTTS())
        {
            m_TTS_Locale = in_oVoiceLocal;

            switch(in_oVoiceLocal)
            {
                case 0: //0:기기 기본 설정
                {
                    m_objTextToSpeech.setLanguage(RECSETTING.TTS_LANGUAGE);
                }
                break;
                case 1: //1:한국어
                {
                    setSpeechLocale(Locale.KOREAN, m_TTS_RATE);
                }
                break;
                case 2: //2:영어
                {
                    setSpeechLocale(Locale.ENGLISH, m_TTS_RATE);
                }
                break;
                default:
                    break;
            }
        }
    }

    //---------------------------------------------------------------------------------------
    // Description : TTS 사용 가능 여부 (API 15 이상)
    //---------------------------------------------------------------------------------------
    public boolean isEnableTTS()
    {
        boolean bEnableTTS = false;

        if(Integer.parseInt(Build.VERSION.SDK)>=15)
        {
            bEnableTTS = true;
        }

        return bEnableTTS;
    }


    /**
     * Walks every locale the JVM knows and asks the chosen engine whether it is available. A
     * locale is kept only when the result is 1 (language and country available) and its key is one
     * of the five listed.
     */
    public List<Locale> getTTSLanguageList(String pkg){
        List<Locale> languages = new ArrayList<Locale>();
        TextToSpeech tmp = GetTTSEngineByName(pkg);

        Locale[] locales = java.util.Locale.getAvailableLocales();
        /*
        각 OS별, 언어별로 사용 가능한 음성 데이터가  다를 수 있기 때문에
        사용 가능한 음성 리스트를 받아 오기 위해서는 Engine을 체크 하여야함...
        한국어, 영어, 일본어, 중국어 정도만 리스트업
         */
        for (Locale locale : locales)
        {
            try
            {
                int result = tmp.isLanguageAvailable(locale);
                // The key is language_country plus the display variant, so ko_KR gives "ko_KR"; a
                // non-Chinese locale with a variant gets a key that matches nothing in the list.
                String aa = locale.getLanguage()+"_"+locale.getCountry()+locale.getDisplayVariant();

                // Chinese locales with a variant also get it appended, so a simplified-script locale can
                // match "zh_HANS_CN" as well as "zh_CN".
                if(aa.contains("zh_") && !locale.getVariant().isEmpty()){
                    tmp.isLanguageAvailable(locale);
                    String aaa=	"_"+locale.getVariant();
                    aa+=aaa;
                    Log.e("asdfasdfasdfasf", "asdfasdfasdf");
                }

                if (result == 1 && (aa.equals("ko_KR") || aa.equals("en_US") || aa.equals("ja_JP") || aa.equals("zh_CN") || aa.equals("zh_HANS_CN"))) {
                    languages.add(locale);
                }
            }
            catch(Exception e)
            {
                // A locale whose check throws is logged and skipped, and the scan goes on.
                Log.e("isLanguageAvailable error", e.toString());
            }

        }
        return languages;
    }

    /**
     * An unknown name, or a map without that key, falls back to the main engine.
     */
    public TextToSpeech GetTTSEngineByName(String strName)
    {
        if(true == m_TTsMap.containsKey(strName)){
            return m_TTsMap.get(strName);
        }
        return m_objTextToSpeech;
    }
    public void setPitch(float pitch){
        if(m_objTextToSpeech!=null){
            m_objTextToSpeech.setPitch(pitch);
        }
    }

    /**
     * Returns the map object itself, so changes the caller makes affect the engine lookups.
     */
    public HashMap <String, TextToSpeech> get_ttsMap(){
        return m_TTsMap;
    }

    /**
     * Replaces the lookup table used by GetTTSEngineByName and getTTSLanguageList.
     */
    public void set_ttsMap(HashMap <String, TextToSpeech> ttsMap){
        this.m_TTsMap = ttsMap;
    }
    public HashMap <String, MBizTTSManager_old> get_ttsMap2(){
        return m_TTsManagerMap;
    }

    public void set_ttsMap2(HashMap <String, MBizTTSManager_old> ttsMap){
        this.m_TTsManagerMap = ttsMap;
    }

    /**
     * Shuts down the main engine and the per-engine instance held in m_objTTS.
     */
    public void ttsEngineShutdown(){
        if(m_objTextToSpeech!=null){
            m_objTextToSpeech.shutdown();
        }
        if(m_objTTS!=null){
            m_objTTS.shutdown();
        }
    }
}
