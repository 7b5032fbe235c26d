/*
 * Speaks text through an Android TextToSpeech engine for sound animations, translator output and
 * script documents, choosing the engine language from the text itself, from numeric locale keys or
 * from short language codes. Each constructor builds an engine and puts one fixed utterance id
 * into mSpeckTTsMap, and that id decides which progress callback branch reacts. All constructors
 * but the in_engine one request the Google TTS package and record the engine actually in use in
 * m_TTS_Engine. While m_bSpeaking is set, the startSpeech methods append text, and sometimes
 * animation cores, to m_TTS_Q and m_TTSCore_Q. The done callback from setOnTTSCallBack then drains
 * those queues through startSpeechQueue and ends animations on the main looper. Translator and
 * script instances instead report start and done to a Handler or to the LightJDoc event listener.
 */
package com.bralador.pqbos.topanimation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.event.LightDocEvent;
import com.bralador.pqbos.model.event.LightDocEventType;
import com.bralador.pqbos.topanimation.animation.SoundAnimationCore;
import com.bralador.pqbos.topanimation.animation.SoundTTSAnimationCore;
import com.bralador.pqbos.topanimation.animation.base.AnimationBaseCore;
import com.bralador.pqbos.topanimation.define.RECSETTING;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/*
 * TTS 정보들을 관리해주는 클래스입니다
 */
public class MBizTTSManager {

	/**
	 * Used for preferences, receiver registration and dialogs; the LightJDoc-only constructor
	 * leaves it unset, and showAlertDialog then takes the document's activity context.
	 */
	private Context m_objContext;
	private TextToSpeech m_objTextToSpeech;
	private String m_TTS_VOLUME = "1"; // 크기
	/**
	 * Stored rate; only setting() pushes it to the engine, and the Handler plus int constructor
	 * stores the raw voice-rate step here.
	 */
	private double m_TTS_RATE = 1.0; // 속도
	/**
	 * Locale key: setTtsLanguage(int) and localsetting act on 1 (Korean) and 2 (English),
	 * setLocale also writes 0, 3 and 4, and 0 makes the queue players pick Korean or English from
	 * the text.
	 */
	private int m_TTS_Locale = 0; // 언어
	/**
	 * Set when playback starts through the startSpeech paths and cleared by the done callbacks and
	 * stopSpeech; while it is true, new text is queued instead of spoken.
	 */
	private boolean m_bSpeaking = false; //tts 동작중 여부
	/**
	 * Created lazily by the start methods; the stop branches in startSpeech set it back to null,
	 * and the next call creates a new list.
	 */
	public Queue<String> m_TTS_Q;
	/**
	 * Filled only by the SoundTTSAnimationCore overload of startSpeech2, one core per text, so it
	 * stays parallel to m_TTS_Q for the done callback.
	 */
	public Queue<SoundTTSAnimationCore> m_TTSCore_Q;
	private SoundAnimationCore m_objSoundAnimationCore;
	private SoundTTSAnimationCore m_objTTSSoundCore;
	/**
	 * Last text handed to playback; cleared when the done callback finds the queue empty.
	 */
	private String m_TTS_StrValue = ""; // tts음성가이드 출력문서
	/**
	 * Package of the engine in use, read by setTtsLanguage(String) to choose the
	 * unsupported-language dialog text; the in_engine constructor does not set it.
	 */
	private String m_TTS_Engine; // tts 사용 엔진명

	/**
	 * Receives 203 when a translator utterance starts and 204 when it finishes.
	 */
	private Handler m_objHandler;

	private static final int LOCALE_KEY_KR = 1;
	private static final int LOCALE_KEY_EN = 2;

	/**
	 * Looked up by GetTTSEngineByName; filled only through set_ttsMap.
	 */
	private HashMap<String, TextToSpeech> m_TTsMap = new HashMap<String, TextToSpeech>();
	private HashMap<String, MBizTTSManager> m_TTsManagerMap = new HashMap<String, MBizTTSManager>();

	private static final String PACKAGE_NAME_GOOGLE_TTS = "com.google.android.tts"; //구글 tts 엔진 패키지명

	/**
	 * Each id is stored under "utteranceId" in mSpeckTTsMap and passed to speak(), so the id picks
	 * the onStart/onDone branch in utteranceProgressListener.
	 */
	private static final String ANIMATION_TTS_ID = "SOFTPOWER_ANIMATION"; //애니메이션 재생용 utterance id
	private static final String SCRIPT_TTS_ID = "SOFTPOWER_TTS"; //스크립트 재생용 utterance id

	private static final String SPECK_ID = "SOFTPOWER_TRANSLATOR"; //번역 재생용 utterance id

	private double mTranslatorTtsRate = 0.8;
	/**
	 * Called when the script/translator listener finishes an utterance with another id, and when
	 * stopSpeech interrupts active speech.
	 */
	private OnAtomExcuteListenr mAtomExcuteListener;
	public interface OnAtomExcuteListenr{
		public void onAtomExcute();
	}

	/**
	 * Key into mCountryMap, applied by initTtsData once an engine from initTextToSpeech finishes
	 * init.
	 */
	private String mTargetLanguage = "en";
	private LightJDoc mLightDoc;
	/**
	 * Parameters for every speak() call; holds only the utterance id.
	 */
	private HashMap<String, String> mSpeckTTsMap = new HashMap<String, String>();
	private HashMap<String, Locale> mCountryMap;
	/**
	 * Text and language code played by initDataPlay when the script-document engine finishes init;
	 * both must be set before that moment. Gender is stored only.
	 */
	private String mInitScriptTextData;
	private String mInitScriptLanguage;
	private String mInitScriptGender;

	private TextToSpeech m_objTTS;
	/**
	 * Init listener for the first constructor's engine. If no engine is stored when init succeeds,
	 * it builds a second engine on the Google package and applies settings in that engine's own
	 * init. Otherwise it applies the language key, pitch and queue-draining callback to the
	 * existing engine.
	 */
	TextToSpeech.OnInitListener mainOninitListener = new TextToSpeech.OnInitListener() {
		@Override
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) {
				if (m_objTextToSpeech == null) {
					String googleTTSPackage = "com.google.android.tts";
					m_objTextToSpeech = new TextToSpeech(m_objContext.getApplicationContext(), new OnInitListener() {
						@Override
						public void onInit(int status) {
							if (status == TextToSpeech.SUCCESS) {
								setOnTTSSetting();
								setOnTTSCallBack();
							}
						}
					}, googleTTSPackage);
					// getEngines lists installed engines; when none has the Google package name,
					// the device default engine is recorded instead.
					List<EngineInfo> engines = m_objTextToSpeech.getEngines();
					boolean isInstalledGoogleTTS = false;
					for(int i = 0; i < engines.size(); i++){
						if(engines.get(i).name.equals(googleTTSPackage)){
							isInstalledGoogleTTS = true;
							break;
						}
					}
					m_TTS_Engine = isInstalledGoogleTTS ? googleTTSPackage : m_objTextToSpeech.getDefaultEngine();
				}
				else {
					setOnTTSSetting();
					setOnTTSCallBack();
				}
			}
		}
	};

	/**
	 * Lets the first setTtsLanguage(String) call pass without a dialog. Example: first call with
	 * an unsupported code takes the else branch and clears this, and a second unsupported call
	 * then shows the dialog.
	 */
	boolean firstTTSLanguageSetting = true;

	/**
	 * Builds an engine on the application-wide activity context from ContextApplication rather
	 * than m_objContext. On init it applies mTargetLanguage and installs
	 * utteranceProgressListener, not the queue-draining callback. playTextToSpeech also calls this
	 * to replace the engine after a failed speak.
	 */
	private void initTextToSpeech(){
		String googleTTSPackage = "com.google.android.tts";
		m_objTextToSpeech = new TextToSpeech(ContextApplication.getInstance().getActivityContext().getApplicationContext(), new OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					initTtsData();
					m_objTextToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
				}
			}
		}, googleTTSPackage);
		List<EngineInfo> engines = m_objTextToSpeech.getEngines();
		boolean isInstalledGoogleTTS = false;
		for(int i = 0; i < engines.size(); i++){
			if(engines.get(i).name.equals(googleTTSPackage)){
				isInstalledGoogleTTS = true;
				break;
			}
		}
		m_TTS_Engine = isInstalledGoogleTTS ? googleTTSPackage : m_objTextToSpeech.getDefaultEngine();
	}

	/**
	 * Only keys 1 and 2 change the language here; pitch is always reset to 1.0.
	 */
	private void setOnTTSSetting() {
		setTtsLanguage(m_TTS_Locale);

		m_objTextToSpeech.setPitch(1.0f);
	}

	private void setOnTTSCallBack(){
		// Build.VERSION.SDK is a string, so it is parsed; 15 is the same level isEnableTTS
		// requires.
		if (Integer.parseInt(Build.VERSION.SDK) >= 15)
		{
			m_objTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				@Override
				public void onStart(String arg0) {
				}

				@Override
				public void onError(String arg0) {
				}

				@Override
				public void onDone(final String arg0) {
					// Done with items waiting: the next text is played, then cores are kept
					// aligned. Example: texts [B, C], cores [b, c]; A done plays B, C is still
					// waiting, so b is dropped, leaving [c]; B done plays C, the text queue is now
					// empty, so the receiver is registered and later ends c.
					if (m_TTS_Q != null && !m_TTS_Q.isEmpty()) {
						String strList = m_TTS_Q.poll();
						startSpeechQueue(strList);
						// When the last text has just been taken, the end of the animation is tied
						// to the engine's queue-completed broadcast instead of this callback. A
						// new receiver is registered each time this branch runs, and it
						// unregisters itself when the broadcast arrives.
						if( m_TTS_Q.isEmpty()){

							IntentFilter mIntentFilter = new IntentFilter();
							mIntentFilter
									.addAction(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);

							BroadcastReceiver br = new BroadcastReceiver() {
								@Override
								public void onReceive(Context context, Intent intent) {
									// Unregistering first makes each receiver fire at most once.
									m_objContext.unregisterReceiver(this);
									if (intent
											.getAction()
											.equals(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED))
									{
										// Requires the text queue still empty, so text queued in
										// the meantime keeps the animation running.
										if (m_TTSCore_Q != null
												&& m_TTSCore_Q.size() > 0 && m_TTS_Q.size() == 0)
										{
											Handler handler = new Handler(
													Looper.getMainLooper());
											handler.postDelayed(new Runnable() {
												public void run()
												{
													// The head core ends its animation, and clear drops
													// any cores left over.
													m_TTSCore_Q.poll().AnimationEnd();
													m_TTSCore_Q.clear();
												}
											}, 0);
										}
									}
								}
							};
							m_objContext.registerReceiver(br, mIntentFilter);
						}else if (m_TTSCore_Q != null){
							m_TTSCore_Q.poll();
						}
					} else {
						// Nothing waiting: reset the text and flag, then end whichever current
						// cores exist on the main looper.
						m_TTS_StrValue = "";
						m_bSpeaking = false;
						if (m_objTTSSoundCore != null) {
							Handler handler = new Handler(
									Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								public void run()
								{
									// stopSpeech marks cores destroyed, so a stopped core skips
									// AnimationEnd; the flag is then reset so the core can be used
									// again.
									if (!m_objTTSSoundCore.isDestroy())
										m_objTTSSoundCore.AnimationEnd();
									m_objTTSSoundCore.setIsDestroy(false);
								}
							}, 0);
						}
						if (m_objSoundAnimationCore != null) {
							Handler handler = new Handler(
									Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								public void run() {

									if ( !m_objSoundAnimationCore.isDestroy() )
										m_objSoundAnimationCore.AnimationEnd();

									m_objSoundAnimationCore
											.setIsDestroy(false);
								}
							}, 0);
						}
					}
				}
			});
		}
	}

	public TextToSpeech getTextToSpeech(){
		return m_objTextToSpeech;
	}
	/*
	 *  tts를 사용하기위한 초기와 생성자이다
	 *  Context : 동작중인 Activity가 들어간다.
	 *  double  음성의 속도
	 *  int 언어 타입
	 *
	 */
	public MBizTTSManager(Context mContext, double dTTS_RATE, int nLocal)
	{//0. tts를 사용하기 위해 사용하는 생성자이다.
		// Below ICS MR1 the constructor returns with every field at its default, so no engine
		// exists.
		if (!isEnableTTS())
		{//tts를 사용하기위한 여부를 묻는 함수이다.
			return;
		}

		m_objContext = mContext;
		m_TTS_RATE = dTTS_RATE;
		m_TTS_Locale = nLocal;

		String googleTTSPackage = "com.google.android.tts";
		// mainOninitListener finishes setup once this engine reports init.
		m_objTextToSpeech = new TextToSpeech(m_objContext.getApplicationContext(), mainOninitListener, googleTTSPackage);
		List<EngineInfo> engines = m_objTextToSpeech.getEngines();
		boolean isInstalledGoogleTTS = false;
		for(int i = 0; i < engines.size(); i++){
			if(engines.get(i).name.equals(googleTTSPackage)){
				isInstalledGoogleTTS = true;
				break;
			}
		}
		m_TTS_Engine = isInstalledGoogleTTS ? googleTTSPackage : m_objTextToSpeech.getDefaultEngine();

		mSpeckTTsMap = new HashMap<String, String>();
		// Animation id: progress for these utterances goes only to the queue-draining callback.
		mSpeckTTsMap.put("utteranceId", ANIMATION_TTS_ID);

		//해당 언어의 데이터를 초기화 해준다.
		initLocaleData();
	}

	/**
	 * TTS 음성가이드 출력 생성자 </br>
	 * - 지정한 TTS엔진을 사용한다.
	 * @param mContext 컨텍스트
	 * @param dTTS_RATE TTS 엔진 발음 속도설정 값
	 * @param nLocal 언어 타입
	 * @param in_engine 사용할 TTS 엔진 패키지명
	 */

	public MBizTTSManager(Context mContext, double dTTS_RATE, int nLocal, final String in_engine){

		// Unlike the first constructor, fields are stored before the API check, and the engine
		// uses the caller's engine package.
		m_objContext = mContext;
		m_TTS_RATE = dTTS_RATE;
		m_TTS_Locale = nLocal;

		if(isEnableTTS())
		{
			m_objTextToSpeech = new TextToSpeech(mContext.getApplicationContext(), new TextToSpeech.OnInitListener()
			{
				public void onInit(int status)
				{
					if (status == TextToSpeech.SUCCESS)
					{
						if (m_objTextToSpeech == null)
						{
							m_objTextToSpeech = new TextToSpeech(m_objContext.getApplicationContext(), new TextToSpeech.OnInitListener()
							{
								public void onInit(int status)
								{
								}
							}, in_engine);
						}
						// Language, pitch and the queue-draining callback are applied on every
						// successful init.
						setOnTTSSetting();
						//tts의 콜백 함수를 받기위해 셋팅한다.
						setOnTTSCallBack();
					}
				}
			}, in_engine);
		}

		mSpeckTTsMap = new HashMap<String, String>();
		mSpeckTTsMap.put("utteranceId", ANIMATION_TTS_ID);

	}

	/**
	 * TTS 음성가이드 출력 생성자(번역용)
	 * @param mContext 컨텍스트
	 * @param in_handler 핸들러
	 * @param nVoiceRate TTS 엔진 발음 속도설정 값
	 */

	public MBizTTSManager(Context mContext, Handler in_handler, int nVoiceRate)
	{
		m_objContext = mContext;
		m_objHandler = in_handler;
		// The raw step is stored; the engine rate is mapped below: -10 to 0.01, -5 to 0.1, 5 to
		// 2.0, 10 to 3.0, and any other value, such as 3 or 0, to 1.0.
		m_TTS_RATE = nVoiceRate;

		initTextToSpeech();

		//해당 언어의 데이터를 초기화 해준다.
		initLocaleData();
		// 음성 속도 설정값에 따라 발음 속도를 설정한다
		if( nVoiceRate == -10 )
			m_objTextToSpeech.setSpeechRate(0.01f);
		else if( nVoiceRate == -5  )
			m_objTextToSpeech.setSpeechRate(0.1f);
		else if( nVoiceRate == 5 )
			m_objTextToSpeech.setSpeechRate(2.0f);
		else if( nVoiceRate == 10 )
			m_objTextToSpeech.setSpeechRate(3.0f);
		else
			m_objTextToSpeech.setSpeechRate(1.0f);

		mSpeckTTsMap = new HashMap<String, String>();
		// Translator id: onStart and onDone send 203 and 204 to the handler.
		mSpeckTTsMap.put("utteranceId", SPECK_ID);
	}




	/**
	 * TTS 음성가이드 출력 생성자(번역용)
	 * @param mContext 컨텍스트
	 * @param in_handler 핸들러
	 * @param in_doc 스크립트 뷰(데이터 수신부)
	 */

	public MBizTTSManager(Context mContext, Handler in_handler,LightJDoc in_doc)
	{
		m_objContext = mContext;
		m_objHandler = in_handler;
		// With a document set, done also stops masking on it, and dialogs use its activity
		// context.
		mLightDoc = in_doc;

		initTextToSpeech();

		//해당 언어의 데이터를 초기화 해준다.
		initLocaleData();

		mSpeckTTsMap = new HashMap<String, String>();
		mSpeckTTsMap.put("utteranceId", SPECK_ID);
	}

	/**
	 * 스크립트 문서용 생성자
	 * 초기화가 끝나면 설정된 초기 스크립트 텍스트를 재생한다.
	 * @param in_doc 스크립트 문서
	 */
	public MBizTTSManager(LightJDoc in_doc)
	{
		// Engine failures are logged and construction continues, so m_objTextToSpeech can stay
		// null.
		try {
			String packageName = "com.google.android.tts";
			m_objTextToSpeech = new TextToSpeech(in_doc.getActivityCtx(), new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					if (status == TextToSpeech.SUCCESS) {
						// Plays the initial script text, if set, as soon as the engine is ready.
						initDataPlay();
						m_objTextToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
					}
				}
			}, packageName);
			List<EngineInfo> engines = m_objTextToSpeech.getEngines();
			boolean isInstalledGoogleTTS = false;
			for (int i = 0; i < engines.size(); i++) {
				if (engines.get(i).name.equals(packageName)) {
					isInstalledGoogleTTS = true;
					break;
				}
			}
			m_TTS_Engine = isInstalledGoogleTTS ? packageName : m_objTextToSpeech.getDefaultEngine();
		} catch(Exception e){
			Log.e(getClass().getSimpleName(), "MBizTTSManager Exception ; " + e);
		}

		mLightDoc = in_doc;

		//해당 언어의 데이터를 초기화 해준다.
		initLocaleData();

		if (mSpeckTTsMap == null)
            mSpeckTTsMap = new HashMap<String, String>();

		// Script id: start and done are reported to the document as LightDoc events.
		mSpeckTTsMap.put("utteranceId", SCRIPT_TTS_ID);

	}

	public void setTtsLanguage(int key){
		// Keys other than 1 and 2 leave the engine language unchanged.
		switch(key){
		case LOCALE_KEY_KR:
			m_objTextToSpeech.setLanguage(Locale.KOREA);
			break;
		case LOCALE_KEY_EN:
			m_objTextToSpeech.setLanguage(Locale.US);
			break;

		}
	}
	/**
	 * Stores the locale key used by LocaleCheck and the queue players: 1 for Korean, 3 and 4 for
	 * the "ja" and "zh" matches, and 0 for English and any other language.
	 */
	public void setLocale(Locale mObjLocale)
	{  // 언어를 설정하고 언어 타입 값을 저장한다
		m_objTextToSpeech.setLanguage(mObjLocale);
		if (mObjLocale.getLanguage().contains("ko"))
		{
			m_TTS_Locale = LOCALE_KEY_KR;
		}
		else if (mObjLocale.getLanguage().contains("en"))
		{
			m_TTS_Locale = 0;
		}
		else if (mObjLocale.getLanguage().contains("ja"))
			m_TTS_Locale = 3;
		else if (mObjLocale.getLanguage().contains("zh"))
			m_TTS_Locale = 4;
		else
		//default는 영문
			m_TTS_Locale = 0;
	}

	/**
	 * TTS 출력을 위한 언어설정을 수행 한다.
	 * @param in_type 변경 언어
	 */
	public void setLocaale(String in_type){

    	// Matching is by substring, so "ko-KR" selects Korea and "en-GB" selects US; any other
    	// code, e.g. "zh", falls to Japan or Korea depending on LocaleManager.
    	if( null == m_objTextToSpeech )
    		return;

		try
		{
			int result = 0;
			if( in_type.contains("ko")){
				result = m_objTextToSpeech.setLanguage(Locale.KOREA);
			} else if( in_type.contains("en")){
				result = m_objTextToSpeech.setLanguage(Locale.US);
			} else if( in_type.contains("ja")){
				result = m_objTextToSpeech.setLanguage(Locale.JAPAN);
			} else{


				if (LocaleManager.getInstance().isJapaness())
				{
					result = m_objTextToSpeech.setLanguage(Locale.JAPAN);
				}
				else
				{
					result = m_objTextToSpeech.setLanguage(Locale.KOREA);
				}

			}

			// 언어 데이터가 없거나 지원하지 않으면 기본 언어로 설정한다
			if( result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED  ){
				if (LocaleManager.getInstance().isJapaness())
					m_objTextToSpeech.setLanguage(Locale.JAPAN);
				else
					m_objTextToSpeech.setLanguage(Locale.KOREA);
			}
		}catch(Exception e){
			// Any exception during matching, such as a null in_type, gives the same Japan/Korea
			// fallback.
			if (LocaleManager.getInstance().isJapaness())
				m_objTextToSpeech.setLanguage(Locale.JAPAN);
			else
				m_objTextToSpeech.setLanguage(Locale.KOREA);
		}
	}

	/**
	 * Scans at most the first 10 characters; one Korean character selects Korean. Example: "Hi
	 * there 안녕" has 안 at index 9 and goes Korean, while "0123456789가" has 가 at index 10, out of
	 * range. Otherwise keys 0 and 2 give English, 3 Japan and 4 China, and key 1 leaves the
	 * language as it is.
	 */
	public void LocaleCheck(String strText)
	{
		int nKor = 0;
		int LangLength;
		if(StringLib.isEmpty(strText) == true)
			return; //0인경우리턴

		if( strText.length() > 10 )
			LangLength = 10;
		else
			LangLength = strText.length();		// 10자 이내의 텍스트로 한글인지 아닌지 구분한다

		for (int i=0; i<LangLength; i++)
		{
			char text = strText.charAt(i);
			if (StringLib.isKorean(text))
			{
				nKor = 1;

				break;
			}

		}

		if(nKor != 0)
		{
			// 한국어 엔진으로 변경
			setSpeechLocale(Locale.KOREAN, m_TTS_RATE);
		}
		else
		{
			// 자국어 설정에 따라 언어를 변경한다
			if(	(m_TTS_Locale == 0)
					|| (m_TTS_Locale == LOCALE_KEY_EN) )
			{
				setSpeechLocale(Locale.ENGLISH, m_TTS_RATE);
			}
			else if( m_TTS_Locale == 3)
			{
				setSpeechLocale(Locale.JAPAN, m_TTS_RATE);
			}
			else if( m_TTS_Locale == 4)
			{
				setSpeechLocale(Locale.CHINA, m_TTS_RATE);
			}
		}
	}

	// 재생중이면 텍스트와 애니메이션을 큐에 넣고, 아니면 언어를 설정하고 애니메이션을 저장한다
	public void startSpeech2(String strText, SoundTTSAnimationCore soundTTSAnimationCore)
	{
		if(isEnableTTS() == false)
			return; //false이기 때문에	return

		if(m_objTextToSpeech == null || m_bSpeaking){
			// Both queues are created together and each call adds one entry to each, keeping them
			// parallel for the done callback.
			if( m_TTS_Q == null && m_TTSCore_Q == null)
			{
				m_TTS_Q = new LinkedList<String>();
				m_TTSCore_Q = new LinkedList<SoundTTSAnimationCore>();
			}

			m_TTS_Q.offer(strText);
			m_TTSCore_Q.offer(soundTTSAnimationCore);

		} else {

			m_bSpeaking = true;

			LocaleCheck(strText);
			m_TTS_StrValue = strText;

			m_objTTSSoundCore = soundTTSAnimationCore;
		}

	}

	/**
	 * The core argument is not used; while busy only the text is queued, so m_TTSCore_Q is not
	 * extended.
	 */
	public void startSpeech2(String strText, AnimationBaseCore core)
	{//tts를 실행시키는 함수
		if(isEnableTTS() == false)
			return;


		if( m_objTextToSpeech == null || m_bSpeaking)
		{
			// TTS 동작중이면 큐에 저장
			if( m_TTS_Q == null && m_TTSCore_Q == null)
			{
				m_TTS_Q = new LinkedList<String>();
				m_TTSCore_Q = new LinkedList<SoundTTSAnimationCore>();
			}


			m_TTS_Q.offer(strText);
		}
		else
		{
			m_bSpeaking = true;
			LocaleCheck(strText);
			m_TTS_StrValue = strText;
			playTextToSpeech(strText);
		}

	}

	public void startSpeech(String strText, AnimationBaseCore core)
	{//tts를 실행시키는 함수
		if(isEnableTTS() == false)
		{
			return;
		}

		Log.e("////////startSpeech", m_objTextToSpeech+"  "+m_objTextToSpeech.isSpeaking()+"  "+m_bSpeaking);
		if(m_objTextToSpeech == null || m_bSpeaking){
			if(m_TTS_Q == null)
				m_TTS_Q = new LinkedList<String>();
			m_TTS_Q.offer(strText);
		}else{
			// Only a SoundTTSAnimationCore is stored, so the done callback can end its animation.
			if (core instanceof SoundTTSAnimationCore)
				m_objTTSSoundCore = (SoundTTSAnimationCore) core;
			m_TTS_StrValue = strText;

			if(playTextToSpeech(strText) == TextToSpeech.ERROR)
			{
				Intent intent = new Intent().setAction(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
			}
		}
	}

	public void startSpeech(String strText, SoundTTSAnimationCore soundTTSAnimationCore)
	{
		if(isEnableTTS() == false)
		{
			return; //false 이기 때문에 return해줌
		}

		Log.e("////////startSpeech", m_objTextToSpeech+"  "+m_objTextToSpeech.isSpeaking()+"  "+m_bSpeaking);

		if(m_objTextToSpeech == null || m_bSpeaking)
		{
			// 재생중인 애니메이션과 같으면 재생을 멈추고 큐를 비운다
			if(m_objTTSSoundCore != null && m_objTTSSoundCore == soundTTSAnimationCore){
				// Calling again with the core already playing acts as a stop: playback and the
				// queue are dropped, and the core stays stored.
				m_objTextToSpeech.stop();
				m_bSpeaking = false;
				if(m_TTS_Q != null){
					m_TTS_Q = null;
				}
				return;
			}

			// Only the first core is kept; cores passed with queued texts are not stored, so the
			// drained queue ends only that one.
			if(m_objTTSSoundCore == null){
				m_objTTSSoundCore = soundTTSAnimationCore;
			}

			if(m_TTS_Q == null){
				m_TTS_Q = new LinkedList<String>();
			}

			m_TTS_Q.offer(strText);

		} else {
			m_bSpeaking = true;
			m_objTTSSoundCore = soundTTSAnimationCore;
			m_TTS_StrValue = strText;

			playTextToSpeech(strText);
		}

	}

	public void startSpeech(String strText, SoundAnimationCore soundAnimationCore)
	{
		if(isEnableTTS() == false)
			return;


		// Also checks the engine's own isSpeaking, not just the flag.
		if(m_objTextToSpeech == null || m_objTextToSpeech.isSpeaking() || m_bSpeaking)

		{
			// 재생중인 애니메이션과 같으면 재생을 멈추고 큐를 비운다
			if(m_objSoundAnimationCore != null && m_objSoundAnimationCore == soundAnimationCore){
				// Same-core call stops playback and drops the queue but leaves m_bSpeaking as it
				// was.
				m_objTextToSpeech.stop();
				if(m_TTS_Q != null){
					m_TTS_Q = null;
				}
				return;
			}

			if(m_objSoundAnimationCore == null)
				m_objSoundAnimationCore = soundAnimationCore;

			if(m_TTS_Q == null){
				m_TTS_Q = new LinkedList<String>();
			}

			m_TTS_Q.offer(strText);



		}else{
			//자국어 세팅이 0인 경우만 문자열에 따른 음성 설정을 수행하도록 처리함
			if(m_TTS_Locale == 0)
			{
				m_bSpeaking = true;
				m_objSoundAnimationCore = soundAnimationCore;
				// First character Korean or a digit selects Korean: "3분" goes Korean, "OK"
				// English; an empty string throws on charAt. With other keys the text plays in the
				// current language, and neither the flag nor the core is recorded.
				if(StringLib.isKorean(strText.charAt(0)) || StringLib.isNumber(strText.substring(0,1)))
				{
					setSpeechLocale(Locale.KOREAN, m_TTS_RATE);
				}
				else
				{
					setSpeechLocale(Locale.ENGLISH, m_TTS_RATE);
				}
			}

			m_TTS_StrValue = strText;
			playTextToSpeech(strText);
		}

	}


	//커스텀 queue에서 사용하는 tts재생함수
	public void startSpeechQueue(String strText)
	{
		if(isEnableTTS() == false)
			return;

		// Key 0: a Korean first character selects Korean, a leading digit defers to LocaleCheck,
		// and anything else selects English. Example: "12개" finds 개 and goes Korean, while "42
		// apples" goes English. Other keys keep the current language.
		if(m_TTS_Locale == 0)
		{
			m_bSpeaking = true;
			if(StringLib.isKorean(strText.charAt(0)))
			{

				setSpeechLocale(Locale.KOREAN, m_TTS_RATE);
			}
			else
			{
				if(StringLib.isNumber(strText.substring(0,1)))
				{
					LocaleCheck(strText);
				}
				else
				{
					setSpeechLocale(Locale.ENGLISH, m_TTS_RATE);
				}
			}
		}

		m_TTS_StrValue = strText;
		playTextToSpeech(strText);
	}

	/**
	 * get TTS activation.
	 * @return
	 */
	public boolean getTTS(){
		// Reads "TTS_SET" from the private "MbizInfo" preferences, false when absent.
		SharedPreferences myInfo = m_objContext.getSharedPreferences("MbizInfo", Activity.MODE_PRIVATE);
		boolean bTTS = myInfo.getBoolean("TTS_SET", false);

		return bTTS;


	}



	/**
	 * Clears both queues and marks the current cores destroyed, so the done callback skips their
	 * AnimationEnd. The atom listener is called only if speech was in progress and a listener is
	 * set.
	 */
	public void stopSpeech()
	{//Queue에 들어있는 값을 비우고 tts를 멈춘다

		// The core queue is cleared only when the text queue exists.
		if (m_TTS_Q != null)
		{
			m_TTS_Q.clear();
			if(m_TTSCore_Q != null)
				m_TTSCore_Q.clear();
		}

		if(m_objTTSSoundCore != null)
			m_objTTSSoundCore.setIsDestroy(true);
		if (m_objSoundAnimationCore != null){

			m_objSoundAnimationCore.setIsDestroy(true);

		}
		m_objTextToSpeech.stop();

		if(m_bSpeaking)
		{//해당 플레그가 true인경우만 onAtomExcute를 호출한다
			if (mAtomExcuteListener != null)
				mAtomExcuteListener.onAtomExcute();
		}
		m_bSpeaking = false;



	}

	public void setSpeechLocale(Locale objLocale, double dRate)
	{//tts 언어를 설정해 주는 함수입니다.
		// Both branches record the locale in the shared static RECSETTING.TTS_LANGUAGE, which
		// localsetting(0) reapplies, and set it on the engine.
		if(!RECSETTING.TTS_LANGUAGE.equals(objLocale))
		{
			RECSETTING.TTS_LANGUAGE = objLocale;
			m_objTextToSpeech.setLanguage(objLocale); //언어 설정 해준다
		}
		else
		{
			RECSETTING.TTS_LANGUAGE = objLocale;
			m_objTextToSpeech.setLanguage(objLocale);
		}
	}

	/**
	 * Same steps as setSpeechLocale.
	 */
	public void setSpeechLocale2(Locale objLocale, double dRate)
	{
		if(!RECSETTING.TTS_LANGUAGE.equals(objLocale))
		{
			RECSETTING.TTS_LANGUAGE = objLocale;
			m_objTextToSpeech.setLanguage(objLocale); //언어 설정 해준다
		}
		else
		{
			RECSETTING.TTS_LANGUAGE = objLocale;
			m_objTextToSpeech.setLanguage(objLocale);
		}
	}

	public void setting(double dRate)
	{//발음 속도를 설정해주는 곳이다
		if(isEnableTTS() == false)
			return;

		m_TTS_RATE = dRate;
		// Applies the rate directly; 1.0 is normal speed.
		m_objTextToSpeech.setSpeechRate((float) dRate);
	}

	public void localsetting(int nLocale)
	{//언어 타입을 저장하고 그에 맞게 tts 언어를 설정한다
		if(isEnableTTS() == false)
			return;

		m_TTS_Locale = nLocale;

		// Other keys, e.g. 3, are stored without changing the engine, and LocaleCheck later picks
		// Japanese for key 3.
		switch(nLocale)
		{
			case 0:
				//객체에 설정된 RECSETTING.TTS_LANGUAGE로 설정해준다.
				m_objTextToSpeech.setLanguage(RECSETTING.TTS_LANGUAGE);
				break;
			case LOCALE_KEY_KR:
				setSpeechLocale(Locale.KOREAN, m_TTS_RATE);
				break;
			case LOCALE_KEY_EN:
				setSpeechLocale(Locale.ENGLISH, m_TTS_RATE);
				break;
			default:
				break;
		}
	}

	public boolean isEnableTTS()
	{//tts를 지원하지 않는 버전의 안드로이드일경우 false가 된다
		// ICE_CREAM_SANDWICH_MR1 is API 15.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
	}

	/**
	 * Tests every locale the JVM knows against the chosen engine and keeps only those reported
	 * LANG_COUNTRY_AVAILABLE whose title is in the fixed set. Example: Locale("zh","CN") with no
	 * variant gives "zh_CN" and is kept. Exceptions skip just that locale.
	 */
	public List<Locale> getTTSLanguageList(String strEngineName){
		TextToSpeech objTextToSpeech = GetTTSEngineByName(strEngineName);
		Locale []arrLocales =  Locale.getAvailableLocales();
 		List<Locale> localeList = new ArrayList<Locale>();
		int nAvailLangs=0;
		String strLangTitle;

		//한국어, 영어, 일본어, 중국어만 가져온다
		for(Locale lang : arrLocales){

			try{
				nAvailLangs = objTextToSpeech.isLanguageAvailable(lang);
				strLangTitle = lang.getLanguage() + "_" + lang.getCountry() + lang.getDisplayVariant();

				if(strLangTitle.contains("zh_")){
					objTextToSpeech.isLanguageAvailable(lang);
					strLangTitle = strLangTitle + (lang.getVariant().length() > 0 ? "_" + lang.getVariant() : "");
					Log.e("asdfasdfasdfasf", "asdfasdfasdf");
				}

				if(nAvailLangs == TextToSpeech.LANG_COUNTRY_AVAILABLE){
					if(strLangTitle.equals("ko_KR") || strLangTitle.equals("en_US") || strLangTitle.equals("ja_JP") || strLangTitle.equals("zh_CN") || strLangTitle.equals("zh_HANS_CN")){
						localeList.add(lang);
					}
				}

			}catch(Exception e){
				 Log.e("isLanguageAvailable error", e.toString());
			}
		}

		return localeList;
	}

	public TextToSpeech GetTTSEngineByName(String strEngineName){
		TextToSpeech objTextToSpeech = null;

		// An unknown name falls back to the main engine.
		if(true == m_TTsMap.containsKey(strEngineName))
			objTextToSpeech = m_TTsMap.get(strEngineName);
		else
			objTextToSpeech = m_objTextToSpeech;

		return objTextToSpeech;
	}

	public void setPitch(float in_Pitch){
		if( null == m_objTextToSpeech){
			return;
		}
		m_objTextToSpeech.setPitch(in_Pitch);
	}

	public void setSpeechRate(float in_Rate){
		if( null == m_objTextToSpeech){
			return;
		}
		m_objTextToSpeech.setSpeechRate(in_Rate);
	}



	public HashMap<String, TextToSpeech> get_ttsMap() {
		return m_TTsMap;
	}

	public void set_ttsMap(HashMap<String, TextToSpeech> _ttsMap) {
		this.m_TTsMap = _ttsMap;
	}



	public HashMap<String, MBizTTSManager> get_ttsMap2() {
		return m_TTsManagerMap;
	}

	public void set_ttsMap2(HashMap<String, MBizTTSManager> ttsMap2) {
		this.m_TTsManagerMap = ttsMap2;
	}

	public void ttsEngineShutdown(){
		// Shuts down both engines, so later speak calls on this instance need a new engine.
		if (m_objTextToSpeech != null){
			m_objTextToSpeech.shutdown();
		}
		if (m_objTTS != null){
			m_objTTS.shutdown();
		}
	}



	private void initTtsData(){
		// Rebuilds the map first, because setTtsLanguage(String) looks the key up in it.
		initLocaleData();
		setTtsLanguage(mTargetLanguage);
	}

	private void initLocaleData(){
		// Keys are the short codes used by setTtsLanguage(String), playTextToSpeech(String,
		// String) and ttsEngineCheck; "hk" and "et" both map to yue_HK, "no" to nb_NO and "tl" to
		// fil_PH.
		mCountryMap = new HashMap<String, Locale>();

		mCountryMap.put("ko", Locale.KOREA); //한국어
		mCountryMap.put("ko-KR", Locale.KOREA); //한국어
		mCountryMap.put("en", new Locale("en", "US")); //영어
		mCountryMap.put("en-US", new Locale("en", "US")); //영어
		mCountryMap.put("zh", Locale.CHINA); //중국어
		mCountryMap.put("ja", Locale.JAPAN); //일본어
		mCountryMap.put("fr", Locale.FRANCE); //프랑스어
		mCountryMap.put("de", Locale.GERMANY); //독일어
		mCountryMap.put("es", new Locale("es", "ES")); //스페인어
		mCountryMap.put("it", Locale.ITALY); //이탈리아어
		mCountryMap.put("tr", new Locale("tr", "TR")); //터키어
		mCountryMap.put("ru", new Locale("ru", "RU")); //러시아어
		mCountryMap.put("vi", new Locale("vi", "VN")); //베트남어
		mCountryMap.put("th", new Locale("th", "TH")); //태국어
		mCountryMap.put("hk", new Locale("yue", "HK")); //광둥어
		mCountryMap.put("id", new Locale("id", "ID")); //인도네시아어
		mCountryMap.put("en-uk", new Locale("en", "GB")); //영국영어
		mCountryMap.put("en-au", new Locale("en", "AU")); //호주영어
		mCountryMap.put("en-in", new Locale("en", "IN")); //인도영어
		mCountryMap.put("es-us", new Locale("es", "US")); //미국스페인어
		mCountryMap.put("zh-tw", new Locale("zh", "TW")); //대만어
		mCountryMap.put("bn", new Locale("bn", "BD")); //방글라데시어
		mCountryMap.put("bn-in", new Locale("bn", "IN")); //인도 벵골어
		mCountryMap.put("hi", new Locale("hi", "IN")); //힌디어
		mCountryMap.put("cs", new Locale("cs", "CZ")); //체코어
		mCountryMap.put("da", new Locale("da", "DK")); //덴마크어
		mCountryMap.put("nl", new Locale("nl", "NL")); //네델란드어
		mCountryMap.put("tl", new Locale("fil", "PH")); //타갈로그어
		mCountryMap.put("fi", new Locale("fi", "FI")); //핀란드어
		mCountryMap.put("el", new Locale("el", "GR")); //그리스어
		mCountryMap.put("hu", new Locale("hu", "HU")); //헝가리어
		mCountryMap.put("km", new Locale("km", "KH")); //크메르어
		mCountryMap.put("ne", new Locale("ne", "NP")); //네팔어
		mCountryMap.put("no", new Locale("nb", "NO")); //노르웨이어
		mCountryMap.put("pl", new Locale("pl", "PL")); //폴란드어
		mCountryMap.put("pt", new Locale("pt", "BR")); //포르투갈어
		mCountryMap.put("ro", new Locale("ro", "RO")); //루마니아어
		mCountryMap.put("si", new Locale("si", "LK")); //싱할라어
		mCountryMap.put("sk", new Locale("sk", "SK")); //슬로바키어
		mCountryMap.put("sv", new Locale("sv", "SE")); //스웨덴어
		mCountryMap.put("uk", new Locale("uk", "UA")); //우크라이나어
		mCountryMap.put("et", new Locale("yue", "HK")); //광둥어

	}

	// tts 엔진 작동 언어 체크를 위한 함수 (단말에 동작하는 tts 엔진에 따라)
	public void ttsEngineCheck(){

		// Diagnostic only: logs each code's availability and the engine list, with no state
		// change. Every code must exist in mCountryMap, or the lookup returns null.
		String []sgfLangCds = new String[]{"ko","en","zh","ja","fr","de","es","it","tr","ru","vi","th","hk","id","en-uk","en-au","en-in","es-us","zh-tw","bn","bn-in","hi","cs","da","nl","tl","fi","el","hu","km","ne","no","pl","pt","ro","si","sk","sv","uk","et"};

		for(int i=0; i<sgfLangCds.length; i++){

			Locale acountry = mCountryMap.get(sgfLangCds[i]);
			boolean isLangAvailable;
			int intres = 0;

			isLangAvailable = m_objTextToSpeech.isLanguageAvailable(acountry) == 2 ? true : false;
			intres = m_objTextToSpeech.isLanguageAvailable(acountry);

			Log.d("SilverTak", "intres, res : "+intres+" "+isLangAvailable+" 나라 : "+acountry.getCountry() +" 언어 : "+acountry.getLanguage());

		}

		Locale[] arrLocales =  Locale.getAvailableLocales();

		Log.d("SilverTak", m_objTextToSpeech.getEngines().toString());
		Log.d("SilverTak", arrLocales.toString());
	}

	public void setTtsLanguage(String key){
		// Empty or unknown codes return without any change.
		if(StringLib.isEmpty(key) || mCountryMap.get(key) == null){
			return;
		}

		Locale country = mCountryMap.get(key);

		if(m_objTextToSpeech != null)
			m_objTextToSpeech.setLanguage(country);

		// 해당 언어를 지원하지 않으면 기본 TTS 엔진에 따라 안내 팝업을 띄운다
		boolean isLangAvailable;
		// Despite its name, the flag is true when the engine reports the language not supported.
		isLangAvailable = (m_objTextToSpeech.isLanguageAvailable(country) == TextToSpeech.LANG_NOT_SUPPORTED) ? true : false;

		if( isLangAvailable && !firstTTSLanguageSetting ){

			String thisEngine = m_TTS_Engine;
			Log.d("TTS", "Default TTS Engine : " + thisEngine);

			List<EngineInfo> engineList = m_objTextToSpeech.getEngines();
			for (EngineInfo engine : engineList)
				Log.d("TTS", "TTS EngineInfo : " + engine.toString());

			// Dialog text depends on the recorded engine: one specific package gets a fixed
			// message, the Google package gets none, any other names the engine, and an empty
			// engine gets no dialog.
			if( !StringLib.isEmpty(thisEngine)){
				if(thisEngine.equals("com.samsung.SMT"))
				{
					showAlertDialog(m_objContext, "언어 출력 미지원", "현재 기본 음성변환 엔진이 삼성TTS 엔진으로 설정되어 있습니다. 원하시는 국가의 음성 데이터 설치가 필요합니다.\n스마트폰 환경설정 (언어 및 입력 / 음성으로 읽어주기 옵션) 을 Google TTS 엔진으로 변경하시면 자동으로 원하시는 음성이 다운로드 됩니다.");
				}
				else if( thisEngine.equals("com.google.android.tts")){
				}
				else
				{
					String content = "현재 기본 음성변환 엔진이 "+thisEngine+"으로 설정되어 있습니다. 원하시는 국가의 음성 데이터 설치가 필요합니다.\n스마트폰 환경설정 (언어 및 입력 / 음성으로 읽어주기 옵션) 을 Google TTS 엔진으로 변경하시면 자동으로 원하시는 음성이 다운로드 됩니다.";
					showAlertDialog(m_objContext, "언어 출력 미지원", content);
				}
			}

		}else {
			// Runs for supported languages and for the first unsupported one, clearing the
			// first-call flag.
			firstTTSLanguageSetting = false;
		}

	}


	public void showAlertDialog(final Context context, String strTitle, String strMessage){

		AlertDialogEx.Builder builder;
		// The document's activity context is preferred when a document is set.
		if (mLightDoc != null)
		{
			builder = new AlertDialogEx.Builder(mLightDoc.getActivityCtx());
		}
		else
			builder = new AlertDialogEx.Builder(context);
		builder.setIcon(R.drawable.mbiz_pop_title_icon_config);
		builder.setTitle(strTitle);
		builder.setMessage(strMessage);

		// Only the unsupported-language title makes OK open the system settings screen; other
		// titles just close.
		if( strTitle.equals("언어 출력 미지원")){
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					Intent intent = new Intent("android.settings.SETTINGS");
					if (mLightDoc != null)
						mLightDoc.getActivityCtx().startActivity(intent);
					else
						context.startActivity(intent);
				}
			});
		}else{
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			});
		}

		builder.show();
	}




	//발음을 플레이 위한 TTS
	private UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener()
	{
        public void onStart(String utteranceId)
        {
        	Log.w("Stream", "TTS PLAY 시작.");
        	// Translator utterances notify the handler, and script utterances notify the document.
        	if (utteranceId.equals(SPECK_ID))
        	{
        		sendMessage(203);
        	}
        	else if (utteranceId.equals(SCRIPT_TTS_ID)){
        		eventSendLightDoc(LightDocEventType.TEXTTOSPEECH_PLAY_EVENT);
        	}
        }

        public void onError(String utteranceId){}
        public void onDone(String utteranceId)
        {
        	Log.w("Stream", "TTS PLAY 종료.");
        	if (utteranceId.equals(SPECK_ID))
        	{
        		sendMessage(204);
        		if (mLightDoc != null)
        		{
        			mLightDoc.stopMasking();
        		}
        	}
        	else if (utteranceId.equals(SCRIPT_TTS_ID)){
        		eventSendLightDoc(LightDocEventType.TEXTTOSPEECH_DOEN_EVENT);
        	}
        	// Cleared for every id; the atom listener runs only for ids other than script and
        	// translator. For example, after a retry in playTextToSpeech switches the id to the
        	// animation id, a translator instance calls the listener instead of sending 204.
        	m_bSpeaking = false;
        	if (mAtomExcuteListener != null)
        		if (!utteranceId.equals(SCRIPT_TTS_ID) && !utteranceId.equals(SPECK_ID)){
        			mAtomExcuteListener.onAtomExcute();
        		}
        }
	};

	// textToSpeech 음성 가이드 동작후 완료시 진입하는 리스너
	private TextToSpeech.OnUtteranceCompletedListener utteranceCompletedListener =
	new TextToSpeech.OnUtteranceCompletedListener(){
		@Override
		public void onUtteranceCompleted(String utteranceId) {
			// Posts to the main looper, so the flag and listener change happen on the UI thread.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					m_bSpeaking = false;
					if(mAtomExcuteListener != null)
					{
						mAtomExcuteListener.onAtomExcute();
					}
				}
			});

		}

	};


	private void sendMessage(int nMsg)
	{//핸들러에 메세지를 보내는 함수
		// Without a handler, messages are dropped.
		if (m_objHandler != null)
			m_objHandler.sendEmptyMessage(nMsg);
	}

	public void setTargetLanguage(String targetLanguage)
	{//디폴트 TTS의 언어를 설정한다
		mTargetLanguage = targetLanguage;
	}

	public int playTranslatorTextToSpeech(String targetString)
	{//번역 텍스트를 재생한다
		if (m_objTextToSpeech != null)
		{
			m_objTextToSpeech.getLanguage();
			// QUEUE_FLUSH drops anything the engine still holds; ERROR is returned when no engine
			// exists.
			return m_objTextToSpeech.speak(targetString, TextToSpeech.QUEUE_FLUSH, mSpeckTTsMap);
		}
		return TextToSpeech.ERROR;
	}

	public int playTextToSpeech(String strText)
	{//tts를 실행시키는 마지막 종착지이다
		int nRet = m_objTextToSpeech.speak(strText, TextToSpeech.QUEUE_FLUSH, mSpeckTTsMap);

		// On ERROR the engine is rebuilt, the id is switched to the animation id for the rest of
		// this instance, and speak is tried once more; the second result is returned.
		if( nRet == TextToSpeech.ERROR ){
			// 실패하면 엔진을 다시 초기화하고 한번 더 재생한다
			initTextToSpeech();
			mSpeckTTsMap = new HashMap<String, String>();
			mSpeckTTsMap.put("utteranceId", ANIMATION_TTS_ID);

			nRet = m_objTextToSpeech.speak(strText, TextToSpeech.QUEUE_FLUSH, mSpeckTTsMap);

		}
		return nRet;

	}

	public int playTextToSpeech(String strText, String language)
	{//지정한 언어로 TTS 실행

		int res = 0;
		if (m_objTextToSpeech != null) {

			// The code must be a mCountryMap key; unknown codes return ERROR without speaking.
			Locale locale = mCountryMap.get(language);
			if(locale == null){
				return TextToSpeech.ERROR;
			}
			res = m_objTextToSpeech.setLanguage(locale);

			// setLanguage returns non-negative codes when the language is available and negative
			// codes when data is missing or unsupported; negative results return ERROR.
			if (res >= TextToSpeech.SUCCESS) {
				return m_objTextToSpeech.speak(strText, TextToSpeech.QUEUE_FLUSH, mSpeckTTsMap);
			}
		}

		return TextToSpeech.ERROR;
	}

	public void saveAudioFile(String strSourceText, String filePath, String fileName)
	{
		if( !StringLib.isEmpty(filePath) ){
			if( !StringLib.isEmpty(fileName) ){
				// Removes every occurrence of fileName from filePath, so "/a/b/x.wav" with "x.wav"
				// becomes the folder "/a/b/".
				filePath = filePath.replace(fileName, "");
			}else{
				Date date = new Date();

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddhhmmssSS");

				// No name: "TTS_" plus a yyMMddhhmmssSS stamp (hh is the 12-hour clock) plus
				// ".wav". An empty filePath skips saving entirely.
				fileName = "TTS_"+dateFormat.format(date)+".wav";
			}

			File mFileFolder = new File(filePath);
			if (!mFileFolder.exists()) {
				mFileFolder.mkdirs();
			}

			File mAudioFile=new File(filePath,fileName);
			// A random-suffixed utterance id; the id matches none of the ids the progress
			// callbacks branch on.
			m_objTextToSpeech.synthesizeToFile(strSourceText,null,mAudioFile,"tts"+Math.random());
		}

	}

	private void initDataPlay(){
		// Both text and language must be non-empty; otherwise nothing plays on init.
		if (mInitScriptTextData != null && mInitScriptTextData.length() != 0 && mInitScriptLanguage != null && mInitScriptLanguage.length() != 0)
		{
			playTextToSpeech(mInitScriptTextData, mInitScriptLanguage);
		}
	}

	private void eventSendLightDoc(LightDocEventType in_objEventType){
		// Without a document, events are dropped.
		if(mLightDoc != null)
			mLightDoc.getEventListener().LightDocEventOccured(new LightDocEvent(this, in_objEventType));

	}

	public void setInitScriptTextData(String strTextData){
		mInitScriptTextData = strTextData;
	}

	public void setInitScriptLanguage(String strLang){
		mInitScriptLanguage = strLang;
	}

	public void setInitScriptGender(String strGender){
		mInitScriptGender = strGender;
	}

	public void stopAppDestroy(){

		// Stops playback only; queues, cores and m_bSpeaking are left as they are, unlike
		// stopSpeech.
		if( m_objTextToSpeech != null )
			m_objTextToSpeech.stop();
	}


	public HashMap<String, String> getTTsParam()
	{
		return mSpeckTTsMap;
	}

	public boolean isSpeaking()
	{
		// Returns this class's flag, not the engine's isSpeaking.
		return m_bSpeaking;
	}

	public void setSpeaking(boolean bSpeaking)
	{
		m_bSpeaking = bSpeaking;
	}

	public void setOnAtomExcuteListener(OnAtomExcuteListenr in_listener){
		mAtomExcuteListener = in_listener;
	}
}
