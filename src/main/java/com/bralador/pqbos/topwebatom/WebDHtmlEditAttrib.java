/*
 * Holds the HTML edit atom's settings, starting from the constructor defaults and then overwritten
 * in a fixed order when the attribute is read from an archive. getPicturePath supplies the
 * Directory parameter that WebDHtmlEdit.uploadFile uses for uploads.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class WebDHtmlEditAttrib extends InputScndAttrib {
	private int m_nFileSize;
	private int m_nFileCount;
	private int m_nTotalSize;

	private boolean m_bAutoSize;
	private boolean m_bEditMode;
	private boolean m_bScrollBars;
	private int m_nLeftMargin;
	private int m_nTopMargin;
	private String m_strHtmlBody;
	private String m_strPicturePath;
	private CObArray m_arBoundsStatus;
	
	public WebDHtmlEditAttrib() {
		m_bAutoSize = false;
		m_bEditMode = true;
		m_bScrollBars = false;
		m_strHtmlBody = "";
		m_strPicturePath="";
		m_nLeftMargin = 13;		//	版面左边设置
		m_nTopMargin = 15;		//	版面上端设置
		m_arBoundsStatus = new CObArray();
	}

	public int getFileCount() {
		return m_nFileCount;
	}

	public int getFileSize() {
		return m_nFileSize;
	}

	public int getHorizontalMargin() {
		return m_nLeftMargin;
	}

	public String getHtmlBody() {
		return m_strHtmlBody;
	}

	public String getPicturePath() {
		return m_strPicturePath;
	}

	public int getTotalSize() {
		return m_nTotalSize;
	}

	public int getVerticalMargin() {
		return m_nTopMargin;
	}

	public boolean isAutoSize() {
		return m_bAutoSize;
	}

	public boolean isEditMode() {
		return m_bEditMode;
	}

	public boolean isScrollBars() {
		return m_bScrollBars;
	}

	public CObArray getBoundsStatus() {
		return m_arBoundsStatus;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// Fields are read in this exact order, so they must match the archive's layout. Margins
		// are read only from schema version 100, and the file limits only from 101; an older
		// archive keeps margins 13 and 15 and file values of 0.
		int nSchemaVer = ar.getVersion("__DHtmlEdit");
		m_strHtmlBody = ar.toStringX();
		m_strPicturePath=ar.toStringX();
		m_bAutoSize = ar.toBoolean();
		m_bEditMode = ar.toBoolean();
		m_bScrollBars = ar.toBoolean();

		if (100 <= nSchemaVer) {
			m_nLeftMargin = ar.toInt();
			m_nTopMargin = ar.toInt();
		}
		if (101 <= nSchemaVer) {
			m_nFileSize = ar.toInt();
			m_nFileCount = ar.toInt();
			m_nTotalSize = ar.toInt();
		}
		// The bounds-status array is always read last, after every version-gated field.
		m_arBoundsStatus.serialize(ar);
	}
}
