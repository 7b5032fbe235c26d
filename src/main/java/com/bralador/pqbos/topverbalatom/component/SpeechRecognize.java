/*
 * Wraps the platform SpeechRecognizer for continuous voice input. The constructor saves the
 * music-stream volume, watches it for changes and creates the recognizer, and
 * speechRecordingStart/speechRecordingStop turn automatic listening on and off. Each
 * startRecognition mutes the music stream and starts listening; the listener sends levels, partial
 * text and final text as numbered messages to the Handler from setEventHandler, so that Handler
 * must be set before listening begins. While automatic mode is on, a no-speech countdown and
 * recoverable errors rebuild and restart the recognizer, and a limit timer ends a session once
 * partial results stop arriving. The saved volume is written back at end of speech, on TTS start,
 * on pause and on destroy.
 */
package com.bralador.pqbos.topverbalatom.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.translator.AudioStreamVolumeObserver;
import com.bralador.pqcore.library.MessageLib;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SpeechRecognize
{
    /**
     * Both values are 5000 ms, so onFinish runs 5 s after onReadyForSpeech unless speech begins
     * first, and onTick never does useful work.
     */
    final static private int MILLISINFUTURE = 5000; // 처음 호출시간.
    final static private int COUNT_DOWN_INTERVAL = 5000; // onTick 메소드를 호출할 간격.

    private SpeechRecognizer mRecognizer;

    /**
     * Top hypothesis from the latest partial or final result; it is assigned only in those two
     * callbacks, and timerLimitProc acts only when it is non-empty.
     */
    private String mLastRecognizeText = "";

    private LightJDoc mLightJDoc;

    private Handler mHandler;

    private String mLanguageCode = "ko"; // Default 한국어

    /**
     * Stored and returned only; no recognition path here reads it.
     */
    private boolean mEnableSpeech;

    /**
     * Milliseconds without a new partial result after which the limit timer ends the session.
     */
    private int mLimitTime = 2000;

    /**
     * Automatic mode: set by speechRecordingStart and cleared by speechRecordingStop; every
     * automatic restart checks it.
     */
    private boolean mBoolVoiceRecoAuto = false;

    /**
     * Gates whether final results are forwarded; cleared during TTS, on pause, on stop and after
     * the limit timer fires.
     */
    private boolean mBoolVoiceRecoEnable = false;

    private AudioManager mAudioManager;

    /**
     * Last known non-zero music volume, written back after listening has muted the stream.
     */
    private int mStreamVolume=8;

    /**
     * Volatile because listener callbacks and the countdown both read and clear it; true only from
     * onReadyForSpeech until speech begins, the countdown finishes or a speech timeout arrives.
     */
    private volatile boolean mIsCountDownOn;

    private AudioStreamVolumeObserver m_volumeObserver;

    private Timer m_objTimer = null;

    /**
     * Set for 300 ms after a final result so that a second final result inside that window is
     * dropped.
     */
    private boolean m_bIsOvarlap = false;

    private String m_strSpeechMessage = ContextApplication.getInstance().getApplicationContext().getText(R.string.speech_recognize_start_talk).toString();

    public SpeechRecognize(LightJDoc lightjdoc)
    {
        mLightJDoc = lightjdoc;
        Context ctx = mLightJDoc.getActivityCtx();
        mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Restoring a level of 0 later would leave playback silent, so a zero reading falls back
        // to 8.
        if(mStreamVolume==0) mStreamVolume =8;

        AudioStreamVolumeObserver.OnAudioStreamVolumeChangedListener volumeCallback = new AudioStreamVolumeObserver.OnAudioStreamVolumeChangedListener() {
            @Override
            public void onAudioStreamVolumeChanged(int audioStreamType, int streamVolume) {
                // Only non-zero music volumes are kept, so the 0 that startRecognition writes to
                // mute the stream never replaces the saved level.
                if (audioStreamType == AudioManager.STREAM_MUSIC) {
                    if (streamVolume != 0) {
                        mStreamVolume = streamVolume;
                    }
                }
            }
        };
        m_volumeObserver = new AudioStreamVolumeObserver(mLightJDoc.getActivityCtx());
        m_volumeObserver.start(AudioManager.STREAM_MUSIC,volumeCallback);

        initSpeechRecognizer();
    }

    public void setLanguageCode(String strLanguageCode)
    {
        mLanguageCode = strLanguageCode;
    }

    public void setEnableSpeech(boolean bEnableSpeech)
    {
        mEnableSpeech = bEnableSpeech;
    }

    public boolean isEnableSpeech()
    {
        return mEnableSpeech;
    }

    public void setEventHandler(Handler handlerEvent)
    {
        mHandler = handlerEvent;
    }

    public void speechRecordingStart()
    {
        mBoolVoiceRecoEnable = true;
        mBoolVoiceRecoAuto = true;
        startRecognition();
    }

    public void speechRecordingStop()
    {
        mBoolVoiceRecoAuto = false;
        mBoolVoiceRecoEnable = false;
        stopRecognition();
    }

    /**
     * Restarts only if automatic mode was on before the pause, re-reading the volume first in case
     * it changed while paused.
     */
    public void resumeStartStreaming()
    {
        if (mBoolVoiceRecoAuto)
        {
            int system_val = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if(system_val!=0) mStreamVolume = system_val;
            mBoolVoiceRecoEnable = true;
            startRecognition();
        }
    }

    /**
     * Restores volume and stops forwarding results, but does not stop the recognizer.
     */
    public void pauseStopStreaming()
    {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume,0);
        mBoolVoiceRecoEnable = false;
    }

    public boolean isVoiceRecoEnable()
    {
        return mBoolVoiceRecoEnable;
    }

    /**
     * True while TTS speaks: forwarding is disabled and the volume is restored so speech is
     * audible; false restarts listening, but only in automatic mode.
     */
    public void setTtsStage(boolean bTtsStage)
    {
        mBoolVoiceRecoEnable = !bTtsStage;
        if (bTtsStage)
        { // TTS시작
            int system_val = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if(system_val!=0) mStreamVolume = system_val;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume,0);
        }
        else
        {
            if (mBoolVoiceRecoAuto)
            {
                startRecognition();
            }
        }
    }

    public void initSpeechRecognizer()
    {
        // Must be called again after destroyRecognition; the error and countdown paths call it
        // before startRecognition.
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(mLightJDoc.getContext());
    }

    public void startRecognition()
    {
        // The current level is handed to LightJDoc before the stream is muted, so it gets the
        // pre-mute volume.
        if(mLightJDoc!=null)
        {
            mLightJDoc.setSysVoulme(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        // Mute playback while listening
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,0);
        try
        {
            Intent i = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH );
            i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, mLightJDoc.getActivityCtx().getPackageName());
            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, mLanguageCode);
            // Partial results drive onPartialResults, which restarts the limit timer.
            i.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            // The listener is attached on every start because the recognizer may be a new
            // instance.
            mRecognizer.setRecognitionListener(mClsRecoListener);
            mRecognizer.startListening(i);
        }
        catch (Exception e)
        {
            Log.e("startRecognition", e.getMessage());
        }
    }

    public void stopRecognition()
    {
        mRecognizer.stopListening();
        mRecognizer.cancel();
        // The listener is notified each time listening is stopped, including when the limit timer
        // ends a session.
        if (mAtomExcuteListener != null)
            mAtomExcuteListener.onAtomExcute();
    }

    public void destroyRecognition()
    {
        mRecognizer.destroy();
    }

    private RecognitionListener mClsRecoListener=new RecognitionListener()
    {
        public void onRmsChanged(float rmsdB)
        {
            eventDecibelColor(rmsdB);
        }

        public void onResults(Bundle results)
        {
            // Example: final results at 0 ms and 350 ms are both handled, but one at 100 ms is
            // dropped.
            if( m_bIsOvarlap ) {
                return;
            }

            // Ignore duplicate results delivered within a short interval
            m_bIsOvarlap = true;

            Handler handler = new Handler();
            // The Handler binds to the callback thread's looper, so the flag is reset on that
            // thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_bIsOvarlap = false;
                }
            }, 300);

            ArrayList<String> strlist = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (strlist.size() > 0)
            {
                mLastRecognizeText = strlist.get(0).toString();

                Log.d("RecognitionListener", "Results = "+mLastRecognizeText);
                // A final result ends the session, so the pending limit timer is cancelled;
                // message 12 is sent only while forwarding is enabled.
                cancelLimitTimer(0);
                if (mBoolVoiceRecoEnable)
                {
                    mHandler.sendMessage(MessageLib.getMesage(12, mLastRecognizeText));
                }
            }
        }

        public void onReadyForSpeech(Bundle params)
        {
            Log.d("RecognitionListener", "ReadyForSpeech");

            mIsCountDownOn = true;
            // If neither speech nor an error arrives within 5 s, onFinish rebuilds and restarts
            // the recognizer.
            noSpeechCountDown.start();
            mHandler.sendMessage(MessageLib.getMesage(19));
        }

        public void onBeginningOfSpeech()
        {
            Log.d("RecognitionListener", "BeginningOfSpeech");
            // Speech began in time, so the countdown is cancelled and cannot restart the
            // recognizer mid-utterance.
            if (mIsCountDownOn) {
                mIsCountDownOn = false;
                noSpeechCountDown.cancel();
            }

            showToastBeginningOfSpeech();

            mHandler.sendMessage(MessageLib.getMesage(17));
        }

        private void showToastBeginningOfSpeech() {
            // The toast is posted 200 ms later on the callback thread's looper.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mLightJDoc.getActivityCtx(), m_strSpeechMessage, Toast.LENGTH_SHORT).show();
                }
            }, 200);
        }

        public void onEndOfSpeech()
        {
            Log.d("RecognitionListener", "EndOfSpeech");
            mHandler.sendMessage(MessageLib.getMesage(18));

            // Listening is over, so the saved volume comes back, with the platform's volume-change
            // sound.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, AudioManager.FLAG_PLAY_SOUND);
        }
        public void onError(int error)
        {
            Log.d("RecognitionListener", "Error : " + error );
            // Busy and no-match errors rebuild and restart in automatic mode; network errors
            // destroy the recognizer and show a warning without restarting; speech timeout cancels
            // the countdown and restarts in automatic mode; client errors and other codes are
            // ignored.
            if(error==SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
                destroyRecognition();
                if (mBoolVoiceRecoAuto) {
                    initSpeechRecognizer();
                    startRecognition();
                }
            } else if( error == SpeechRecognizer.ERROR_CLIENT ) {
                // ignored
            } else if( error == SpeechRecognizer.ERROR_NETWORK) {
                destroyRecognition();
                showSpeechRecognizeWarnning();
            } else if( error == SpeechRecognizer.ERROR_NO_MATCH) {
                destroyRecognition();
                if (mBoolVoiceRecoAuto) {
                    initSpeechRecognizer();
                    startRecognition();
                }
            } else if( error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                if (mIsCountDownOn) {
                    mIsCountDownOn = false;
                    noSpeechCountDown.cancel();
                }
                if (mBoolVoiceRecoAuto) {
                    destroyRecognition();
                    initSpeechRecognizer();
                    startRecognition();
                }
            }
        }

        public void onBufferReceived(byte[] buffer)
        {
            Log.d("RecognitionListener", "BufferReceived");
        }

        public void onPartialResults(Bundle partialResults)
        {
            ArrayList<String> strlist = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (strlist.size() > 0)
            {
                mLastRecognizeText = strlist.get(0).toString();
                Log.d("RecognitionListener", "PartialResults = "+mLastRecognizeText);
                mHandler.sendMessage(MessageLib.getMesage(0, mLastRecognizeText));
            }
            // Each partial result restarts the timer, so it fires only after mLimitTime with no
            // new partial; with partials at 0, 1500 and 2800 ms and 2000 ms set, it fires at 4800
            // ms.
            cancelLimitTimer(0);
            startLimitTimer(0, mLimitTime);
        }

        public void onEvent(int eventType, Bundle params)
        {
        }
    };
    protected CountDownTimer noSpeechCountDown = new CountDownTimer(MILLISINFUTURE, COUNT_DOWN_INTERVAL)
    {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            mIsCountDownOn = false;

            Log.d("Testing: Call Start", "onFinish()");

            // Outside automatic mode an expired countdown only clears the flag.
            if (!mBoolVoiceRecoAuto) return;

            // No speech within the time limit: restart recognition
            destroyRecognition();
            initSpeechRecognizer();
            startRecognition();
        }
    };

    private void eventDecibelColor(float fdecibel)
    {
        mHandler.sendMessage(MessageLib.getMesage(16, Float.valueOf(fdecibel)));
    }

    private void startLimitTimer(final int nEvendId, long lPeriod)
    {
        // The Handler is created on the calling thread, so timerLimitProc runs there and not on
        // the Timer's own thread.
        Handler objHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                switch (msg.what)
                {
                    case 0:
                        timerLimitProc(nEvendId);
                        break;
                }
            }
        };

        m_objTimer = new Timer();
        TimerTask objTimerTask = new TimerTask()
        {
            public void run()
            {
                objHandler.sendEmptyMessage(0);
            }
        };
        // Scheduled to repeat with the same delay and period, but timerLimitProc cancels the timer
        // on its first run.
        m_objTimer.schedule(objTimerTask, lPeriod, lPeriod);
    }

    private void cancelLimitTimer(int nEvendId)
    {
        // Cancels, purges and drops the timer; does nothing when none is running.
        if (m_objTimer != null)
        {
            m_objTimer.cancel();
            m_objTimer.purge();
            m_objTimer = null;
        }
    }

    private void timerLimitProc(int nEvendId)
    {
        cancelLimitTimer(0);
        // Ends the session only if some text was recognized: stops listening, disables forwarding
        // and sends message 13 with that text.
        if (!StringLib.isEmpty(mLastRecognizeText))
        {
            stopRecognition();
            mBoolVoiceRecoEnable = false;
            mHandler.sendMessage(MessageLib.getMesage(13, mLastRecognizeText));
            Log.d("RecognitionListener", "AutoLimit");
        }
    }

    private void showSpeechRecognizeWarnning()
    {
        boolean bChanged = false;
        // Installed recognition services decide which warning text is shown.
        List<ResolveInfo> list = mLightJDoc.getActivityCtx().getPackageManager().queryIntentServices(new Intent(RecognitionService.SERVICE_INTERFACE), 0);

        if (null != list)
        { // 현재 Vlingo apk로 쓰이고 있는지 확인하는 전제조건 것임.
            for (ResolveInfo resolve : list)
            {
                // indexOf returning a value greater than 0 means the substring was found after the
                // first character of the service's description.
                if (resolve.toString().indexOf("vlingo") > 0)
                {
                    bChanged = true;
                    break;
                }
            }
        }

        String strTitle = ContextApplication.getInstance().getResources().getString(R.string.environment_title);
        String strMessage = ContextApplication.getInstance().getResources().getString(R.string.msg_storesignactivity_6);

        // The alternate message is used when such a service was found or more than one recognition
        // service is installed; its language follows the display language of the current locale.
        if (bChanged || (null != list && 1 < list.size()))
        {
            String strDispLanguage = ContextApplication.getInstance().getResources().getConfiguration().locale.getDisplayLanguage();
            if (strDispLanguage.equals("Korean") || strDispLanguage.equals("한국어"))
            {
                strMessage = "환경설정 (내 디바이스 / 언어 및 입력 / 음성인식기) 에서 만일 삼성(Vlingo 제공) 이면,\n기본 Google 인식으로 변경하시고 사용해 보시기 바랍니다.";
            }
            else
            {
                strMessage = "Apply the Samsung (Vlingo) native Google recognition change in preferences (My device / language and input / speech recognizer)";
            }
        }

        showAlertDialog(mLightJDoc.getActivityCtx(), strTitle, strMessage);
    }

    private void showAlertDialog(final Context context, String strTitle, String strMessage)
    {
        AlertDialogEx.Builder builder = new AlertDialogEx.Builder(context);
        builder.setIcon(R.drawable.mbiz_pop_title_icon_config);
        builder.setTitle(strTitle);
        builder.setMessage(strMessage);
        // OK only dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {

            }
        });
        builder.show();
    }

    /**
     * Callback run each time stopRecognition executes.
     */
    public interface OnAtomExcuteListenr {
        public void onAtomExcute();
    };

    private OnAtomExcuteListenr mAtomExcuteListener;

    public void setOnAtomExcuteListener(OnAtomExcuteListenr listener) {
        mAtomExcuteListener = listener;
    }

    public void onPuaseProc()
    {
        // Sends message 4, then restores the saved volume.
        mHandler.sendMessage(MessageLib.getMesage(4));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    public void onDestroyProc()
    {
        // Restores only the saved volume; the recognizer is left as it is.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamVolume, AudioManager.FLAG_PLAY_SOUND);
    }

}
