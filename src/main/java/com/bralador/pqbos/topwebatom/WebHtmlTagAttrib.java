/*
 * Holds the HTML tag atom's body text, margins and spacing, using the constructor defaults until
 * serialize reads newer values from the archive in schema-version order.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class WebHtmlTagAttrib extends WebResizableAttrib {
	private String m_strHtmlBody;
	private String m_strTextBody;
	private String m_strLineHeight;
	private String m_strLetterSpacing;

	private int m_nLeftMargin;
	private int m_nTopMargin;
	

	public WebHtmlTagAttrib() {
		m_strHtmlBody = "";
		m_strTextBody = "";
		m_strLineHeight = "1.45";
		m_strLetterSpacing = "0";// 新增字间隔

		m_nLeftMargin = 13;		//	版面左边设置
		m_nTopMargin = 15;		//	版面上端设置
	}
	public String getHtmlBody() {
		return m_strHtmlBody;
	}

	public String getTextBody() {
		return m_strTextBody;
	}

	public int getTopMargin() {
		return m_nTopMargin;
	}
	public int getLeftMargin() {
		return m_nLeftMargin;
	}
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// From version 101 the body is read with toStringEX, and before that with toStringX.
		// Margins need version 100, and line height and letter spacing need 102; otherwise the
		// defaults of 13, 15, "1.45" and "0" remain.
		int nSchemaVer = ar.getVersion("__HtmlTag");//版本
		if (101 <= nSchemaVer) {
			m_strHtmlBody = ar.toStringEX();

		} else {
			m_strHtmlBody = ar.toStringX();
		}
		m_strTextBody = ar.toStringX();
		if (100 <= nSchemaVer) {
			m_nLeftMargin = ar.toInt();		//	版面左边设置
			m_nTopMargin = ar.toInt();		//	版面上端设置
		}
		if (102 <= nSchemaVer) {
			m_strLineHeight = ar.toStringX();// 新增行间隔
			m_strLetterSpacing = ar.toStringX();// 新增字间隔
		}
	}
}
