/*
 * Wraps a speech-to-text atom as an Android view: a microphone icon, a decibel meter and, if
 * created, a bar-style progress view stacked in one FrameLayout. setLandStyle must run before the
 * other calls. It stores the attributes, creates one SpeechRecognize and binds the Input and
 * VerbalTrans atoms that receive results. Recognition events reach mEventHandler as message codes.
 * The handler forwards level, partial-text and final-text payloads, swaps the indicator atom's
 * image and meter, and restarts or stops recording depending on the repeat flag and whether a TTS
 * atom exists.
 */
package com.bralador.pqbos.topverbalatom.control;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.DecorImage;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.control.DecorImageofAtom;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topverbalatom.VerbalSTT;
import com.bralador.pqbos.topverbalatom.VerbalSTTAttrib;
import com.bralador.pqbos.topverbalatom.VerbalTrans;
import com.bralador.pqbos.topverbalatom.component.DecibelView;
import com.bralador.pqbos.topverbalatom.component.RecognitionProgressView;
import com.bralador.pqbos.topverbalatom.component.SpeechRecognize;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.MessageLib;

public class VerbalSTTofAtom extends FrameLayout  implements TouchControl, ShapeControl {

	private VerbalSTT m_VerbalSTTAtom;
    private VerbalSTTAttrib m_objAttrib;
    private RecognitionProgressView m_recognitionView;
	private DecibelView m_decibelView;

	private Context mContext;
    private ImageView m_wndImageView;

	private SpeechRecognize m_speechRecognize;

    private Input m_inputAtom;
	private VerbalTrans m_transAtom;

	/**
	 * Holds the latest partial result; it is reset to empty once a final result has been handled.
	 */
	private String mLastRecognizeText = "";
	public VerbalSTTofAtom(Context context, VerbalSTT AtomView) {
		super(context);
		mContext = context;

		m_VerbalSTTAtom = AtomView;

		// Both views fill this frame, and the image view is added last, so it is drawn above the
		// decibel meter.
		createDecibelView(context);
		createImageView(context);
	}

	public void createImageView(Context context)
    {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_wndImageView = new ImageView(context);
        m_wndImageView.setImageResource(R.drawable.verbal_stt_icon);

        addView(m_wndImageView, layoutParams);
    }

    /**
     * Each of the five colors pairs by position with one of the five maximum bar heights set
     * below.
     */
    private void createRecognitionView(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        m_recognitionView = new RecognitionProgressView(context);

        addView(m_recognitionView, layoutParams);


        int[] colors = {
                Color.rgb(49, 100, 215),
                Color.rgb(217, 45, 41),
                Color.rgb(238, 170, 16),
                Color.rgb(49, 100, 215),
                Color.rgb(46, 150, 65)
        };

        m_recognitionView.setColors(colors);
        m_recognitionView.setBarMaxHeightsInDp(new int[]{60, 76, 58, 80, 55});
    }

	private void createDecibelView(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        m_decibelView = new DecibelView(context);

        addView(m_decibelView, layoutParams);
    }

	/**
	 * Stores the attributes and initialises the recogniser. Every method that reads m_objAttrib
	 * depends on this having run first.
	 */
	public void setLandStyle(Attrib arg) {
        m_objAttrib = (VerbalSTTAttrib) arg;

        m_wndImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        InitSpeechRecognize();
	}

	/**
	 * Does nothing unless the input method is 0. On Android M and later, a missing permission
	 * triggers a permission request and returns without recording, so the user must trigger start
	 * again after granting it.
	 */
	public void startSpeechRecognize()
	{
        if(m_objAttrib.getInputMethod() == 0)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionLib.CheckPermission(5, mContext) == false) {
                    PermissionLib.GetPermission(5, mContext);
                    return;
                }
            }

            // The start script action fires before recording begins, and the translator is given
            // this view's handler so its events arrive in the same switch.
            m_VerbalSTTAtom.getDocument().executeScriptAction(m_VerbalSTTAtom.getScriptIndex(), EVS_TYPE.EVS_A_STT_START, null, true);
            if (m_transAtom != null)
                m_transAtom.setEventHandler(mEventHandler);

            if (m_speechRecognize != null) {
                m_speechRecognize.speechRecordingStart();
            }
        }
	}

    /**
     * Recording is stopped before the progress animation and before streaming is paused.
     */
    public void stopSpeechRecognize()
    {
        if (m_speechRecognize != null) {
            m_speechRecognize.speechRecordingStop();

            if (m_recognitionView != null)
                m_recognitionView.stop();

            m_speechRecognize.pauseStopStreaming();
        }

    }

    @Override
    public void setValue(String strValue) {
    }

    @Override
    public String getValue() {
    	return null;
    }

	@Override
	public void hideSoftInputWindow() {
	}

	/**
	 * Makes the icon a toggle: a click stops recognition while it is enabled, otherwise starts it
	 * and starts the progress animation.
	 */
	private void setEventListener() {
		m_wndImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                if (m_speechRecognize.isVoiceRecoEnable()) {
                    stopSpeechRecognize();
                }
                else
                {
                    startSpeechRecognize();

                    if (m_recognitionView != null)
                        m_recognitionView.play();
                }
			}
		});
	}

	/**
	 * The recogniser is created only once, so repeated setLandStyle calls keep the same instance
	 * and handler but refresh the language code and output bindings.
	 */
	private void InitSpeechRecognize() {
        if (m_speechRecognize == null) {
            m_speechRecognize = new SpeechRecognize(m_VerbalSTTAtom.getDocument());
            m_speechRecognize.setEventHandler(mEventHandler);
        }

		m_speechRecognize.setLanguageCode(m_objAttrib.getLanguageCode());

        initReceiveTextBox();
	}

	/**
	 * Only the language code is applied here.
	 */
	public void configSpeechRecognize(String strLanguageCode, int nDelayTime) {
		m_speechRecognize.setLanguageCode(strLanguageCode);
	}

	public boolean isSpeechRecognizeRunning() {
        if (m_speechRecognize != null)
            return m_speechRecognize.isVoiceRecoEnable();

        return false;
	}

	/**
	 * The single-argument Handler binds to the creating thread's looper, so these callbacks run on
	 * the thread that built the view. Returning false lets the Handler's own handleMessage run as
	 * well.
	 */
	private Handler mEventHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;

			// Event handler in which SpeechRecognize is ongoing.

            if(m_VerbalSTTAtom.getDocument() == null)
                return false;

            // The indicator atom is looked up on every message. It may be absent, so each branch
            // that touches its view checks for null first.
            DecorImageofAtom wndSpeechImage = null;
            DecorImage speechImageAtom = (DecorImage)m_VerbalSTTAtom.getDocument().getAtomByVarName("인디케이터");
            if(speechImageAtom != null)
                wndSpeechImage = (DecorImageofAtom) speechImageAtom.getAtomView();

            switch (what) {
				// Delivers the final text first. Recording restarts at once only if repeat is on
				// and the document has no TTS atom. Otherwise it stops when repeat is off; when
				// repeat is on and a TTS atom exists, it is left to a later message such as 204.
				case 12:
                    {
                        responseFinalData(msg.obj);

                        if ((true == m_objAttrib.isRepeatRecognize() && false == m_VerbalSTTAtom.getDocument().isTTSAtomExist())) {
                            m_speechRecognize.speechRecordingStart();
                        }
                        else
                    {
                        if (m_objAttrib.isRepeatRecognize() == false)
                        {
                            stopSpeechRecognize();
                        }

                        if (m_recognitionView != null)
                            m_recognitionView.setEndOfSpeech();
                    }
				} break;
                // Delivers a final result without changing the recording state.
                case 13: {
                    responseFinalData(msg.obj);
                } break;
				case 16: {
                    // decibel level
                    responseDecibelData(msg.obj);
				} break;
				case 0: {
                    // partial streaming text
                    responseStreamingData(msg.obj);
				} break;
				// Moves the meter into the indicator view. A fresh DecibelView replaces the field,
				// so later level messages drive the meter shown inside the indicator. The
				// begin-of-speech call on the meter runs even when no indicator exists.
				case 17: {
                    if (m_recognitionView != null)
					    m_recognitionView.setBeginningOfSpeech();

					if(wndSpeechImage != null) {
                        wndSpeechImage.removeView(m_decibelView);

                        m_decibelView = new DecibelView(mContext);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        wndSpeechImage.addView(m_decibelView, layoutParams);

                        wndSpeechImage.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.z_execute_off));
                    }

					m_decibelView.setBeginningOfSpeech();
				} break;
				// Ends the meter's speech state, then takes the meter out of the indicator and
				// changes its image.
				case 18: {
					m_decibelView.setEndOfSpeech();

					if(wndSpeechImage != null) {
                        wndSpeechImage.removeView(m_decibelView);
                        wndSpeechImage.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.z_change));
                    }
				} break;
                // Acts only when the indicator is present and visible. It hides the indicator and
                // the stop button and shows the play button; buttons missing from the document are
                // skipped.
                case 4: {
                    if(wndSpeechImage != null && speechImageAtom.getAttrib().isHidden() == false) {
                        wndSpeechImage.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.z_execute_off));

                        speechImageAtom.setVisibility(false);

                        Action action_stop = (Action)m_VerbalSTTAtom.getDocument().getAtomByVarName("버튼_Execute_Off");
                        if(action_stop != null) {
                            action_stop.setVisibility(false);
                        }

                        Action action_play = (Action)m_VerbalSTTAtom.getDocument().getAtomByVarName("버튼_Execute");
                        if(action_play != null) {
                            action_play.setVisibility(true);
                        }
                    }

                }break;
				// Re-posts code 17 through this same handler, so a repeat cycle goes through the
				// same indicator and meter setup as a fresh start.
				case 19: {
					if (m_objAttrib.isRepeatRecognize()) {
						// Post a message in order to commence SpeechRecognize again
                        mEventHandler.sendMessage(MessageLib.getMesage(17));
					}
				} break;
                // Stops recording and marks the TTS stage on the recogniser, so speech recognition
                // and speech output do not overlap.
                case 203: {
                    if(wndSpeechImage != null) {
                        wndSpeechImage.removeView(m_decibelView);
                        wndSpeechImage.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.z_play_color));
                    }

                    m_speechRecognize.speechRecordingStop();

                    // set flag 'tts end'
                    m_speechRecognize.setTtsStage(true);

                }break;
                // Resumes recording only in repeat mode. The indicator image is updated only when
                // the indicator is shown.
                case 204: {
                    if(m_objAttrib.isRepeatRecognize() == true) {
                        m_speechRecognize.speechRecordingStart();
                    }
                    if(wndSpeechImage != null && speechImageAtom.getAttrib().isHidden() == false) {
                        wndSpeechImage.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.z_execute_off));
                    }
				} break;
			}

			return false;
		}
	});


	/**
	 * Only Float payloads are handled. The level goes to the progress view if one exists, and
	 * always to the decibel meter.
	 */
	private void responseDecibelData(Object obj) {
		if (obj instanceof Float == true) {
			Float retAudio = (Float)obj;
			if (m_recognitionView != null) {
				m_recognitionView.setRmsChanged(retAudio);
				m_recognitionView.invalidate();
			}

			m_decibelView.setRmsChanged(retAudio);
		}
	}

	/**
	 * Non-String or empty payloads are ignored, so a blank partial never clears text already shown
	 * in the input box.
	 */
	private void responseStreamingData(Object obj) {
		if (obj instanceof String == true) {
			String strVoiceResult = (String)obj;
			if (strVoiceResult == null || strVoiceResult.length() == 0)
				return;

			mLastRecognizeText = strVoiceResult;

			Log.w("Stream", strVoiceResult);

            receiveTextBox(mLastRecognizeText);
		}
	}


	/**
	 * Non-empty text is passed as the single argument of the end script action and written to the
	 * input box. Output method 1 then runs it as a command and method 2 sends it to the
	 * translator; method 0 gets only the input box.
	 */
	private void responseFinalData(Object obj) {
		if (obj instanceof String == true) {
			String strVoiceResult = (String)obj;
			if (strVoiceResult == null || strVoiceResult.length() == 0)
				return;

			String strCommandArg[] = {strVoiceResult};
			m_VerbalSTTAtom.getDocument().executeScriptAction(m_VerbalSTTAtom.getScriptIndex(), EVS_TYPE.EVS_A_STT_END, strCommandArg, true);

			Log.w("Stream", strVoiceResult);

            receiveTextBox(strVoiceResult);

			if(1 == m_objAttrib.getOutputMethod()) {
                m_VerbalSTTAtom.raw_ExcuteCommand(strVoiceResult);
            }
            else if(2 == m_objAttrib.getOutputMethod()) {
                if(m_transAtom != null)
                    m_transAtom.startTranslate(strVoiceResult, true);
            }

			mLastRecognizeText = "";
		}
	}

	/**
	 * Writes both the value and the displayed content; with no bound Input atom this does nothing.
	 */
	private void receiveTextBox(String strText) {
        if (m_inputAtom != null) {
            m_inputAtom.setValue(strText);
            m_inputAtom.setContentString(strText);
        }
	}

    /**
     * Output method 0 binds only the Input atom, and method 2 binds both the Input and the
     * VerbalTrans atom. Any other method binds nothing, so text reaches an input box only if one
     * was bound earlier. A name that resolves to the wrong atom type is ignored.
     */
    private void initReceiveTextBox() {
        if(m_objAttrib.getOutputMethod() == 0) {
            String strInputVarName = m_objAttrib.getOutputValue();
            Atom findAtom = m_VerbalSTTAtom.getDocument().getAtomByVarName(strInputVarName);
            if(findAtom != null) {
                if(findAtom instanceof Input)
                    m_inputAtom = (Input)findAtom;
            }
        }
        else if(2 == m_objAttrib.getOutputMethod()) {
            String strInputVarName = m_objAttrib.getOutputValue();
            String strTransVarName = m_objAttrib.getOutputTrans();
            Atom findAtom = m_VerbalSTTAtom.getDocument().getAtomByVarName(strInputVarName);
            if(findAtom != null) {
                if (findAtom instanceof Input)
                    m_inputAtom = (Input) findAtom;
            }

            Atom transAtom = m_VerbalSTTAtom.getDocument().getAtomByVarName(strTransVarName);
            if(transAtom != null) {
                if (transAtom instanceof VerbalTrans)
                    m_transAtom = (VerbalTrans)transAtom;
            }
        }
    }

	@Override
	public void onDrawReport(Paint parm1, Canvas parm2, Rect parm3) {
	}

	@Override
	public void resetBackgroundResource(Rect rect) {

	}

	/**
	 * Fills the rectangle with the brush first, then strokes it with the pen, so the outline stays
	 * on top. A null canvas draws nothing.
	 */
	public void drawItem(Paint parm1, Canvas parm2, Rect parm3) {
		if (parm2 == null)
			return;

		VerbalSTTAttrib attr = m_objAttrib;
		if (attr.isBrushFill() == true) {
        	int nKey = attr.getBrushKey();

        	GraphicLib.setBrushStyle(parm1, attr.getBrush(nKey));
        	parm2.drawRect(parm3, parm1);
        }

		if (attr.isPenFill() == true) {
        	int nKey = attr.getPenKey();

        	GraphicLib.setPenStyle(parm1, attr.getPen(nKey));
			parm2.drawRect(parm3, parm1);
        }
	}

	/**
	 * Streaming is paused before recording stops, then the recogniser releases its own resources.
	 */
	public void onDestroyProc() {
        if (m_speechRecognize != null) {
            m_speechRecognize.pauseStopStreaming();
            m_speechRecognize.speechRecordingStop();
            m_speechRecognize.onDestroyProc();
        }
	}

	/**
	 * Uses the same stop order as destroy, but ends with the recogniser's pause handling.
	 */
	public void onPauseProc() {
        if (m_speechRecognize != null) {
            m_speechRecognize.pauseStopStreaming();
            m_speechRecognize.speechRecordingStop();
            m_speechRecognize.onPuaseProc();
        }
	}

	public SpeechRecognize getSpeechRecognize() {
		return m_speechRecognize;
	}

	public RecognitionProgressView getrecognitionView() {
		return m_recognitionView;
	}

	/**
	 * Scrolling is not supported, so the row and column positions always read as 0.
	 */
	@Override
	public void setScrollPosition(int nRow, int nCol) {

	}

	@Override
	public int getScrollRowPos() {
		return 0;
	}

	@Override
	public int getScrollColPos() {
		return 0;
	}

	@Override
	public void setScrollRect(Rect r) {

	}

}
