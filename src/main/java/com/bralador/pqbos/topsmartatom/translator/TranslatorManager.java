/*
 * Turns speech into translated output. The Android SpeechRecognizer captures speech, and its
 * partial and final text travel as messages through one Handler into on-screen Input atoms and
 * script "input end" events. A translation is then shown, and either spoken by TTS or sent as a
 * Bluetooth SPP write event. The class tracks shared state in mLastRecognizeText, in two flags
 * (continuous mode and result forwarding) and in a saved music-stream volume. startRecognition
 * mutes STREAM_MUSIC while listening, and TTS playback restores it. The end of TTS restarts
 * listening in continuous mode. Call configDataSettings before speechRecordingStart, because the
 * recognizer's language is read from mTranslationSource on each start.
 */
package com.bralador.pqbos.topsmartatom.translator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.event.LightDocEvent;
import com.bralador.pqbos.model.event.LightDocEventType;
import com.bralador.pqbos.script.server.TranslatorServer;
import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.DecorImage;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.control.DecorImageofAtom;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.bluetooth.BlueToothManager;
import com.bralador.pqbos.topsmartatom.translation.TranslationCloudFree;
import com.bralador.pqbos.topsmartatom.translation.data.TranslationData;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.MessageLib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CVariantX;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class TranslatorManager {

    /**
     * Property-variable names matched in getIndicatorAtom: the Input atom named by INPUTATOM_STT
     * receives recognized text, and the one named by INPUTATOM_TRANS receives translations.
     */
    private static final String INPUTATOM_TRANS = "수신_이전";
    private static final String INPUTATOM_STT = "송신_이전";

    /**
     * Property-variable names of the DecorImage atoms used as the high and low loudness
     * indicators.
     */
    private static final String DECIBEL_TOP = "decibel_top";
    private static final String DECIBEL_BOTTOM = "decibel_bottom";

    /**
     * Both values are in ms and drive noSpeechCountDown; since onTick is empty, only onFinish
     * after 5000 ms has any effect.
     */
    private static final int COUNT_DOWN_INTERVAL = 5000;
    private static final int MILLISINFUTURE = 5000;
    private String mTranslationSource = "ko";
    private String mTranslationTarget = "en";
    private String mTtsNegative;
    private String mTtsSpeed;
    private int mVolumeLevel;
    /**
     * Period in ms of the limit timer that forces final handling after the last partial result;
     * configDataSettings replaces the 1000 default.
     */
    private int mLimitTime = 1000 ;
    private boolean isReviewCheak = true;
    /**
     * Gates translation after each final result; nothing in this class assigns it, so here
     * translation is otherwise reached only by calling translationResquset directly.
     */
    private boolean isAutoTranslate = false;

    private LightJDoc mLightJDoc;

    private MBizTTSManager mTtsManager ;
    private BlueToothManager mBlueToothManager ;

    private DecorImageofAtom mHighAtom;
    private DecorImageofAtom mLowAtom;

    /**
     * Latest recognized text, written by the listener and by responseStreamingData; the final-data
     * paths clear it after hand-off, and timerLimitProc checks it to decide whether anything is
     * pending.
     */
    private String mLastRecognizeText = "";
    /**
     * Start time in ms taken from message 14; zero means no timing, and sendSttFoomEnd resets it
     * to zero after one use.
     */
    private Long mStartStreamingTime = 0L;
    private String mTranslationText = "";
    /**
     * Source-text length and translated text kept while TTS plays, so message 204 can report them
     * once playback ends.
     */
    private int mTranslationSize;

    private EditofAtom mSTTAtom;
    private EditofAtom mTransAtom;


    /**
     * Colour tables indexed by indicator level: six entries for the high indicator and two for the
     * low one, filled in initColorMap.
     */
    private Vector<Integer> mHighColorVector;
    private Vector<Integer> mLowColorVector;

    /**
     * Set from outside through setSppConnected; when true, translations go to Bluetooth instead of
     * TTS.
     */
    private boolean isSppConnected;
    private boolean isSynchronized;


    private boolean isStreaming;

    /**
     * Nothing in this class assigns this flag, so every branch guarded by !m_bEnableStreaming
     * runs.
     */
    private boolean m_bEnableStreaming = false;

    /**
     * Auto means continuous listening: speech timeouts and the end of TTS restart recognition.
     * Enable gates whether onResults forwards a final result; it is false while TTS plays, while
     * paused or stopped, and after the limit timer fires.
     */
    private boolean mBoolVoiceRecoAuto = false;
    private boolean mBoolVoiceRecoEnable = true;

    /**
     * The current limit timer, or null when none is scheduled.
     */
    private Timer  m_objTimer = null;


    /**
     * Created at field initialisation, so it runs on the constructing thread's looper; listener,
     * timer and TTS events all pass through here before touching atoms or script events.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case 0:
                    // Code 0 carries partial recognition text.
                    responseStreamingData(message.obj);

                    break;
                case 2 :
                    message.getData().getInt("SERVICE_SPEECH");

                    break ;
                // 작업 종료 데이터(String데이터)
                case 12:
                    // Code 12 carries the final text from onResults.
                    responseFinalData(message.obj);

                    break;

                case 13:
                    // Code 13 carries no text; sent by timerLimitProc, it hands off whatever
                    // mLastRecognizeText holds.
                    responseFinalData();

                    break;
                case 203:
                    // TTS playback started: blocks result forwarding and restores the audible
                    // volume.
                    setTtsStage(true);
                    break;

                // TTS
                case 204:
                    setTtsStage(false);

                    // Reports the values translationResquset stored when playback started with
                    // result 0.
                    lightDocEndInputEvent("번역정보", mTranslationText, "" + mTranslationSize);

                    break;

                case 10: // 고음
                case 11: // 저음

                    // Code 10 drives the high indicator and code 11 the low one; the level comes
                    // from eventDecibelColor.
                    if(message.obj instanceof Integer) {

                        changeDecidelLevel(message.what, (Integer) message.obj);

                    }

                    break;
                case 14 :
                    // Code 14 supplies the start time, in ms, that sendSttFoomEnd later measures
                    // from.
                    if(message.obj instanceof Long){
                        mStartStreamingTime = (Long) message.obj;
                    }

                    break;
            }
            return false;
        }
    });
    /**
     * Attached to the recognizer anew in every startRecognition call, so it also serves
     * recognizers recreated after errors.
     */
    private RecognitionListener mClsRecoListener = new RecognitionListener() {

        @Override
        public void onRmsChanged(float rmsdB) {
            // The cast truncates toward zero, so 8.9 dB becomes 8 and lights high level 4.
            eventDecibelColor((int) rmsdB);

        }

        @Override
        public void onResults(Bundle results) {

            ArrayList<String> strlist = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            if(strlist.size() > 0) {

                // Only the top-ranked candidate is used.
                mLastRecognizeText = strlist.get(0);

                Log.d("RecognitionListener", "Results = " + mLastRecognizeText);

                // A final result has arrived, so the pending limit timer is dropped; otherwise it
                // could later send code 13 as well.
                cancelLimitTimer(0);
                // While forwarding is disabled (TTS playing, paused, or the limit timer already
                // handed off the text), the result is dropped rather than sent twice.
                if (mBoolVoiceRecoEnable) {

                    mHandler.sendMessage(MessageLib.getMesage(12, mLastRecognizeText));
                }
            }
        }


        @Override
        public void onReadyForSpeech(Bundle params) {
            Log.d("RecognitionListener", "ReadyForSpeech");

            // Opens a 5 s window; if speech does not begin within it, the countdown's onFinish
            // recreates and restarts the recognizer.
            mIsCountDownOn = true;
            noSpeechCountDown.start();
        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d("RecognitionListener", "BeginningOfSpeech");
            if (mIsCountDownOn) {
                mIsCountDownOn = false;
                noSpeechCountDown.cancel();
            }

            //지금 말하세요 띄우기
            showToastBeginningOfSpeech();
        }

        // The toast is posted 200 ms later on a Handler bound to the calling thread.
        private void showToastBeginningOfSpeech(){

            Handler speak = new Handler();
            speak.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(mLightJDoc.getActivityCtx(), "지금 말하세요" ,Toast.LENGTH_SHORT).show();
                }}, 200);
        }


        @Override
        public void onEndOfSpeech() {
            Log.d("RecognitionListener", "EndOfSpeech");
        }

        @Override
        public void onError(int error) {
            Log.d("RecognitionListener", "Error : " + error);

            switch (error) {
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    break;
                case SpeechRecognizer.ERROR_AUDIO:
                case SpeechRecognizer.ERROR_CLIENT:
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    // A network error destroys the recognizer and shows a dialog without
                    // restarting; a new initSpeechRecognizer is needed before listening again.
                    destroyRecognition();
                    showSpeechRecognizeWarnning();
                    break;

                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    // Busy and no-match restart in any mode, in a fixed order: destroy, then
                    // create, then start, because a destroyed recognizer cannot start listening.
                    destroyRecognition();
                    initSpeechRecognizer();
                    startRecognition();
                    break;

                case SpeechRecognizer.ERROR_NO_MATCH:
                    destroyRecognition();
                    initSpeechRecognizer();
                    startRecognition();

                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    // The countdown is cleared here; in auto mode recognition starts again.
                    if (mIsCountDownOn) {
                        mIsCountDownOn = false;
                        noSpeechCountDown.cancel();
                    }
                    // After a speech timeout, only continuous mode listens again.
                    if (mBoolVoiceRecoAuto) {
                        destroyRecognition();
                        initSpeechRecognizer();
                        startRecognition();
                    }
                    break;
                default:

                    break;
            }

        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            Log.d("RecognitionListener", "BufferReceived");
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

            final ArrayList<String> strlist = partialResults
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            if(strlist.size() > 0) {

                mLastRecognizeText = strlist.get(0);

                Log.d("RecognitionListener", "PartialResults = " + mLastRecognizeText);

                // Code 0 updates the STT box on the handler thread.
                mHandler.sendMessage(MessageLib.getMesage(0, mLastRecognizeText));
            }

            // Each partial result restarts the limit timer. For example, with mLimitTime 1000 and
            // partials at 0 ms and 600 ms, the timer fires at 1600 ms unless onResults cancels it
            // first.
            cancelLimitTimer(0);
            startLimitTimer(0, mLimitTime);
        }

        @Override
        public void onEvent(int eventType, Bundle params) {}
    };

    private AudioManager mAudioManager;
    private AudioStreamVolumeObserver m_volumeObserver;
    /**
     * Last non-zero music volume, restored before TTS and on pause; 8 is the fallback when the
     * stream was muted.
     */
    private int mStreamVolume = 8;
    private SpeechRecognizer mRecognizer;
    /**
     * Volatile because both the listener callbacks and stopRecognition read and clear it around
     * the countdown.
     */
    private volatile  boolean mIsCountDownOn;

    public TranslatorManager(LightJDoc lightJDoc) {

        mLightJDoc = lightJDoc;

        // The same Handler is handed to the TTS and Bluetooth managers.
        mTtsManager = new MBizTTSManager(mLightJDoc.getActivityCtx(), mHandler, 0);

        mBlueToothManager = new BlueToothManager(mLightJDoc.getActivityCtx(), mHandler);



        if(!m_bEnableStreaming) {

            mAudioManager = (AudioManager) mLightJDoc.getActivityCtx().getSystemService(Context.AUDIO_SERVICE);

            mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // If the stream was already muted at construction, 8 is kept, so later restores are
            // not silent.
            if(mStreamVolume == 0){
                mStreamVolume = 8;
            }

            AudioStreamVolumeObserver.OnAudioStreamVolumeChangedListener listener = new AudioStreamVolumeObserver.OnAudioStreamVolumeChangedListener() {
                @Override
                public void onAudioStreamVolumeChanged(int streamType, int volume) {
                    // Zero is ignored because startRecognition itself sets the volume to 0;
                    // recording that 0 would make every restore silent.
                    if (streamType == AudioManager.STREAM_MUSIC && volume != 0) {
                        mStreamVolume = volume;
                    }
                }
            };

            m_volumeObserver = new AudioStreamVolumeObserver(mLightJDoc.getActivityCtx());
            m_volumeObserver.start( AudioManager.STREAM_MUSIC, listener );

            // The recognizer must exist before startRecognition, stopRecognition or
            // destroyRecognition run.
            initSpeechRecognizer();

        }

        // Finds the atoms, then builds the colour tables that changeDecidelLevel indexes.
        getIndicatorAtom();
    }

    /**
     * Walks the document's atoms once, matching each atom's property variable to one of the four
     * names; an atom of the wrong type is ignored. The scan runs only while both indicator atoms
     * are still null, while initColorMap runs on every call.
     */
    private void getIndicatorAtom() {


        if (mHighAtom == null && mLowAtom == null) {
            for (Atom atom : mLightJDoc.getAtomByOrder()) {
                if (atom != null) {

                    if (atom.getAttrib().getProperVar().equals(DECIBEL_TOP)) {

                        if (atom instanceof DecorImage) {
                            mHighAtom = ((DecorImage) atom).getControl();
                        }

                    } else if (atom.getAttrib().getProperVar().equals(DECIBEL_BOTTOM)) {
                        if (atom instanceof DecorImage) {
                            mLowAtom = ((DecorImage) atom).getControl();
                        }

                    } else if (atom.getAttrib().getProperVar().equals(INPUTATOM_STT)) {

                        if(atom instanceof Input) {
                            mSTTAtom = ((Input) atom).getEditAtom();
                        }
                    } else if (atom.getAttrib().getProperVar().equals(INPUTATOM_TRANS)) {

                        if(atom instanceof Input) {
                            mTransAtom = ((Input) atom).getEditAtom();
                        }
                    }
                }
            }
        }

        initColorMap();
    }

    /**
     * Turns on continuous mode and forwarding, then starts listening.
     */
    public void speechRecordingStart() {

        if(!m_bEnableStreaming) {
            mBoolVoiceRecoAuto = true;
            mBoolVoiceRecoEnable = true;

            startRecognition();
        }
    }

    /**
     * Turns off both continuous mode and forwarding, so neither errors nor TTS end will restart
     * listening.
     */
    public void speechRecordingStop() {

        if(!m_bEnableStreaming) {
            mBoolVoiceRecoAuto = false;
            mBoolVoiceRecoEnable = false;

            stopRecognition();
        }
    }

    /**
     * Resumes only if continuous mode is still on, that is, recording was paused rather than
     * stopped by speechRecordingStop. A current non-zero volume is saved first.
     */
    public void resumeStartStreaming() {

        if(!m_bEnableStreaming) {
            if(mBoolVoiceRecoAuto){

                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if(currentVolume != 0) {
                    mStreamVolume = currentVolume;
                }

                mBoolVoiceRecoEnable = true;
                startRecognition();
            }
        }
    }

    /**
     * Restores the saved music volume, which startRecognition muted, before stopping.
     */
    public void pauseStopStreaming() {

        if(!m_bEnableStreaming) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, 0);
            mBoolVoiceRecoEnable = false;
            stopRecognition();
        }
    }

    /**
     * Manual hand-off, the same steps as message 13: report the text, optionally translate it,
     * then clear the buffer.
     */
    public void startRecordDataRead() {

        if(mLastRecognizeText != null && mLastRecognizeText.length() != 0) {

            setTranslaTorStage(true);

            sendSttFoomEnd(mLastRecognizeText);

            if(isAutoTranslate) {
                translationResquset(mLastRecognizeText);
            }

            mLastRecognizeText = "";
        }
    }

    /**
     * Translates in_data and routes the result to the text box and TTS, or to Bluetooth, and then
     * calls speechMicOn.
     */
    public void translationResquset(String in_data) {
        String strTransText = "";
        Log.w("Stream", "번역 메소드 시작.");
        //번역수행 부분
        if (!StringLib.isEmpty(in_data)) {
            TranslationData translationData = new TranslationData();
            translationData.setText(in_data);

            String source = mTranslationSource;
            String target = mTranslationTarget;

            // Codes "zh" and "hk" are mapped to "zh-CN" and "zh-TW" only for the translation
            // request; the recognizer still receives the raw code.
            if (source.equals("zh")) {
                source = "zh-CN";
            } else if (source.equals("hk")) {
                source = "zh-TW";
            }

            if (target.equals("zh")) {
                target = "zh-CN";
            } else if (target.equals("hk")) {
                target = "zh-TW";
            }

            translationData.setSource(source);
            translationData.setTarget(target);

            // The request is made only when the unmapped source field is non-empty.
            if (!mTranslationSource.equals("")) {
                try {
                    TranslationCloudFree transClient = new TranslationCloudFree();
                    // The translated text is read within this call through get() on the object
                    // execute returns.
                    strTransText = transClient.execute(translationData).get();
                } catch (Exception e) {
                    Log.e("11", "translationResquset Exception : " + e);
                    // This literal is a sentinel checked below. On failure, as on the task's null
                    // for a failed request, the text box and TTS are skipped and only the
                    // microphone step runs.
                    strTransText = "TranslationText_Error";
                }
            }
        }

        if(strTransText != null && !strTransText.equals("TranslationText_Error")){

            if(mTransAtom != null) {
                mTransAtom.setText(strTransText);
            }

            if(!isSppConnected()){

                if(mTtsManager != null) {

                    // Setting the TTS stage first blocks result forwarding and restores the
                    // volume, so playback is heard and its own audio is not passed on.
                    setTtsStage(true);

                    int result = mTtsManager.playTranslatorTextToSpeech(strTransText);

                    // Result 0 means playback started, so the event waits for message 204. Any
                    // other result undoes the stage and reports immediately.
                    if(result == 0) {
                        mTranslationText = strTransText;
                        mTranslationSize = in_data.length();

                    } else {
                        setTtsStage(false);
                        // The third field is the length of the source text, not of the
                        // translation.
                        lightDocEndInputEvent("번역정보",strTransText,"" +in_data.length());

                    }
                }
            } else {
                lightDocEndInputEvent("번역정보",strTransText,"" + in_data.length());
                // Over SPP, the event fires at once and the text goes out as a one-element
                // CVariantX array inside a Bluetooth write event.
                mLightJDoc.getEventListener().LightDocEventOccured(new LightDocEvent(this, LightDocEventType.BLUETOOTH_SPP_DATA_WRITE, getVarianData(strTransText)));
            }

            speechMicOn();

        } else {

            speechMicOn();

        }
    }

    /**
     * Copies the settings from the server object; the review flag is true only for "1". The new
     * limit time applies from the next startLimitTimer call, and the TTS manager gets the raw
     * target code.
     */
    public void configDataSettings(TranslatorServer in_data) {
        mTranslationSource = in_data.getSource();
        mTranslationTarget = in_data.getTarget();
        mTtsNegative = in_data.getTtsNegative();
        mTtsSpeed = in_data.getTtsSpeed();
        mVolumeLevel = in_data.getVolumeLevel();
        isReviewCheak = in_data.getReivewCheak().equals("1") ? true : false;
        mLimitTime = in_data.getLimitTime();

        if(mTtsManager != null) {
            mTtsManager.setTargetLanguage(mTranslationTarget);
            mTtsManager.setTtsLanguage(mTranslationTarget);
        }
    }

    /**
     * Both overloads run script action -1 with EVS_F_INPUT_END; the array holds event type,
     * message and, in the three-argument form, a time or length string.
     */
    public int lightDocEndInputEvent(String in_strEventType, String in_strEventMessage) {
        String[] event = {in_strEventType, in_strEventMessage};
        return mLightJDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, event, false);
    }

    public int lightDocEndInputEvent(String in_strEventType, String in_strEventMessage,String time) {
        String[] event = {in_strEventType, in_strEventMessage,time};
        return mLightJDoc.executeScriptAction(-1, EVS_TYPE.EVS_F_INPUT_END, event, false);
    }

    /**
     * Shows non-empty partial text in the STT box and keeps it as the latest text.
     */
    private void responseStreamingData(Object object) {

        if(object instanceof String) {

            String strText = (String) object;

            if(strText != null && strText.length() != 0) {
                //화면에 무언가 출력해야함
                if (mSTTAtom != null) {
                    mSTTAtom.setText(strText);
                }
                mLastRecognizeText = strText;
            }

        }
    }

    /**
     * Used for code 13: reports the buffered text, optionally translates it, then clears it, so a
     * second trigger finds nothing.
     */
    private void responseFinalData() {

        // java null Exception
        if(mLastRecognizeText != null && mLastRecognizeText.length() != 0) {

            setTranslaTorStage(true);

            Log.w("Stream", "STT 화면 출력");

            sendSttFoomEnd(mLastRecognizeText);

            if(isAutoTranslate) {
                translationResquset(mLastRecognizeText);
            }

            mLastRecognizeText = "";
        }
    }

    /**
     * Used for code 12: clears the buffer as well, so a later limit timer does not resend the same
     * text.
     */
    private void responseFinalData(Object object) {

        if(object instanceof String) {

            String strText = (String) object;

            // java null Exception
            if(strText != null && strText.length() != 0) {

                setTranslaTorStage(true);

                sendSttFoomEnd(strText);


                if (isAutoTranslate) {
                    translationResquset(strText);
                }

                mLastRecognizeText = "";
            }
        }
    }

    /**
     * Clamps the level into the table's range and paints one indicator, resetting the other to its
     * index-0 colour. For example, code 10 with level 5 gives high index 5 and low index 0; code
     * 11 with level 7 is clamped to low index 1.
     */
    private void changeDecidelLevel(int decibel, int level) {

        if(decibel == 10) {
            if(level >= mHighColorVector.size()){
                level = (mHighColorVector.size() - 1);
            } else if(level <= 0) {
                level = 0;
            }

            if(mHighAtom != null) {
                mHighAtom.setIndecitorBackgroundColor(mHighColorVector.get(level));
            }

            if(mLowAtom != null) {
                mLowAtom.setIndecitorBackgroundColor(mLowColorVector.get(0));
            }

        } else {
            if(level >= mLowColorVector.size()){
                level = (mLowColorVector.size() - 1);
            } else if(level <= 0) {
                level = 0;
            }

            if(mLowAtom != null) {
                mLowAtom.setIndecitorBackgroundColor(mLowColorVector.get(level));
            }

            if(mHighAtom != null) {
                mHighAtom.setIndecitorBackgroundColor(mHighColorVector.get(0));
            }
        }
    }

    private void initColorMap() {

        mHighColorVector = new Vector<>();
        mHighColorVector.setSize(6);

        mHighColorVector.set(0, getColor(175, 238, 238));
        mHighColorVector.set(1, getColor(255, 160, 122));
        mHighColorVector.set(2, getColor(240, 128, 128));

        mHighColorVector.set(3, getColor(255, 69, 0));
        mHighColorVector.set(4, getColor(255, 30, 30));
        mHighColorVector.set(5, getColor(178, 34, 34));

        mLowColorVector = new Vector<>();
        mLowColorVector.setSize(2);

        mLowColorVector.set(0, getColor(0, 191, 255));
        mLowColorVector.set(1, getColor(135, 206, 235));
    }

    /**
     * Color.rgb packs the components into an opaque ARGB int.
     */
    private int getColor(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }

    private boolean isSppConnected() {
        return isSppConnected;
    }

    public void setSppConnected(boolean sppConnected) {
        isSppConnected = sppConnected;
    }

    private CVariantX[] getVarianData(String in_strData) {
        CVariantX[] arrData = new CVariantX[1];

        arrData[0] = new CVariantX(in_strData);

        return arrData;
    }

    /**
     * Playing disables forwarding and sets the music stream back to the saved volume. Stopping
     * re-enables forwarding and, in continuous mode, listens again.
     */
    public void setTtsStage(boolean is_play){

        if (!m_bEnableStreaming) {
            mBoolVoiceRecoEnable = !is_play;

            if (is_play) {

                // While listening, the stream reads 0 because startRecognition muted it, so the
                // saved value is kept.
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (currentVolume != 0) {
                    mStreamVolume = currentVolume;
                }

                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, 0);

            } else {

                if (mBoolVoiceRecoAuto) {
                    startRecognition();
                }
            }
        }
    }

    public void setTranslaTorStage(boolean ig_auto) {
    }

    private void speechMicOn() {
    }

    public void stopAppDestroy() {

        if(mTtsManager != null) {
            mTtsManager.stopAppDestroy();
        }
    }

    /**
     * Reports final text, adding elapsed time when message 14 set a start time.
     */
    private void sendSttFoomEnd(String strText) {

        if(mStartStreamingTime > 0) {

            long time = System.currentTimeMillis();

            Date totalTime = new Date(time - mStartStreamingTime);

            // Only seconds and milliseconds are printed: 3250 ms gives "03.250", and 61500 ms
            // wraps to "01.500".
            SimpleDateFormat outFormat = new SimpleDateFormat("ss.SSS");

            lightDocEndInputEvent("음성정보", strText, outFormat.format(totalTime));

            mStartStreamingTime =0L;

        } else {

            lightDocEndInputEvent("음성정보", strText);
        }
    }

    /**
     * Each call replaces mRecognizer, so destroy the old one first, as the error paths do.
     */
    public void initSpeechRecognizer() {
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(mLightJDoc.getContext());
    }


    public void startRecognition() {

        if(mLightJDoc != null){
            // The current music volume is handed to the document before it is muted.
            mLightJDoc.setSysVoulme(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }

        // Muting STREAM_MUSIC here is why TTS and pause restore mStreamVolume.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

        try {
            Intent sttIntent = new Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            sttIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    mLightJDoc.getActivityCtx().getPackageName());
            // The raw source code is passed, without the zh-CN or zh-TW mapping used for
            // translation.
            sttIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, mTranslationSource );
            sttIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            mRecognizer.setRecognitionListener(mClsRecoListener);
            mRecognizer.startListening(sttIntent);
        } catch (Exception e) {
          Log.e("startRecognition", e.getMessage());
        }
    }

    /**
     * The countdown is cancelled first, so its onFinish cannot restart a recognizer the caller
     * stopped.
     */
    public void stopRecognition() {

        if (mIsCountDownOn) {
            mIsCountDownOn = false;
            noSpeechCountDown.cancel();
        }

        mRecognizer.stopListening();
        mRecognizer.cancel();

    }

    /**
     * After destroy, initSpeechRecognizer must run before the next startRecognition.
     */
    public void destroyRecognition() {
        mRecognizer.destroy();
    }

    /**
     * Fires once, 5 s after onReadyForSpeech unless speech begins, and restarts recognition
     * whatever the mode.
     */
    protected CountDownTimer noSpeechCountDown = new CountDownTimer(
            MILLISINFUTURE, COUNT_DOWN_INTERVAL) {

        @Override
        public void onFinish() {
            mIsCountDownOn = false;

            Log.d("Testing: Call Start" , "onFinish()");
            destroyRecognition();
            initSpeechRecognizer();

            startRecognition();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    };

    /**
     * Maps loudness to indicator levels in 2 dB bands: above 8 dB is high level 5, and each band
     * below drops one level down to high 0 for (-2, 0]. The band (-4, -2] is low level 1, and
     * anything lower is low level 0; for example, -3 sends code 11 with level 1.
     */
    private void eventDecibelColor(int decibelLevel) {

        if (8 < decibelLevel) {
            mHandler.sendMessage(MessageLib.getMesage(10, Integer.valueOf(5)));
        } else if (6 < decibelLevel && decibelLevel <= 8) {
            mHandler.sendMessage(MessageLib.getMesage(10, Integer.valueOf(4)));
        } else if (4 < decibelLevel && decibelLevel <= 6) {
            mHandler.sendMessage(MessageLib.getMesage(10, Integer.valueOf(3)));
        } else if (2 < decibelLevel && decibelLevel <= 4) {
            mHandler.sendMessage(MessageLib.getMesage(10, Integer.valueOf(2)));
        } else if (0 < decibelLevel && decibelLevel <= 2) {
            mHandler.sendMessage(MessageLib.getMesage(10, Integer.valueOf(1)));
        } else if (-2 < decibelLevel && decibelLevel <= 0) {
            mHandler.sendMessage(MessageLib.getMesage(10, Integer.valueOf(0)));
        } else if (-4 < decibelLevel && decibelLevel <= -2) {
            mHandler.sendMessage(MessageLib.getMesage(11, Integer.valueOf(1)));
        } else {
            mHandler.sendMessage(MessageLib.getMesage(11, Integer.valueOf(0)));
        }
    }

    /**
     * The Timer runs on its own thread, so it posts to a Handler created on the calling thread,
     * and timerLimitProc runs there. The task repeats every lPeriod ms, but timerLimitProc cancels
     * the timer on its first run.
     */
    private void startLimitTimer(final int nEvendId, long lPeriod)
    {

        Handler objHandler = new Handler()
        {
            public void handleMessage(Message objMessage)
            {
                super.handleMessage(objMessage);
                if (objMessage.what == 0) timerLimitProc(nEvendId);
            }
        };

        m_objTimer = new Timer();
        TimerTask objTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                objHandler.sendEmptyMessage(0);
            }
        };
        m_objTimer.schedule(objTimerTask, lPeriod, lPeriod);

    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled and startLimitTimer creates
     * a new one.
     */
    private void cancelLimitTimer(int nEvendId)
    {
        if (m_objTimer != null)
        {
            m_objTimer.cancel();
            m_objTimer.purge();
            m_objTimer = null;
        }

    }

    /**
     * If text is pending, listening stops and forwarding is disabled, so a late onResults is
     * dropped. Code 13 then hands off the buffered text.
     */
    private void timerLimitProc(int nEvendId)
    {
        cancelLimitTimer(0);
        if (!StringLib.isEmpty(mLastRecognizeText))
        {
            stopRecognition();
            mBoolVoiceRecoEnable = false;

            mHandler.sendMessage(MessageLib.getMesage(13));

            Log.d("RecognitionListener", "AutoLimit");
        }

    }

    /**
     * Picks the dialog text by what recognition services are installed: a settings hint, or a
     * plain network-error message.
     */
    private void showSpeechRecognizeWarnning()
    {

        boolean isExistsVlingo = false;
        List list = mLightJDoc.getActivityCtx().getPackageManager().queryIntentServices(new Intent("android.speech.RecognitionService"), 0);
        if (list != null)
        {
            Iterator itr = list.iterator();
            while (itr.hasNext())
            {
                ResolveInfo ri = (ResolveInfo) itr.next();

                String strInfo = ri.toString();

                // The match counts only when "vlingo" appears after the first character of the
                // ResolveInfo text.
                if (strInfo.indexOf("vlingo") > 0)
                {
                    isExistsVlingo = true;
                    break;
                }
            }
        }

        // More than one installed recognition service also selects the settings hint.
        if (1 == -1 || list != null && 1 < list.size()) isExistsVlingo = true;

        String strMessage = (isExistsVlingo == true) ? "환경설정 (내 디바이스 / 언어 및 입력 / 음성인식기) 에서 만일 삼성(Vlingo 제공) 이면,\n기본 Google 인식으로 변경하시고 사용해 보시기 바랍니다." : "네트워크 오류가 발생 하였습니다.";

        showAlertDialog(mLightJDoc.getActivityCtx(), "환경설정", strMessage);
    }

    /**
     * Shows a one-button dialog whose OK listener has no action of its own.
     */
    private void showAlertDialog(final Context objCtx, String strTitle, String strMessage)
    {
        AlertDialogEx.Builder objDlg = new AlertDialogEx.Builder(objCtx);
        objDlg.setIcon(R.drawable.mbiz_pop_title_icon_config);
        objDlg.setTitle(strTitle);
        objDlg.setMessage(strMessage);
        objDlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

            }
        });
        objDlg.show();
    }

}
