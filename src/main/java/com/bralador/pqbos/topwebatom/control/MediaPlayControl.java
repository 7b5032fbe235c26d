/*
 * Wraps a MediaPlayer in a full-size FrameLayout whose inflated layout holds a SurfaceView
 * preview, a control bar, a seek bar and position and duration text. loadMediaFile sorts the path
 * by extension into audio or video, builds a fresh player through createMediaPlayer, picks a data
 * source and prepares it, then wires the buttons, seek bar and progress loop. surfaceCreated and
 * the media* methods attach the display, start or resume playback, and reload the file whenever
 * the player reference has been cleared. The flags m_bPrepare, m_bReady, m_bMp3 and m_bIsStop are
 * shared by all these paths and decide whether a call prepares, reloads or just starts. Delayed
 * Handler messages refresh the progress and hide the control bar on the thread that created them.
 */
package com.bralador.pqbos.topwebatom.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.phone.IntentManager;

import com.bralador.pqbos.topatom.utils.LayoutUtils;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.component.YouTubeDownloader;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * Registers itself as the surface holder callback for video files and as the buffering listener,
 * so surface lifecycle events and buffering percentages come back into this view.
 */
public class MediaPlayControl extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Path or URL being played; loadMediaFile replaces a youtube or youtu.be link with the URL
     * returned by YouTubeDownloader, and every later reload reuses the replaced value.
     */
    private String m_strUri;

    /**
     * True once setPrepare or mediaPrepare has marked the player prepared; close, mediaStop and
     * the full-screen button clear it so the next load prepares again.
     */
    private boolean m_bPrepare = false;
    private SurfaceView m_objPreview;
    private SurfaceHolder m_objHolder;
    private MediaPlayer m_objPlayer;
    private View m_viewMedia;
    private LinearLayout m_objUiLayout;
    private SeekBar m_objProgress;
    private TextView m_objPosText;
    private TextView m_objDurText;
    /**
     * Set for audio extensions; audio files skip surface setup and display attachment, and several
     * start paths keep the control bar visible only when this is true.
     */
    private boolean m_bMp3 = false;
    private boolean m_bMp4 = false;
    /**
     * Whether the control bar is currently shown; preview taps toggle it and the delayed handler
     * in setUiGONE clears it.
     */
    private boolean bUiVisible = true;

    private boolean m_bAutoPlay = true;
    private boolean m_bRepeatPlay = true;
    /**
     * Holds the value passed to setHidden, so true means the preview and control bar are hidden.
     */
    private boolean m_bVisible = false;
    private boolean m_bIsFullScreen = false;
    /**
     * When true, loadMediaFile never auto-starts playback after preparing.
     */
    private boolean m_bIsLoadBitmap = false;
    private boolean m_bShowControlBar = false;
    /**
     * Makes mediaCreatePlay run its body once; close, mediaStop, set_Ready(false) and
     * surfaceCreated with no player clear it.
     */
    private boolean m_bReady = false;
    /**
     * Set by mediaStop and setStop and cleared by loadMediaFile when its try block completes;
     * mediaCreatePlay reads it before auto-starting.
     */
    private boolean m_bIsStop = false;
    private boolean m_bIsSurfaceViewReady = false;
    private Context m_Context;
    private IntentManager m_objIntentMan;
    private LightJDoc m_objDoc;
    /**
     * Receives message 0 from the completion listener installed by setMediaEvent; the listener
     * from createMediaPlayer sends 1516 without a null check, so this must be set before a file
     * can finish on that listener.
     */
    private Handler mHandler;

    /**
     * Notified after the first completion listener fires, after mediaPause actually pauses, and
     * after mediaRestart.
     */
    public interface OnAtomExcuteListenr {
        public void onAtomExcute();
    }

    private OnAtomExcuteListenr mAtomExcuteListener;

    /**
     * Inflates the layout before the flags are stored; the cast requires
     * MessageDialog.s_objModelContext to hold an Activity when this runs.
     */
    public MediaPlayControl(Context context, boolean bAutoPlay, boolean bRepeatPlay, boolean bShowControlBar, boolean bIsLoadBitmap) {
        super(context);
        LayoutUtils.Layout.WidthFill_HeightFill.applyViewGroupParams(this);
        this.createMediaControl(context);
        this.m_Context = context;
        this.m_bAutoPlay = bAutoPlay;
        this.m_bRepeatPlay = bRepeatPlay;
        this.m_bIsLoadBitmap = bIsLoadBitmap;
        this.m_bShowControlBar = bShowControlBar;
        m_objIntentMan = new IntentManager((Activity) MessageDialog.s_objModelContext);
    }

    /**
     * Same setup as the other constructor, additionally storing objDoc.
     */
    public MediaPlayControl(Context context, boolean bAutoPlay, boolean bRepeatPlay, boolean bShowControlBar,
                            boolean bIsLoadBitmap, LightJDoc objDoc) {
        super(context);
        LayoutUtils.Layout.WidthFill_HeightFill.applyViewGroupParams(this);
        this.createMediaControl(context);
        this.m_Context = context;
        this.m_bAutoPlay = bAutoPlay;
        this.m_bRepeatPlay = bRepeatPlay;
        this.m_bIsLoadBitmap = bIsLoadBitmap;
        this.m_bShowControlBar = bShowControlBar;
        m_objIntentMan = new IntentManager((Activity) MessageDialog.s_objModelContext);
        this.m_objDoc = objDoc;
    }

    public void setEventHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * true hides both the control bar and the preview with GONE, false makes them VISIBLE; views
     * not yet looked up are skipped.
     */
    public void setHidden(boolean bhidden) {
        m_bVisible = bhidden;
        int nVisible = (!bhidden) ? View.VISIBLE : View.GONE;
        if (m_objUiLayout != null)
            m_objUiLayout.setVisibility(nVisible);
        if (m_objPreview != null)
            m_objPreview.setVisibility(nVisible);
        this.invalidate();
    }

    /**
     * Inflates without a parent and adds the result as a child, so the findViewById calls in the
     * other methods search this tree.
     */
    private void createMediaControl(Context context) {
        m_viewMedia = LayoutInflater.from(context).inflate(R.layout.media_player_entry, null);
        addView(m_viewMedia);
    }

    // 미디어 플레이어 를 적용시킨다..Media player.
    public void createMediaPlayer() {
        // An existing player is closed first, which releases it and clears m_bMp3 and
        // m_objPreview, so the type flags are derived again from m_strUri here and the preview is
        // looked up again below; m_strUri must be non-null in this branch.
        if (m_objPlayer != null) {
            this.close();
            // Close 를 실행해서 미디어 플레이어 메모리 및 컨트롤...
            if (m_strUri.endsWith(".mp3") || m_strUri.endsWith(".wav") || m_strUri.endsWith(".ogg")
                    || m_strUri.endsWith(".m4a") || m_strUri.endsWith(".aac") || m_strUri.endsWith(".flac")
                    || m_strUri.endsWith(".gsm") || m_strUri.endsWith(".mid") || m_strUri.endsWith(".xmf")
                    || m_strUri.endsWith(".mxmf") || m_strUri.endsWith(".rtttl") || m_strUri.endsWith(".rtx")
                    || m_strUri.endsWith(".ota") || m_strUri.endsWith(".imy"))
                m_bMp3 = true;
            else if (m_strUri.endsWith(".mp4") || m_strUri.endsWith(".mkv") || m_strUri.endsWith(".3gp")
                    || m_strUri.endsWith(".webm") || m_strUri.endsWith(".ts") || m_strUri.contains("http"))
                m_bMp4 = true;
            else {
                m_bMp4 = false;
                m_bMp3 = false;
            }
        }

        m_objPlayer = new MediaPlayer();
        // Stays in place only until setMediaEvent replaces it on the load paths that prepare
        // successfully.
        m_objPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.sendEmptyMessage(1516);
                if (mAtomExcuteListener != null)
                    mAtomExcuteListener.onAtomExcute();
            }
        });
        m_objPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        m_objUiLayout = (LinearLayout) m_viewMedia.findViewById(R.id.linearLayout2);
        m_objPreview = (SurfaceView) m_viewMedia.findViewById(R.id.surfaceView);
        // Only non-audio files register the surface callback, so surfaceCreated is what attaches
        // the display and may start video.
        if (!m_bMp3) {
            m_objHolder = m_objPreview.getHolder();
            m_objHolder.addCallback(this);
            m_objHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            m_objHolder.setFixedSize(300,200);
        }
        m_objPlayer.setOnBufferingUpdateListener(this);

        // While looping, the player stays started at the end of the file instead of completing, so
        // neither completion listener fires.
        if (m_bRepeatPlay)
            m_objPlayer.setLooping(true);
        else
            m_objPlayer.setLooping(false);
        if(m_bShowControlBar)
            m_objUiLayout.setVisibility(View.VISIBLE);
        else m_objUiLayout.setVisibility(View.GONE);
    }

    public void setControlView(){
        if(m_objUiLayout!=null)
            if(m_bShowControlBar)
                m_objUiLayout.setVisibility(View.VISIBLE);
            else m_objUiLayout.setVisibility(View.GONE);
    }

    // 미디어 플레이어 prepare...Media player prepare.
    private boolean setPrepare() {
        // Prepares synchronously at most once: the flag is set before prepare() and cleared on any
        // caught failure, so true means already prepared or prepared now; a null player throws
        // NullPointerException and yields false.
        if (m_bPrepare)
            return m_bPrepare;
        m_bPrepare = true;
        try {
            m_objPlayer.prepare();
        } catch (IllegalStateException e) {
            m_bPrepare = false;
        } catch (IOException e) {
            m_bPrepare = false;
        } catch (NullPointerException e) {
            m_bPrepare = false;
        }
        return m_bPrepare;
    }

    // 미디어 파일 load..
    public boolean loadMediaFile(String strFilePath) {

        //analyze file path
        try {
            // Stored before the null check, so a later reload or log sees this value even when the
            // call fails.
            m_strUri = strFilePath;
            Log.e(MediaPlayControl.class.getSimpleName(), String.valueOf(m_strUri));
            if (m_strUri == null)
                return false;
            if (m_strUri.endsWith(".mp3") || m_strUri.endsWith(".wav") || m_strUri.endsWith(".ogg")
                    || m_strUri.endsWith(".m4a") || m_strUri.endsWith(".aac") || m_strUri.endsWith(".flac")
                    || m_strUri.endsWith(".gsm") || m_strUri.endsWith(".mid") || m_strUri.endsWith(".xmf")
                    || m_strUri.endsWith(".mxmf") || m_strUri.endsWith(".rtttl") || m_strUri.endsWith(".rtx")
                    || m_strUri.endsWith(".ota") || m_strUri.endsWith(".imy"))
                m_bMp3 = true;
            else if (m_strUri.endsWith(".mp4") || m_strUri.endsWith(".mkv") || m_strUri.endsWith(".3gp")
                    || m_strUri.endsWith(".webm") || m_strUri.endsWith(".ts") || m_strUri.contains("http"))
                m_bMp4 = true;
            else {
                m_bMp4 = false;
                m_bMp3 = false;
            }
            // The player is built before the URI is resolved, so it exists even when one of the
            // early returns below is taken.
            createMediaPlayer();
            // Youtube play case
            if (m_strUri.contains("youtube") || m_strUri.contains("youtu.be")) {
                // Only link URIs are sent to YouTubeDownloader; an empty result clears both type
                // flags and returns false.
                YouTubeDownloader youTubeDownloader = new YouTubeDownloader();
                m_strUri = youTubeDownloader.GetVideoURL(m_strUri);

                if (m_strUri.isEmpty()) {
                    m_bMp4 = false;
                    m_bMp3 = false;

                    return false;
                }
            }
            // Network URLs and files outside scoped storage are passed as a plain path; scoped
            // files go through a content Uri from FileLib.getFileUri, and a null Uri ends the load
            // with false.
            if(m_strUri.contains("http")||!FileLib.isScopedStorage(m_Context, new File(m_strUri))){
                m_objPlayer.setDataSource(m_strUri);
            } else {
                Uri fileUri = FileLib.getFileUri(m_Context, new File(m_strUri), true);
                if (fileUri == null)
                    return false;
                m_objPlayer.setDataSource(m_Context, fileUri);
            }
            // initComponent must run before setProgressEvent and initProgress, which both use the
            // seek bar it looks up.
            if (m_bMp3) {
                if (setPrepare() == true) {
                    initComponent();
                    setMediaEvent();
                    setButtonEvent();
                    setProgressEvent();
                    initProgress();
                    // Auto-start needs autoplay on, bitmap loading off, and a player not already
                    // playing.
                    if (m_objPlayer.isPlaying() == false && m_bAutoPlay == true && m_bIsLoadBitmap == false) {
                        m_objPlayer.start();
                        this.setButtonImageStatus(true);
                        // When the control is hidden, the control bar is removed again right after
                        // playback starts.
                        if (m_bVisible == true) {
                            m_objUiLayout.setVisibility(View.GONE);
                        }

                    }
                }
                else {
                    // On a failed prepare the dialog is shown and the reference dropped, so later
                    // calls see no player and go through transRestartPlay to reload.
                    final String strErrMsg = getContext().getText(R.string.msg_mediaplaycontrol_1).toString();

                    MessageDialog.showMessageDialog(strErrMsg, getContext().getText(R.string.msg_mediaplaycontrol_2).toString(), 1013, 1071);
                    m_objPlayer = null;
                }
            } else if (m_bMp4) {
                if (setPrepare() == true) {
                    initComponent();
                    setMediaEvent();
                    setButtonEvent();
                    setProgressEvent();
                    initProgress();
                    // Video only auto-starts here while this view is GONE or INVISIBLE; a visible
                    // view leaves the start to surfaceCreated, which also starts when autoplay is
                    // on.
                    if (m_objPlayer.isPlaying() == false && m_bAutoPlay == true && m_bIsLoadBitmap == false
                            && (getVisibility() == View.GONE || getVisibility() == View.INVISIBLE)) {
                        m_objPlayer.start();
                        this.setButtonImageStatus(true);
                        if (m_bVisible == true) {
                            m_objUiLayout.setVisibility(View.GONE);
                        }
                    }

                }
                else {
                    final String strErrMsg = getContext().getText(R.string.msg_mediaplaycontrol_1).toString();

                    MessageDialog.showMessageDialog(strErrMsg, getContext().getText(R.string.msg_mediaplaycontrol_2).toString(), 1013, 1071);
                    m_objPlayer = null;
                }
            }
            // Reached for unknown types too, in which case the player has a data source but is not
            // prepared; transRestartPlay then calls setPrepare for it.
            m_bIsStop = false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Returns false only for a null path, an empty YouTube URL, a missing file Uri or an I/O
        // error. Other caught exceptions, failed prepares and unknown file types still return true.
        return true;
    }

    // Media player event setting.
    private void setMediaEvent() {
        // Replaces the completion listener from createMediaPlayer; on completion it rewinds to 0,
        // resets the seek bar and shows the play icon, and notifies mHandler only when one is set.
        m_objPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // 완료 날때.
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                initProgress();
                setButtonImageStatus(false);
                if(mHandler !=null)
                    mHandler.sendEmptyMessage(0);
            }
        });
        // Releases the failing player and reloads the same URI, which builds a new player;
        // returning true marks the error handled so MediaPlayer does not also call the completion
        // listener.
        m_objPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mPlayer, int what, int extra) {
                mPlayer.reset();
                mPlayer.release();
                try {
                    loadMediaFile(m_strUri);
                    return true;
                }
                catch (Exception e) { e.printStackTrace();   }
                return false;
            }
        });
        m_objPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {

            }
        });
    }

    // Progress setting
    private void setProgressEvent() {
        // Starting a drag calls transRestartPlay, which reloads the file only when no player
        // exists.
        m_objProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                transRestartPlay(); // 이동
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress units are milliseconds because initProgress sets
                // the max to the duration, so dragging to 90000 seeks to 1:30 and shows "01:30".
                if (fromUser == true) {
                    // 키 이벤트로 전환된때만 처리...
                    if (m_objPlayer.getDuration() != 0) { // seek only when the duration is known
                        m_objPlayer.seekTo(progress);
                        setTimeText(progress, m_objPlayer.getDuration());
                    }
                }
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Refresh the progress and time text every 200 ms while a player exists.
        Handler progressHandler = new Handler() {
            // Each setProgressEvent call creates its own handler and loop; progress is written
            // only while playing but the loop re-posts while any player exists and stops once the
            // reference is null.
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (m_objPlayer != null) {
                        if (m_objPlayer.isPlaying()) {
                            int nDur = m_objPlayer.getDuration();
                            int nCur = m_objPlayer.getCurrentPosition();
                            m_objProgress.setProgress(nCur);
                            setTimeText(nCur, nDur);
                        }
                        sendEmptyMessageDelayed(0, 200);
                    }
                } catch (Exception e) {
                    // An exception, such as from a player in an invalid state, is logged and ends
                    // this loop since no new message is sent.
                    Log.e("MediaPlayControl", "Error in MediaPlay HandleMessage, State Error");
                }
            }
        };
        if (m_objPlayer != null)
            progressHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Both buttons are looked up in the inflated layout; listeners are installed again on each
     * call, replacing the earlier ones.
     */
    private void setButtonEvent() {
        final ImageButton btnPlay = (ImageButton) findViewById(R.id.audioplayer_playpause);
        final ImageButton btnFullScreen = (ImageButton) findViewById(R.id.media_fullscreen);
        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs first so that a released player, for example after full screen, is reloaded
                // before the play or pause choice below.
                transRestartPlay();
                // A paused player, meaning not playing and past 1 ms, resumes and seeks back to
                // the position read before start.
                if (isPaused() == true) {
                    int nRePlayposition = m_objPlayer.getCurrentPosition();
                    setControlView();
                    m_objPlayer.start();
                    m_objPlayer.seekTo(nRePlayposition);
                    setButtonImageStatus(true);
                    // Here only the .mp3 suffix counts as audio, so other audio files are treated
                    // as video and their control bar is hidden after 2.5 s.
                    if (m_strUri.endsWith(".mp3"))
                        m_bMp3 = true;
                    else
                        m_bMp3 = false;
                    if (m_bMp3 == false)
                        setUiGONE();
                    return;
                }
                if (m_objPlayer.isPlaying() == false) {

                    setControlView();
                    m_objPlayer.start();
                    setButtonImageStatus(true);
                    if (m_strUri.endsWith(".mp3"))
                        m_bMp3 = true;
                    else
                        m_bMp3 = false;
                    if (m_bMp3 == false)
                        setUiGONE();
                } else {
                    m_objPlayer.pause();
                    setButtonImageStatus(false);
                }
            }
        });
        // Releases the player, clears the prepared flag and sets m_bIsFullScreen before opening
        // the URI in another view; mediaCreatePlay consumes that flag by skipping display
        // attachment once.
        btnFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_objPlayer != null) {
                    setButtonImageStatus(false);
                    initProgress();
                    m_objPlayer.release();
                    m_objPlayer = null;
                    m_bPrepare = false;
                    m_bIsFullScreen = true;
                }
                m_objIntentMan.openVideoView(m_strUri);
            }
        });
        // Tapping the preview hides a shown bar, and shows a hidden one only when the control bar
        // is enabled.
        if (m_objPreview != null) {
            m_objPreview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bUiVisible == false && m_bShowControlBar == true) {
                        m_objUiLayout.setVisibility(View.VISIBLE);
                        bUiVisible = true;
                    } else {
                        m_objUiLayout.setVisibility(View.GONE);
                        bUiVisible = false;
                    }
                }
            });
            // Tapping either time label always shows the bar, even when m_bShowControlBar is
            // false.
            m_objPosText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_objUiLayout.setVisibility(View.VISIBLE);
                    bUiVisible = true;
                }
            });
            m_objDurText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_objUiLayout.setVisibility(View.VISIBLE);
                    bUiVisible = true;
                }
            });
        }
    }

    /**
     * true shows the pause icon for a playing state, false the play icon.
     */
    public void setButtonImageStatus(boolean bPlayStatus) {
        final ImageButton btnPlay = (ImageButton) findViewById(R.id.audioplayer_playpause);
        if (bPlayStatus == true) {
            // 플레이 또는 계속 재생일 경우...
            btnPlay.setImageResource(R.drawable.media_button_pause);
        } else {
            btnPlay.setImageResource(R.drawable.media_button_play);
        }
    }

    private void initComponent() {
        m_objProgress = (SeekBar) findViewById(R.id.audioplayer_progress);
        m_objPosText = (TextView) findViewById(R.id.audioplayer_postext);
        m_objDurText = (TextView) findViewById(R.id.audioplayer_durtext);
    }

    /**
     * Skipped until prepared, since getDuration needs a prepared player; using the duration as max
     * makes seek bar units milliseconds.
     */
    private void initProgress() {
        if(m_bPrepare){
            int nDur = m_objPlayer.getDuration();
            m_objProgress.setMax(nDur);
            m_objProgress.setProgress(0);
            setTimeText(0,nDur);
        }
    }

    /**
     * Converts milliseconds to whole seconds and then minutes; 125400 ms becomes "02:05", and
     * minutes are not capped at an hour, so 7500000 ms shows "125:00".
     */
    private void setTimeText(int nCur, int nDur) {
        int nPlayTime = nCur / 1000;
        int nDurTime = nDur / 1000;
        final int nPlayMin = nPlayTime / 60;
        final int nPlaySec = nPlayTime % 60;
        final int nDurMin = nDurTime / 60;
        final int nDurSec = nDurTime % 60;
        String strCurtime = "";
        String strDurTime = "";
        strCurtime = MessageFormat.format("{0,number,00}:{1,number,00}", nPlayMin, nPlaySec);
        strDurTime = MessageFormat.format("{0,number,00}:{1,number,00}", nDurMin, nDurSec);
        if (m_objPosText != null)
            m_objPosText.setText(strCurtime);
        if (m_objDurText != null)
            m_objDurText.setText(strDurTime);
    }

    // page 이동과 재생...
    // Switching page and playing.
    public void transRestartPlay() {
        // Acts only when there is no player, for example after close, mediaStop, full screen or a
        // failed prepare.
        if (m_objPlayer == null) {
            // The double negation returns exactly when m_strUri is null or empty.
            if (!StringLib.isEmpty(m_strUri) == false)
                return;
            // loadMediaFile may leave the player null after a failed prepare, which the next check
            // handles.
            loadMediaFile(m_strUri);
            if (m_objPlayer == null)
                return;
            if (!m_bMp3) {
                try {
                    m_objPlayer.setDisplay(m_objHolder);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } // 화면 적용.
            }
            // After loadMediaFile, m_bPrepare is still false only for unrecognised types, so those
            // are prepared here; the else branch starts playback whatever m_bAutoPlay is.
            if (m_bPrepare == false) {
                setPrepare();
                initComponent();
                setButtonEvent();
                setProgressEvent();
                initProgress();
            } else {
                initComponent();
                setButtonEvent();
                setProgressEvent();
                initProgress();
                setControlView();
                m_objPlayer.start();
            }
            if (!m_bMp3)
                bUiVisible = true;
        }
    }

    /**
     * Writes the buffering percentage into the duration label, e.g. the label text followed by
     * "40%"; the progress loop overwrites it with the time while playing.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // 버퍼가 설정이 될때 진행 ...
        m_objDurText.setText(getContext().getText(R.string.msg_mediaplaycontrol_3).toString() + percent + "%");
    }

    /**
     * Whether or not reset and release throw, the player, holder and preview references end up
     * null and the prepare, ready and audio flags false.
     */
    public void close() {
        if (m_objPlayer != null) {
            if (getIsPlaying())
                m_objPlayer.pause();
            try {
                this.setButtonImageStatus(false);
                m_objPlayer.reset();
                m_objPlayer.release();
                m_bMp3 = false;
                m_objPlayer = null;
                m_objHolder = null;
                m_objPreview = null;
                m_bPrepare = false;
                m_bReady = false;
            } catch (Exception e) {
                // The catch retries release on its own and repeats the state reset so a later load
                // always starts from no player.
                try {
                    m_objPlayer.release();
                } catch (Exception releaseError) {
                    Log.e("MediaPlayControl", "Cannot ReleaseMediaPlay error");
                }
                m_bMp3 = false;
                m_objPlayer = null;
                m_objHolder = null;
                m_objPreview = null;
                m_bPrepare = false;
                m_bReady = false;
                Log.e("MediaPlayControl", "Error on Close");
            }
        }
    }

    /**
     * Only clears the reference, without reset or release, so null-checking callers will load a
     * new player.
     */
    public void mediaNull() {
        m_objPlayer = null;
    }

    /**
     * Three cases: a prepared player starts, an unprepared one is prepared through mediaPrepare
     * and this method called again, and a missing one is reloaded by transRestartPlay.
     */
    public void mediaPlay() {
        setControlView();
        // If start throws IllegalStateException the player is closed, the file reloaded and the
        // new player started.
        if (m_objPlayer != null && m_bPrepare) {
            try {
                m_objPlayer.start();
                this.setButtonImageStatus(true);
            } catch (IllegalStateException e) {
                Log.e("MediaPlayControl", "StateError on MediaPlay");
                this.close();
                loadMediaFile(m_strUri);
                if (m_objPlayer != null)
                    m_objPlayer.start();
            }
            setUiGONE();
        }
        else if (m_objPlayer != null) {
            // mediaPrepare sets m_bPrepare when mediaCreatePlay returns normally, so the recursive
            // call takes the first branch.
            mediaPrepare();
            this.setButtonImageStatus(true);
            setUiGONE();
            mediaPlay();
        } else { // 전환 일때
            transRestartPlay();
        }
    }

    public void mediaPrepare() {
        if (m_objPlayer != null) {
            try {
                // m_bPrepare is set whenever mediaCreatePlay returns without throwing, including
                // its early returns.
                mediaCreatePlay();
                m_bPrepare = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Checks whether a decoder supports the MIME type of the file extension.
    private boolean selectCodec(String filePath) {
        // The dot is searched from four characters before the end, so "clip.mp4" yields "mp4" and
        // "video/mp4", while "movie.webm" has no dot there and passes the whole path, which maps
        // to no MIME type.
        int extensionOffset = filePath.length() - 4;
        int extensionIndex = filePath.indexOf(".", extensionOffset);
        String extension = filePath.substring(extensionIndex + 1);
        // A null MIME type matches no codec type in the loop below, so the method returns false.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {

            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {

                if (types[j].equalsIgnoreCase(mimeType)) {
                    return true;
                } else if ("video/mp4".equals(mimeType) && types[j].contains(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void mediaplay2() {
        // With no player the file is reloaded and, if not yet playing, checked against the codec
        // list; an unsupported format shows a toast but playback is still started.
        if (m_objPlayer == null) {
            transRestartPlay();
            if (m_objPlayer == null)
                return;
            if (m_objPlayer.isPlaying() == false) {
                if (selectCodec(m_strUri) == false) {
                    m_objPreview.setBackgroundColor(Color.BLACK);
                    Toast.makeText(this.getContext(), "현재 파일은 지원하지 않는 동영상 포맷입니다.", Toast.LENGTH_SHORT)
                            .show();
                } else
                    m_objPreview.setBackgroundColor(Color.BLACK);
                m_objPlayer.start();
                this.setButtonImageStatus(true);
                if (!m_bMp3)
                    setUiGONE();
            }
        } else {
            // An existing player is started directly, with no prepared or paused check.
            m_objPlayer.start();
            this.setButtonImageStatus(true);
            if (!m_bMp3)
                setUiGONE();
        }
    }

    /**
     * Both branches start playback when stopped with autoplay on, and otherwise seek to 50 ms;
     * with no player the file is reloaded first.
     */
    public void mediaSeekTo() {
        if (m_objPlayer == null) {
            transRestartPlay();
            if (m_objPlayer.isPlaying() == false && m_bAutoPlay == true) {
                m_objPlayer.start();
                this.setButtonImageStatus(true);
                if (!m_bMp3)
                    setUiGONE();
            } else
                m_objPlayer.seekTo(50);
        } else {
            if (m_objPlayer.isPlaying() == false && m_bAutoPlay == true) {
                m_objPlayer.start();
                this.setButtonImageStatus(true);
                if (!m_bMp3)
                    setUiGONE();
            } else
                m_objPlayer.seekTo(50);
        }
    }

    // 미디어 컨트롤 생성.
    public void mediaCreatePlay() {
        // Runs once until m_bReady is cleared.
        if (m_bReady)
            return;
        // setHidden(false) makes the views visible for loading and resets m_bVisible, so the
        // hidden state is restored right after.
        if (m_bVisible) {
            setHidden(false);
            m_bVisible = true;

        }
        // A failed load returns without setting m_bReady, so the next call retries.
        if (loadMediaFile(m_strUri) == false)
            return;
        // Audio never attaches the display; a pending full-screen flag is consumed here and skips
        // attachment once.
        if (m_bMp3 || m_bIsFullScreen) {
            if (m_bIsFullScreen)
                m_bIsFullScreen = false;
        } else {
            try {
                m_objPlayer.setDisplay(m_objHolder);
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | NullPointerException e) {
                Log.e("MediaPlayControl", "Error on Release VideoSurface");
            }
        }
        // 화면 적용.
        if (m_bVisible) {
            // A hidden control hides the preview and bar again after loading.
            m_objPreview.setVisibility(View.GONE);
            m_objUiLayout.setVisibility(View.GONE);
        }
        if (!m_bMp3)
            bUiVisible = true;

        // Auto-start needs autoplay and no stop request; m_bReady is set below whether or not
        // playback started.
        if (m_objPlayer != null && m_bAutoPlay == true && m_bIsStop == false)
        {
            setControlView();
            m_objPlayer.start();
            this.setButtonImageStatus(true);
            if (!m_bMp3)
                setUiGONE();
        }
        m_bReady = true;
        return;
    }

    public void mediaPause() {

        // Only an actual pause clears m_bMp3 and notifies the listener; the play icon is set in
        // every case.
        if (m_objPlayer != null && m_objPlayer.isPlaying()) {
            m_objPlayer.pause();
            m_bMp3 = false;
            if (mAtomExcuteListener != null) {
                mAtomExcuteListener.onAtomExcute();
            }
        }
        this.setButtonImageStatus(false);
    }

    public void mediaStop() {
        // Releases the player only when it is prepared and playing; otherwise the player is kept,
        // but the cleared flags make the next mediaCreatePlay or mediaPlay reload or prepare it.
        if (getIsPlaying()) {
            if (m_objProgress != null)
                m_objProgress.setProgress(0);
            this.setTimeText(0, m_objPlayer.getDuration());
            m_objPlayer.stop();
            m_objPlayer.release();
            m_objPlayer = null;
        }
        m_bPrepare = false;
        m_bReady = false;
        m_bMp3 = false;
        m_bIsStop = true;
        this.setButtonImageStatus(false);
    }

    /**
     * Rewinds and starts even when the player is not prepared, then notifies the listener.
     */
    public void mediaRestart() {
        if (m_objPlayer != null) {
            setControlView();
            m_objPlayer.seekTo(0);
            m_objPlayer.start();
            if (mAtomExcuteListener != null)
                mAtomExcuteListener.onAtomExcute();
        }
    }

    /**
     * Size changes need no handling because createMediaPlayer fixes the buffer at 300 by 200.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    // 미디어 프리뷰의 홀더. 생성시 마다 적용...
    // 레이아웃 인플레이션시 버튼 등에 설정 셋팅.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (m_objPlayer != null) {
            // The display is attached every time the surface appears, since surfaceDestroyed
            // detaches it.
            m_objPlayer.setDisplay(m_objHolder);

            // If not paused and setPrepare succeeds or had already succeeded, the controls are
            // wired and playback auto-starts when allowed.
            if (m_strUri != null && this.isPaused() == false && setPrepare()==true) {
                initComponent();
                setButtonEvent();
                setProgressEvent();

                initProgress();
                if (m_objPlayer.isPlaying() == false && m_bAutoPlay == true) {
                    setControlView();
                    m_objPlayer.start();
                    this.setButtonImageStatus(true);
                    setUiGONE();
                }
            } else if (this.isPaused() == false && !StringLib.isEmpty(m_strUri)) {
                String mediaError = getContext().getText(R.string.msg_mediaplaycontrol_1).toString();
                String mediaRrror = getContext().getText(R.string.msg_mediaplaycontrol_4).toString(); // error
                // When preparing fails the player is closed and ReplayMedia calls mediaPlay after
                // 2.5 s, which reloads through transRestartPlay.
                this.close();
                ReplayMedia();
            }

            if (m_bVisible) {
                if (m_objPreview != null) {
                    m_objPreview.setVisibility(View.GONE);
                    m_objUiLayout.setVisibility(View.GONE);
                }
            }
            m_bIsSurfaceViewReady = true;
        } else if (m_objPlayer == null) {
            // With no player, for example after full screen or close, the flags are reset and
            // mediaCreatePlay rebuilds the player from m_strUri; clearing m_bIsFullScreen lets it
            // attach the display.
            m_bIsFullScreen = false;
            m_bIsSurfaceViewReady = true;
            m_bPrepare = false;
            m_bReady = false;
            mediaCreatePlay();
            this.invalidate();
        }
    }

    public boolean getMP3() {
        return m_bMp3;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching the display keeps the player from drawing to a surface that no longer exists.
        Log.e("/////SurfaceDestroyed", "/////SurfaceDestroyed");
        m_bIsSurfaceViewReady = false;
        if (m_objPlayer != null)
            m_objPlayer.setDisplay(null);
    }

    /**
     * Only stores the value; the next load or reload uses it.
     */
    public void setURL(String strUri) {
        m_strUri = strUri;
    }

    public boolean getPlayerNull() {
        if (m_objPlayer == null)
            return true;
        else
            return false;
    }

    public void setUiGONE() {
        Log.i("MediaPlayControl", " Uri : " + m_strUri);
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int command = msg.what;
                if (1 == command) {
                    m_objUiLayout.setVisibility(View.INVISIBLE);
                    bUiVisible = false;
                }
            }
        };
        // Each call starts its own thread, so a bar shown by a tap in between is still hidden when
        // an earlier pending message arrives.
        Thread thread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(2500);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    // An interrupted sleep still sends the message, so the bar is always hidden.
                    handler.sendEmptyMessage(1);
                }
            }
        };
        thread.start();
    }

    /**
     * Same 2500 ms delay as setUiGONE, but calls mediaPlay on the thread whose Looper created the
     * handler.
     */
    public void ReplayMedia() {
        Log.i("MediaPlayControl", " Uri : " + m_strUri);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int command = msg.what;
                if (1 == command) {
                    mediaPlay();
                }
            }
        };
        Thread thread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(2500);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        thread.start();
    }

    public boolean isFullScreen() {
        return m_bIsFullScreen;
    }

    public void setFullScreen(boolean m_bIsFullScreen) {
        this.m_bIsFullScreen = m_bIsFullScreen;
    }

    public void set_Progress(final double value) {
        // Posts to the calling thread's Looper; value is milliseconds truncated to int, so 61999.7
        // shows "01:01" and sets progress 61999.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {

            public void run() {
                if (m_objPlayer != null)
                    setTimeText((int) value, m_objPlayer.getDuration());
                // The progress is set even without a player and needs the seek bar found by
                // initComponent.
                m_objProgress.setProgress((int) value);

            }
        });
    }

    public void setOnAtomExcuteListener(OnAtomExcuteListenr l) {
        mAtomExcuteListener = l;
    }

    /**
     * Paused means a player exists, the URI is non-empty, it is not playing and its position is
     * past 1 ms, so a player rewound to 0 after completion is not paused.
     */
    public boolean isPaused() {

        if (m_objPlayer != null && m_strUri != null && m_strUri.isEmpty() == false && m_objPlayer.isPlaying() == false
                && m_objPlayer.getCurrentPosition() > 1) {
            return true;
        } else {
            return false;
        }
    }

    public void set_Ready(boolean state) {
        m_bReady = state;
    }

    public boolean getIsPlaying() {
        boolean test = false;
        boolean bIsReady = false;
        try {
            // Returns false unless the player exists, is prepared and has a URI.
            if (m_objPlayer != null && m_bPrepare && m_strUri != null)
                bIsReady = true;
            if (bIsReady)
                test = m_objPlayer.isPlaying();
        } catch (Exception e) {
            // isPlaying can throw in an invalid player state; that case reports false.
            Log.e("MediaPlayControl", "Error on Check getisPlaying");
            return false;
        }
        return test;
    }

    public boolean getIsStop() {
        return this.m_bIsStop;
    }

    public void setStop(boolean isStop) {
        this.m_bIsStop = isStop;
    }

    public MediaPlayer getPlayer() {
        return m_objPlayer;
    }

    /**
     * Rewinds and then resets to the idle state, where a new data source and prepare are needed
     * before start; no flags are changed here.
     */
    public void playerReset() {
        if (m_objPlayer != null) {
            m_objPlayer.seekTo(0);
            m_objPlayer.reset();
        }
    }
}
