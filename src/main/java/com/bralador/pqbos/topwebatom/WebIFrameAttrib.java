package com.bralador.pqbos.topwebatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes of the web frame atom: the page (file or URL) it shows.
 */
public class WebIFrameAttrib extends WebResizableAttrib {

	private String m_strHtmlPath = "";

	public String getHtmlPath() {
		return m_strHtmlPath;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// The page path comes after everything WebResizableAttrib reads, and this order must match
		// the stream.
		m_strHtmlPath = ar.toStringX();
	}
}
