/*
 * Plays one audio file through a MediaPlayer in a dialog with a seek bar, a minutes:seconds
 * position text and buttons for play/pause, stop, skip back, skip forward, loop, delete and close.
 * The nested Builder inflates the layout, constructs the dialog, sets it as content view, wires
 * each button to a private dialog method and finally calls initComponent, which reads the duration
 * from the player set up during construction. While playing, a Timer copies the player position
 * into the seek bar once a second, and the seek bar listener redraws the time text. When playback
 * ends, the recorder's atom document runs its media-end script action and animation, and the
 * recorder's execute listener is told.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.topwebatom.control.WebIFrameofAtom;
import com.bralador.pqcore.define.EVS_TYPE;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayDialog extends Dialog {
	
    // Member Variables
	private TextView m_objPosText;          //Playing time text
    private SeekBar m_objProgress;          //Progress Bar
    private MediaPlayer m_objPlayer;        // Media Player
    /**
     * Total length in milliseconds, read once in initProgress; it is the seek bar maximum and sets
     * the skip step to a tenth of itself.
     */
    private int m_nDuration;
    private Timer m_objTimer;               // Timer for playing progress
    private TimerTask m_objTimeTask;
    /**
     * True after a successful prepare; stop clears it so the next play prepares again, and
     * setReverse and setPrev do nothing while it is false.
     */
    private boolean m_bPrepared=false;
    /**
     * Set when the file is missing or prepare throws IOException; Builder.create checks it right
     * after construction and returns before any layout or listener is attached.
     */
    public boolean nofile=false;

    private RecorderofAtom m_wndRecorder;
    private WebIFrameofAtom m_wndWebIFrame;
	
	public AudioPlayDialog(Context context, RecorderofAtom wndRecorder) {
		super(context);

        m_wndRecorder = wndRecorder;
        // Setting up the player here means nofile is already decided when the constructor returns
        // to the Builder.
        initAudioPlay(m_wndRecorder.getFilePath());
	}

    public AudioPlayDialog(Context context, WebIFrameofAtom wndWebIFrame) {
        super(context);
        // m_objPlayer is only created when initAudioPlay is called, which this constructor does
        // not do.
        m_wndWebIFrame = wndWebIFrame;
    }
	
	public void initAudioPlay(String strPath) {

        // The player exists even when the file check below fails, so later calls on it do not see
        // a null reference.
        m_objPlayer = new MediaPlayer();
        File objFile = new File(strPath);
        if(!objFile.exists())
        {
            Toast.makeText(getContext(),getContext().getText(R.string.msg_cfuncserver_3).toString(), Toast.LENGTH_SHORT).show();
            nofile= true;
            return;
        }

        // MediaPlayer is set up with the recording file path
        try {
            m_objPlayer.setDataSource(strPath);
            // prepare is synchronous, so once it returns the duration is available to
            // initProgress.
            m_objPlayer.prepare();
            m_bPrepared = true;
        } catch (IOException e) {
            e.printStackTrace();
            m_bPrepared = false;
            nofile=true;
            Toast.makeText(getContext(),getContext().getText(R.string.msg_cfuncserver_3).toString(), Toast.LENGTH_SHORT).show();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            m_bPrepared = false;
        }
        if(m_bPrepared){
            m_objPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    // Stops the timer and resets the play icon before the script action runs.
                    completePlaying();

                    // Execute the atom's script action for the end of the audio
                    if(m_wndRecorder.getAtom()!=null) {
                        if(m_wndRecorder.getAtom().getDocument()!=null)
                        {
                            m_wndRecorder.getAtom().getDocument().executeScriptAction(m_wndRecorder.getAtom().getScriptIndex(), EVS_TYPE.EVS_A_MEDIA_END, null,true);

                            // Then play the animation for the end of the execution
                            if(m_wndRecorder.getAtom().getDocument().getAnimationManager() != null )
                                m_wndRecorder.getAtom().getDocument().getAnimationManager().PlayAnimation(2700);
                        }
                    }
                    // Called whether or not the atom or its document exist.
                    m_wndRecorder.getExcuteListener().onAtomExcute();  // Excution Completed Event
                }
            });
        }
        else {
            Toast.makeText(getContext(),getContext().getText(R.string.msg_audioplay_dialog_1).toString(), Toast.LENGTH_SHORT).show();
        }
	}
	
	private void initComponent() {
		// Set up the progress bar and the position text.
		m_objProgress = (SeekBar)this.findViewById(R.id.audioplayer_progress);
    	
    	m_objProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
            public void onProgressChanged(SeekBar seekBar,
                    int progress, boolean fromUser) {
            	// Only user drags seek the player; timer updates arrive with fromUser false and
            	// only refresh the text, so the player is not sent back to a position it just
            	// reported.
            	if(fromUser) seekProgress(progress);
				setTimeText(progress, m_nDuration);

            }
        });
    	m_objPosText = ((TextView)this.findViewById(R.id.audioplayer_postext));
    	
    	this.initProgress();
	}
	
    // Create Timer for playing progress
    private void startTimer() {
    	m_objTimer = new Timer();
    	m_objTimeTask = new TimerTask() {
            public void run() {
            	timerProc();
            }
        };
        // First tick after 200 ms, then every 1000 ms; the task runs on the Timer's own thread,
        // not the UI thread.
        m_objTimer.schedule(m_objTimeTask, 200, 1000);
    }
    
    // Cancel Timer.
    private void cancelTimer() {
    	if(m_objTimer != null) {
    		// A cancelled Timer cannot be scheduled again, which is why startTimer always builds a
    		// new one.
    		m_objTimer.cancel();
    		m_objTimer.purge();
    	}
    }
    
    // Initialize progress bar and set the max value for that.
    private void initProgress() {
    	// getDuration returns milliseconds, so seek bar progress and player position share one
    	// unit.
    	m_nDuration = m_objPlayer.getDuration();
    	m_objProgress.setMax(m_nDuration);
    	m_objProgress.setProgress(0);
    	setTimeText(0,m_nDuration);
    }
    
    // Timer Procedure
    private void timerProc() {
		int nCurPos = m_objPlayer.getCurrentPosition();
		m_objProgress.setProgress(nCurPos);
    }
    
    // Set the time text with the current progress value
    private void setTimeText(int nCur, int nDur) {
		// Integer division drops fractions; e.g. nCur 75500 and nDur 200000 give 75 s and 200 s,
		// then 1 min 15 s and 3 min 20 s, shown as "01:15/03:20".
		int nCurT = nCur/1000;
		int nDurT = nDur/1000;
		int nCurMin = nCurT/60;
		nCurT = nCurT%60;
		int nDurMin = nDurT/60;
		nDurT = nDurT%60;
		Object[] objParam = new Object[4];
		objParam[0] = nCurMin;
		objParam[1] = nCurT;
		objParam[2] = nDurMin;
		objParam[3] = nDurT;
		// The 00 pattern pads each part to at least two digits; minutes above 99 print in full.
		String str = MessageFormat.format("{0,number,00}:{1,number,00}/{2,number,00}:{3,number,00}", objParam);
		m_objPosText.setText(str);
    }
    
    // Move the current position to the new one with the seek bar value
    private void seekProgress(int nProgress) {
    	m_objPlayer.seekTo(nProgress);
    }
    
	private void completePlaying() {
		// One last position read so the bar shows where playback ended before the timer is
		// cancelled.
		this.timerProc();
		this.cancelTimer();
		ImageButton objImageButton = (ImageButton)findViewById(R.id.audioplayer_playpause);
		objImageButton.setImageResource(R.drawable.record_player_play);
	}
	
	private void stop() {
    	// Only a playing player is stopped; when paused it stays prepared, yet the bar below is
    	// still reset to 0.
    	if (m_objPlayer.isPlaying()) {
    		m_objPlayer.seekTo(0);
        	m_objPlayer.stop();
        	// A stopped MediaPlayer must be prepared again before start, so the flag is cleared
        	// for pauseStart to re-prepare.
        	m_bPrepared = false;
        	this.cancelTimer();
        	ImageButton objImageButton = (ImageButton)findViewById(R.id.audioplayer_playpause);
    		objImageButton.setImageResource(R.drawable.record_player_play);
        }
    	m_objProgress.setProgress(0);
	}
    
    // Pause or Start Play Audio .
    private void pauseStart(View objButton) {
    	ImageButton objImageButton = (ImageButton)findViewById(R.id.audioplayer_playpause);
    	try {
            if (m_objPlayer.isPlaying()) {
            	m_objPlayer.pause();
            	this.cancelTimer();
            	objImageButton.setImageResource(R.drawable.record_player_play);
            } else {
            	// Re-prepares after stop; if this throws IOException, the trace is printed and
            	// start is still attempted.
            	if(!m_bPrepared) {
            		try {
            			m_objPlayer.prepare();
            			m_bPrepared = true;
        			} catch (IOException e) {
        				e.printStackTrace();
        			} 
            	}
            	m_objPlayer.start();
            	this.startTimer();
            	objImageButton.setImageResource(R.drawable.record_player_pause);
            }

        } catch(IllegalStateException e) {
        	e.printStackTrace();
        }
    }
    
    private void setReverse() {
    	if(m_bPrepared) {
        	// Steps back a tenth of the duration, clamped at 0; e.g. duration 60000 at position
        	// 4000 gives 4000 - 6000 = -2000, so it seeks to 0.
        	int nReverseTime = m_nDuration/10;
        	int nCurPos = m_objPlayer.getCurrentPosition();
        	nCurPos = nCurPos - nReverseTime;
        	if(nCurPos<0) nCurPos = 0;
        	m_objPlayer.seekTo(nCurPos);
        	m_objProgress.setProgress(nCurPos);
    	}
    }
    
    private void setPrev() {
    	if(m_bPrepared) {
        	// Steps forward a tenth of the duration; e.g. duration 60000 at position 10000 moves
        	// to 16000.
        	int nPrevTime = m_nDuration/10;
        	int nCurPos = m_objPlayer.getCurrentPosition();
        	nCurPos = nCurPos + nPrevTime;
        	m_objPlayer.seekTo(nCurPos);
        	m_objProgress.setProgress(nCurPos);
    	}
    }
    
    // Press Loop or Once Button, then audio will loop or not.
    private void toggleLoop(){
    	// The new state is taken from the player itself, not from a field, and the icon follows
    	// it.
    	boolean isLooping = !m_objPlayer.isLooping();
    	m_objPlayer.setLooping(isLooping);
        ImageButton objImageButton = (ImageButton)findViewById(R.id.audioplayer_loop);
        if(isLooping) {
        	objImageButton.setImageResource(R.drawable.record_player_repeat);
        } else {
        	objImageButton.setImageResource(R.drawable.record_player_once);
        }
    }
    
    // Close Player
    private void close() {
    	// Timer is cancelled before release so timerProc does not query a released player.
    	m_objPlayer.stop();
    	this.cancelTimer();
    	m_objPlayer.release();
    	dismiss();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	// Dialog.onStop runs when the dialog is dismissed, so this also covers dismissals that do
    	// not pass through close.
    	this.cancelTimer();
    	m_objPlayer.release();
    }
    
    // Delete Current Recording Audio File
    private void delete() {

        // For a recorder only the file is deleted and the dialog stays open; for a web frame the
        // dialog is closed.
        if(m_wndRecorder != null)
            m_wndRecorder.deleteFile();
		if(m_wndWebIFrame !=null)
			this.close();
    }
    
    /*
	 * Builder Class which creates the "audio player"
	 * and sets up its attributes
	 */
    public static class Builder{
    	/**
    	 * Context used to inflate the layout and to construct the dialog.
    	 */
    	protected Context m_context;
        /**
         * Layout inflated once here; it becomes the dialog content view and every button listener
         * is found on it.
         */
        protected View m_alertView;
        protected View m_objView;
        /**
         * Set only by create, so show and audio_Dialog need create to have run first.
         */
        protected AudioPlayDialog m_dialog;
        
        public Builder(Context context) {
        	m_context = context;
        	// Inflated with no parent; the dialog attaches it in setContentView.
        	m_alertView = LayoutInflater.from(context).inflate(R.layout.dialog_audio_player, null);
        }

        // Create
        public void create(RecorderofAtom wndRecorder) {
        	m_dialog = new AudioPlayDialog(m_context, wndRecorder);
            // Returning here leaves m_dialog assigned but with no layout or listeners; callers can
            // read nofile through audio_Dialog.
            if(m_dialog.nofile)
                return;
        	m_dialog.setContentView(m_alertView);
            m_dialog.setTitle("Audio Player");
        	this.setEventListener();
        	// Must follow setContentView, since initComponent looks up the seek bar and text
        	// through the dialog's findViewById.
        	m_dialog.initComponent();
        }

        // Create
        public void create(WebIFrameofAtom wndWebIFrame) {
            // The dialog's player is only created if initAudioPlay is called on it before this
            // point.
            m_dialog = new AudioPlayDialog(m_context, wndWebIFrame);
            m_dialog.setContentView(m_alertView);
            m_dialog.setTitle("Audio Player");
            this.setEventListener();
            m_dialog.initComponent();
        }

        public AudioPlayDialog show() {
        	m_dialog.show();
        	return m_dialog;
        }

        public AudioPlayDialog audio_Dialog() {
            return m_dialog;
        }

        /**
         * Each listener reads m_dialog when clicked, so it targets the dialog from the latest
         * create call.
         */
        private void setEventListener() {
        	
    		ImageButton objImageButton;

    		// Stop Playing
            objImageButton = (ImageButton)m_alertView.findViewById(R.id.audioplayer_stop);
            objImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View objButton) {
                	m_dialog.stop();
                }
            });

            // Pause and Start Playing            
            objImageButton = (ImageButton)m_alertView.findViewById(R.id.audioplayer_playpause);
            objImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View objButton) {
                	m_dialog.pauseStart(objButton);
                }
            });
            
            // Reverse
            objImageButton = (ImageButton)m_alertView.findViewById(R.id.audioplayer_rev);
            objImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View objButton) {
                	m_dialog.setReverse();
                }
            });
            
            // Fast forward
            objImageButton = (ImageButton)m_alertView.findViewById(R.id.audioplayer_prev);
            objImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View objButton) {
                	m_dialog.setPrev();
                }
            });
            
            // Delete Current Recorded Audio File
            objImageButton = (ImageButton)m_alertView.findViewById(R.id.audioplayer_delete);
            objImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View objButton) {
                	m_dialog.delete();
                }
            });
            
            // Close AudioPlayer
            objImageButton = (ImageButton) m_alertView.findViewById(R.id.audioplayer_close);
            objImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View objButton) {
                	m_dialog.close();
                }
            });
            
            // Set once or loop
            objImageButton = (ImageButton) m_alertView.findViewById(R.id.audioplayer_loop);
            objImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View objButton) {
                	m_dialog.toggleLoop();
                }
            });
        }

    }
}
