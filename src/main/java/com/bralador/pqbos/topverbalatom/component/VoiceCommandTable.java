/*
 * Loads a list of VoiceCommand entries from an archive: after a version lookup it reads a count,
 * then deserializes that many commands in sequence and appends each to the list that
 * getVoiceCommandList returns.
 */
package com.bralador.pqbos.topverbalatom.component;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

import java.util.ArrayList;
import java.util.List;

public class VoiceCommandTable extends CObjectX
{
	// Attribute
	private List<VoiceCommand> m_listVoiceCommand;

	public VoiceCommandTable()
	{
		this.m_listVoiceCommand = new ArrayList<VoiceCommand>();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		ar.getVersion("__CAttrib");

		if (!ar.isStored()) {
			int nCount = ar.toInt();
			// A count of zero or less leaves the list unchanged; entries are appended to it, not
			// put in place of it.
			for (int i = 0; i < nCount; ++i) {
				VoiceCommand voiceCommand = new VoiceCommand();
				voiceCommand.serialize(ar);
				this.m_listVoiceCommand.add(voiceCommand);
			}
		}
	}


	public List<VoiceCommand> getVoiceCommandList()
	{
		return this.m_listVoiceCommand;
	}
}
