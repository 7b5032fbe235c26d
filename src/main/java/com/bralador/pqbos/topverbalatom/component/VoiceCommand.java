/*
 * Holds one voice command as subject, verb, target and command text loaded from an archive.
 * serialize first lets the base class handle its own state, then, when loading, reads the four
 * strings in that order; when storing, only the base class writes.
 */
package com.bralador.pqbos.topverbalatom.component;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class VoiceCommand extends CObjectX
{
	// Attribute
	private String m_strSubjectText ="";	// 주어
	private String m_strVerbText = "";		// 동사
	private String m_strTargetText="";		// 목적어
	private String m_strCommandText="";		// Command
	private int m_nFrequency =0;			// 가중치

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// The read order must match the archive layout; changing it shifts every later field.
		if(!ar.isStored()) {
			this.m_strSubjectText = ar.toStringX();
			this.m_strVerbText = ar.toStringX();
			this.m_strTargetText = ar.toStringX();
			this.m_strCommandText = ar.toStringX();
		}
	}

	public String getSubjectText()
	{
		return this.m_strSubjectText;
	}


	public String getVerbText()
	{
		return this.m_strVerbText;
	}

	public String getTargetText()
	{
		return this.m_strTargetText;
	}

	public String getCommandText()
	{
		return this.m_strCommandText;
	}
}
