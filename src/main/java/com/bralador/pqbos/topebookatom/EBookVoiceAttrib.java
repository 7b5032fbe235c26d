package com.bralador.pqbos.topebookatom;

import android.util.Log;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.DataInputStream;

public class EBookVoiceAttrib extends LookAttrib {

	/**
	 * the Selected Atom Pointer
	 */
	protected Atom m_nSelectAtom;

	/**
	 * the Audio Setting Option, a Stream of Memory
	 */
	protected boolean m_bAudioMemory = false;
	/**
	 * the Voice type
	 */
	protected boolean m_bVoiceType = false;
	/**
	 * the Option of Click Atom, the Voice Play
	 */
	protected boolean m_bAtomStart = false;
	/**
	 * the Test Voice Message
	 */
	protected String m_strVoiceMessage = "";
	/**
	 * the Voice Rate
	 */
	protected int m_nVoiceRate = 0;
	/**
	 * the Voice Pitch
	 */
	protected int m_nVoicePitch = 0;
	/**
	 * the Selected Atom name
	 */
	protected String m_strSelectAtomName = "";
	/**
	 * the 2nd File Link
	 */
	protected DataInputStream m_WaveMemoryStream = null;
	/**
	 * the 2nd File Path
	 */
	protected String m_strVoiceFilePath = "";

	public EBookVoiceAttrib() {

	}

	/**
	 * Whether the audio is kept as a stream in memory
	 *
	 * @return the Audio Memory option
	 */
	public boolean isAudioMemory() {
		return m_bAudioMemory;
	}

	/**
	 * the voice file path
	 * 
	 * @return the 2nd File Path
	 */
	public String getVoiceFilePath() {
		return m_strVoiceFilePath;
	}

	/**
	 * the voice data read into memory
	 *
	 * @return the 2nd File Link
	 */
	public DataInputStream getMemoryStream() {
		return m_WaveMemoryStream;
	}

	/**
	 * getSelectAtomName
	 * @return the Selected Atom name
	 */
	public String getSelectAtomName() {
		return m_strSelectAtomName;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		int m_version = 0;
		m_version = ar.getVersion("__CAttrib");

		// Fields are only read when loading, in stream order; storing writes nothing here.
		if (!ar.isStored()) {
			m_bVoiceType = ar.toBoolean();
			m_bAtomStart = ar.toBoolean();
			m_strVoiceMessage = ar.toStringX();
			// Voice pitch is not read from the stream and stays 0.
			m_nVoiceRate = ar.toInt();
			m_strSelectAtomName = ar.toStringX();
			// Memory option, voice file path and memory stream exist only from attribute version
			// 136.
			if (136 <= m_version) {
				m_bAudioMemory = ar.toBoolean();
				m_strVoiceFilePath = ar.toStringX();

				try {
					m_WaveMemoryStream = ar.toDataInputStream();
				} catch (PQErrorReportException e) {
                    Log.e(EBookVoiceAttrib.class.getSimpleName(),
                            ContextApplication.getInstance().getResources().getString(R.string.msg_ebookvoiceattrib_1));
				}
			}

		}
	}

	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public int getFontKey() {
		return 0;
	}

	@Override
	public int getLineAlign() {
		return 0;
	}

	@Override
	public String getTitle() {
		return null;
	}

}
