/*
 * A voice-recorder control that keeps a state of 0, 1 or 2 with a matching icon. doRecording
 * replaces any ExtAudioRecorder with a fresh one writing a WAV file in the temp folder, and
 * stopRecording stops and releases it. Afterwards the state is 2 only if that file exists. The
 * control's value is the file path: setFilePath and setValue derive the state from the file,
 * setByteValue writes bytes to the record path, deleteFile removes it, and openPlayer passes the
 * control to AudioPlayDialog.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.LandAttrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topsmartatom.Recorder;

import java.io.File;
import java.io.IOException;

/**
 * View of the voice recorder atom. State 0: nothing recorded, 1: recording, 2: recorded. A tap
 * starts or stops recording, and with a recording opens the player; a long press records anew.
 */
public class RecorderofAtom extends FrameLayout implements TouchControl, ShapeControl {

	public interface OnAtomExcuteListenr {
		void onAtomExcute();
	}

	private Recorder m_objAtom;
	private Context m_context;
	private ImageView m_wndIcon;
	private ExtAudioRecorder m_audioRecorder;
	private String m_strFilePath = "";
	private int m_nState = 0;
	private OnAtomExcuteListenr m_listener;
	private int m_nRow = -1;
	private int m_nCol = -1;

	public RecorderofAtom(Context context, Recorder objAtom) {
		super(context);
		m_context = context;
		m_objAtom = objAtom;
		m_wndIcon = new ImageView(context);
		m_wndIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(m_wndIcon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setIconState(m_nState);
	}

	public void setLandStyle(Attrib objAttrib) {
		if (objAttrib instanceof LandAttrib && ((LandAttrib) objAttrib).getBackColor() != null)
			setBackgroundColor(((LandAttrib) objAttrib).getBackColor().getRGB());
	}

	public void setContext(Context context) {
		m_context = context;
	}

	/**
	 * Taps do nothing until this is called, because the listeners are attached only here.
	 */
	public void setEventListener() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (m_nState) {
					case 1:
						stopRecording();
						break;
					case 2:
						openPlayer();
						break;
					default:
						doRecording();
						break;
				}
			}
		});
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// During a recording a long press does nothing; otherwise it records again to the
				// same path, so prepare truncates the previous file.
				if (m_nState != 1)
					doRecording();
				// Returning true consumes the press so the click listener does not also run.
				return true;
			}
		});
	}

	public Recorder getAtom() { return m_objAtom; }
	public int getState() { return m_nState; }
	public ExtAudioRecorder getAudioRecorder() { return m_audioRecorder; }
	public String getFilePath() { return m_strFilePath; }
	public OnAtomExcuteListenr getExcuteListener() { return m_listener; }

	public void setOnAtomExcuteListener(OnAtomExcuteListenr listener) {
		m_listener = listener;
	}

	public void setFilePath(String strPath) {
		m_strFilePath = strPath == null ? "" : strPath;
		// A path to a missing file still keeps the path but gives state 0.
		m_nState = (!m_strFilePath.isEmpty() && new File(m_strFilePath).exists()) ? 2 : 0;
		setIconState(m_nState);
	}

	/** 0: microphone, 1: stop, 2: play. */
	public void setIconState(int nState) {
		switch (nState) {
			case 1:
				m_wndIcon.setImageResource(android.R.drawable.ic_media_pause);
				break;
			case 2:
				m_wndIcon.setImageResource(android.R.drawable.ic_media_play);
				break;
			default:
				m_wndIcon.setImageResource(android.R.drawable.ic_btn_speak_now);
				break;
		}
	}

	private String getRecordFilePath() {
		String strName = (m_objAtom != null && m_objAtom.getVarName() != null) ? m_objAtom.getVarName() : "recorder";
		// The row suffix keeps controls in different scroll rows apart: variable memo in row 3
		// records to audio_memo_3.wav in the temp folder.
		return FileLib.getTempPath() + "/audio_" + strName + (m_nRow < 0 ? "" : "_" + m_nRow) + ".wav";
	}

	public void doRecording() {
		// Resetting the old recorder stops it if it is still recording and releases its
		// AudioRecord.
		if (m_audioRecorder != null)
			m_audioRecorder.reset();
		m_audioRecorder = ExtAudioRecorder.getInstance();
		m_strFilePath = getRecordFilePath();
		m_audioRecorder.setOutputFile(m_strFilePath);
		m_audioRecorder.prepare();
		m_audioRecorder.start();
		// prepare and start report failure only by setting ERROR, so the recorder's state is the
		// one success check.
		if (m_audioRecorder.getState() == ExtAudioRecorder.State.RECORDING) {
			m_nState = 1;
		} else {
			m_audioRecorder.reset();
			// On failure the control returns to having no recording.
			m_strFilePath = "";
			m_nState = 0;
		}
		setIconState(m_nState);
	}

	public void stopRecording() {
		if (m_audioRecorder != null && m_audioRecorder.getState() == ExtAudioRecorder.State.RECORDING) {
			m_audioRecorder.stop();
			// The recorder is released but kept, so the next doRecording resets it before making a
			// new one.
			m_audioRecorder.release();
		}
		// A stop that leaves no file on disk puts the control back to empty instead of playable.
		m_nState = (!m_strFilePath.isEmpty() && new File(m_strFilePath).exists()) ? 2 : 0;
		setIconState(m_nState);
	}

	public void openPlayer() {
		if (m_strFilePath.isEmpty() || !new File(m_strFilePath).exists())
			return;
		AudioPlayDialog.Builder builder = new AudioPlayDialog.Builder(m_context);
		builder.create(this);
		if (!builder.audio_Dialog().nofile)
			builder.show();
	}

	public void deleteFile() {
		if (!m_strFilePath.isEmpty())
			new File(m_strFilePath).delete();
		m_strFilePath = "";
		m_nState = 0;
		setIconState(m_nState);
	}

	public byte[] getByteValue() {
		return getByteValue(m_strFilePath);
	}

	public byte[] getByteValue(String strPath) {
		if (strPath == null || strPath.isEmpty())
			return null;
		File file = new File(strPath);
		// Returns null both for an empty path and for a missing file.
		return file.exists() ? FileLib.getByteArray(file) : null;
	}

	/** Keeps the given sound as the recording; null or empty clears it. */
	public void setByteValue(byte[] arByte) {
		if (arByte == null || arByte.length == 0) {
			deleteFile();
			return;
		}
		// Uses the same path a recording of this control would use.
		String strPath = getRecordFilePath();
		try {
			FileLib.writeFile(new File(strPath), arByte);
			setFilePath(strPath);
		} catch (IOException e) {
			// On a write error the message is shown as a toast, and the previous path and state
			// stay.
			Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public String getValue() { return m_strFilePath; }

	@Override
	public void setValue(String strValue) { setFilePath(strValue); }

	@Override
	public int getScrollRowPos() { return m_nRow; }

	@Override
	public int getScrollColPos() { return m_nCol; }

	@Override
	public void setScrollPosition(int nRow, int nCol) {
		m_nRow = nRow;
		m_nCol = nCol;
	}

	@Override
	public void hideSoftInputWindow() {
	}

	@Override
	public void onDrawReport(Paint paint, Canvas canvas, Rect rect) {
	}

	@Override
	public void setScrollRect(Rect rect) {
	}

	@Override
	public void resetBackgroundResource(Rect rect) {
	}
}
