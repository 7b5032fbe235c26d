/*
 * Records mono 16-bit PCM at 44100 Hz from the microphone into a WAV file through a small state
 * machine. prepare opens the file and writes a header with zero sizes. start runs a thread that
 * appends each buffer it reads while the state is RECORDING. stop ends that loop, waits for the
 * thread and rewrites the header with the byte count. A call in the wrong state sets ERROR, and
 * reset returns to INITIALIZING so the object can be used again.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a PCM WAV file (44.1 kHz, mono, 16 bit): setOutputFile, prepare,
 * start, stop. The WAV header is written at prepare and its sizes are filled in at stop.
 */
public class ExtAudioRecorder {

	public enum State { INITIALIZING, READY, RECORDING, ERROR, STOPPED }

	private static final int SAMPLE_RATE = 44100;
	private static final int CHANNELS = 1;
	private static final int BITS = 16;

	private State m_state = State.INITIALIZING;
	private AudioRecord m_audioRecord;
	private String m_strFilePath;
	private RandomAccessFile m_file;
	private int m_nPayloadSize;
	private int m_nBufferSize;
	private Thread m_thread;

	public static ExtAudioRecorder getInstance() {
		return new ExtAudioRecorder();
	}

	public State getState() {
		return m_state;
	}

	public void setOutputFile(String strPath) {
		if (m_state == State.INITIALIZING)
			m_strFilePath = strPath;
	}

	public String getOutputFile() {
		return m_strFilePath;
	}

	public void prepare() {
		try {
			if (m_state != State.INITIALIZING || m_strFilePath == null) {
				m_state = State.ERROR;
				return;
			}
			// The buffer is never under 4096 bytes, and this also covers a negative error code
			// from getMinBufferSize.
			m_nBufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
			m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, m_nBufferSize);
			if (m_audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				m_state = State.ERROR;
				return;
			}
			m_file = new RandomAccessFile(m_strFilePath, "rw");
			m_file.setLength(0);
			// A zero-size header that reserves the first 44 bytes; stop writes the real sizes over
			// it.
			m_file.write(getWavHeader(0, SAMPLE_RATE, CHANNELS, BITS));
			m_nPayloadSize = 0;
			m_state = State.READY;
		} catch (Exception e) {
			Log.e("ExtAudioRecorder", "prepare : " + e.getMessage());
			m_state = State.ERROR;
		}
	}

	public void start() {
		if (m_state != State.READY) {
			m_state = State.ERROR;
			return;
		}
		m_audioRecord.startRecording();
		m_state = State.RECORDING;
		m_thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[m_nBufferSize];
				while (m_state == State.RECORDING) {
					int nRead = m_audioRecord.read(buffer, 0, buffer.length);
					if (0 < nRead) {
						try {
							m_file.write(buffer, 0, nRead);
							m_nPayloadSize += nRead;
						} catch (IOException e) {
							Log.e("ExtAudioRecorder", "write : " + e.getMessage());
						}
					}
				}
			}
		});
		m_thread.start();
	}

	public void stop() {
		if (m_state != State.RECORDING) {
			m_state = State.ERROR;
			return;
		}
		// STOPPED is set first so the recording thread leaves its loop once its current read
		// returns.
		m_state = State.STOPPED;
		m_audioRecord.stop();
		try {
			// Waiting for the thread makes the last write and the byte count final before the
			// header is built.
			if (m_thread != null)
				m_thread.join();
			m_file.seek(0);
			// For example, 10 seconds of audio is 44100 × 2 × 10 = 882000 bytes, giving a data
			// size of 882000 and a RIFF size of 882036.
			m_file.write(getWavHeader(m_nPayloadSize, SAMPLE_RATE, CHANNELS, BITS));
			m_file.close();
		} catch (Exception e) {
			Log.e("ExtAudioRecorder", "stop : " + e.getMessage());
			m_state = State.ERROR;
		}
	}

	public void release() {
		// Stopping first gives an active recording its final header before the AudioRecord is
		// released.
		if (m_state == State.RECORDING)
			stop();
		if (m_audioRecord != null) {
			m_audioRecord.release();
			m_audioRecord = null;
		}
	}

	/** Back to INITIALIZING, keeping nothing; the output file must be set again. */
	public void reset() {
		release();
		m_strFilePath = null;
		m_file = null;
		m_nPayloadSize = 0;
		m_state = State.INITIALIZING;
	}

	/** The 44-byte RIFF/WAVE header of a PCM file holding nDataSize bytes of samples. */
	public static byte[] getWavHeader(int nDataSize, int nSampleRate, int nChannels, int nBits) {
		int nByteRate = nSampleRate * nChannels * nBits / 8;
		byte[] header = new byte[44];
		writeText(header, 0, "RIFF");
		// The RIFF size counts every byte after its own 8: the remaining 36 header bytes plus the
		// samples.
		writeInt(header, 4, 36 + nDataSize);
		writeText(header, 8, "WAVE");
		writeText(header, 12, "fmt ");
		writeInt(header, 16, 16);
		writeShort(header, 20, 1);
		writeShort(header, 22, nChannels);
		writeInt(header, 24, nSampleRate);
		writeInt(header, 28, nByteRate);
		writeShort(header, 32, nChannels * nBits / 8);
		writeShort(header, 34, nBits);
		writeText(header, 36, "data");
		writeInt(header, 40, nDataSize);
		return header;
	}

	private static void writeText(byte[] ar, int nOffset, String str) {
		for (int i = 0; i < str.length(); i++)
			ar[nOffset + i] = (byte) str.charAt(i);
	}

	private static void writeInt(byte[] ar, int nOffset, int nValue) {
		// Little-endian, as WAV requires: 88200 (0x15888) is stored as 0x88, 0x58, 0x01, 0x00.
		for (int i = 0; i < 4; i++)
			ar[nOffset + i] = (byte) (nValue >> (8 * i));
	}

	private static void writeShort(byte[] ar, int nOffset, int nValue) {
		ar[nOffset] = (byte) nValue;
		ar[nOffset + 1] = (byte) (nValue >> 8);
	}
}
