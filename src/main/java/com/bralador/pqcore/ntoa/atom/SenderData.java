/*
 * Carries one sender's seal data and serializes it in binary form: name and alternate name, seal
 * code and attribute, page numbers, a width and height, and the stamp image as raw bytes. Only a
 * SerializeConverter archive is handled, and any other archive is ignored. Fields are written and
 * read in one fixed order with no version marker.
 */
package com.bralador.pqcore.ntoa.atom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.ntoa.serialize.SerializeConverter;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

import java.io.Serializable;

public class SenderData implements ISerializeX, Serializable {
	private static final long serialVersionUID = 1L;
	public int getHeight() {
		return m_nHeight;
	}
	public void setHeight(int n) {
		m_nHeight = n;
	}
	protected int m_nHeight;
    protected int m_nPage;

    protected int m_nSealAttrib;

    protected int m_nSealPage;

    protected int m_nWidth;

    /**
     * setImageStamp stores the array as given and getImageStamp returns that same array, so a
     * caller's later changes to it show through here.
     */
    protected byte[] m_arStampValue;
    public int getPage() {
		return m_nPage;
	}
	public void setPage(int n) {
		m_nPage = n;
	}
	public int getSealAttrib() {
		return m_nSealAttrib;
	}
	public void setSealAttrib(int n) {
		m_nSealAttrib = n;
	}
	public int getSealPage() {
		return m_nSealPage;
	}
	public void setSealPage(int n) {
		m_nSealPage = n;
	}
	public int getWidth() {
		return m_nWidth;
	}
	public void setWidth(int n) {
		m_nWidth = n;
	}
	public byte[] getImageStamp() {
		return m_arStampValue;
	}
	public void setImageStamp(byte[] ar) {
		m_arStampValue = ar;
	}
	public String getAlterName() {
		return m_strAlterName;
	}
	public void setAlterName(String str) {
		m_strAlterName = str;
	}
	public String getSealCode() {
		return m_strSealCode;
	}
	public void setSealCode(String str) {
		m_strSealCode = str;
	}
	public String getSenderName() {
		return m_strSenderName;
	}
	public void setSenderName(String str) {
		m_strSenderName = str;
	}
    protected String m_strAlterName;

    protected String m_strSealCode;

    protected String m_strSenderName;
    
	public boolean isKindOf(Class type) {
		return false;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// The cast binds the call to the SerializeConverter overload at compile time, so this does
		// not recurse. For any other archive nothing is read or written and no error is raised.
		if (TypeX.isKindOf(ar, SerializeConverter.class)) {
			serialize((SerializeConverter)ar);
		}
	}

	/**
	 * Field order is positional and unversioned: the read branch mirrors the write branch exactly,
	 * so adding or moving a field changes the format for all existing data. The stamp bytes go out
	 * through addValueX and come back through toByteArray.
	 */
	public void serialize(SerializeConverter ar) throws PQSerializeException {
	    if (ar.isStored()) {
	        ar.addValue(m_strAlterName);

	        ar.addValue(m_nHeight);

	        ar.addValueX(m_arStampValue);

	        ar.addValue(m_nPage);

	        ar.addValue(m_nSealAttrib);

	        ar.addValue(m_strSealCode);

	        ar.addValue(m_nSealPage);

	        ar.addValue(m_strSenderName);

	        ar.addValue(m_nWidth);

	    } else {
	        m_strAlterName = ar.toStringX();

	        m_nHeight = ar.toInt();

	        m_arStampValue = ar.toByteArray();

	        m_nPage = ar.toInt();

	        m_nSealAttrib = ar.toInt();

	        m_strSealCode = ar.toStringX();

	        m_nSealPage = ar.toInt();

	        m_strSenderName = ar.toStringX();

	        m_nWidth = ar.toInt();
	    }
	}
}
