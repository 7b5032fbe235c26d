/*
 * Holds the messenger settings that are read from an archive after the base LookAttrib fields. On
 * load, seven strings are read in a fixed order: project ID, project number, web API key, package
 * name, product code, sender and receiver. Storing adds nothing beyond the base class.
 * SmartMessenger updates the sender and receiver through the setters when a script writes them.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

@SuppressWarnings("serial")
public class SmartMessengerAttrib extends LookAttrib {

	/**
	 * This field is not in the archive, so it stays 0 unless setMessageType is called.
	 */
	private int m_nMessageType = 0;
	private String m_strProjectID = "";
	private String m_strProjectNumber = "";
	private String m_strWebApiKey = "";
	private String m_strSenderID = "";
	private String m_strReceiverID = "";
	private String m_strPackageName = "";
	private String m_strProductCode = "";

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// Only loading reads these fields, and nothing is added here when the archive is storing.
		if (ar.isStored() == false) {
			m_strProjectID = ar.toStringX();
			m_strProjectNumber = ar.toStringX();
			m_strWebApiKey = ar.toStringX();
			
			m_strPackageName = ar.toStringX();
			m_strProductCode = ar.toStringX();
			
			// Sender and receiver come last in the stream, after package name and product code,
			// which is not the order the fields are declared in.
			m_strSenderID = ar.toStringX();
			m_strReceiverID = ar.toStringX();
			
			
		}

	}

	public int getMessageType() {

		return m_nMessageType;
	}

	public void setMessageType(int m_nMessageType) {
		this.m_nMessageType = m_nMessageType;
	}

	public String getStrReceiver() {

		return m_strReceiverID;
	}

	public void setStrReceiver(String strReceiver) {

		this.m_strReceiverID = strReceiver;
	}

	public String getStrSender() {

		return m_strSenderID;
	}

	/**
	 * Despite the parameter name, this sets the sender ID that getStrSender returns.
	 */
	public void setStrSender(String strSubject) {

		this.m_strSenderID = strSubject;
	}

	public String getstrPackageName() {

		return m_strPackageName;
	}

	public void setstrPackageName(String strPackageName) {

		this.m_strPackageName = strPackageName;
	}
	
	public String getstrProductCode() {

		return m_strProductCode;
	}

	public void setstrProductCode(String strProductCode) {

		this.m_strProductCode = strProductCode;
	}
	
	public String getstrProjectID() {

		return m_strProjectID;
	}

	public void setstrProjectID(String strProjectID) {

		this.m_strProjectID = strProjectID;
	}
	
	
	/**
	 * This attribute supplies no title, alignment or font key: each override returns null or 0.
	 */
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
