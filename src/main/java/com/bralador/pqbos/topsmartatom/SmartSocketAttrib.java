/*
 * Socket settings loaded from an archive after the base LookAttrib fields, read in order: socket
 * type as an int, then IP address, port, input value and output value, all as strings. Storing
 * adds nothing here. The fields stay null or 0 until a load has run, and they are exposed only
 * through read-only getters.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

@SuppressWarnings("serial")
public class SmartSocketAttrib extends LookAttrib {

	protected int m_nSocketType;
	protected String m_strIPAddress;
	protected String m_strPortNumber;
	/**
	 * SmartSocketAtom treats this as the variable name of the atom whose value is sent when a send
	 * action gets no arguments.
	 */
	protected String m_strInputValue;
	protected String m_strOutputValue;

	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		if (ar.isStored() == false) {
			m_nSocketType = ar.toInt();
			m_strIPAddress = ar.toStringX();
			m_strPortNumber = ar.toStringX();
			m_strInputValue = ar.toStringX();
			m_strOutputValue = ar.toStringX();

		}
	}

	public int getSocketType() {

		return m_nSocketType;
	}

	public String getIPAddress() {

		return m_strIPAddress;
	}

	public String getPortNumber() {

		return m_strPortNumber;
	}

	public String getInputValue() {

		return m_strInputValue;
	}

	public String getOutputValue() {

		return m_strOutputValue;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public int getAlign() {
		return 0;
	}

	@Override
	public int getLineAlign() {

		return 0;
	}

	@Override
	public int getFontKey() {

		return 0;
	}

}
