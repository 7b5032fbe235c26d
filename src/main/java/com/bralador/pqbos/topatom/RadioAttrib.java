package com.bralador.pqbos.topatom;

import android.content.Context;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Attributes of a radio atom: group and appearance flags, display type, and checked/unchecked
 * image keys.
 */
public class RadioAttrib extends InputScndAttrib {

	private boolean m_bGroup;
	private boolean m_bAppearance;
	private String m_strDispType;
	/**
	 * -1 means no image key is set. This is also the value kept when loading archives that predate
	 * the keys.
	 */
	private int m_nCheckImageKey = -1;
	private int m_nUncheckImageKey = -1;

	public RadioAttrib() 
	{
		super();

		// The default title is loaded from string resources through the application context, so
		// the application instance must exist before construction.
		Context cont = ContextApplication.getInstance();
		m_strTitle = cont.getResources().getString(R.string.msg_radioattrib_1);
		m_colorFore = null;
		m_colorBack = null;
		m_bAppearance = false;
		m_bGroup = false;
		m_strDispType = "";
	}

	public boolean getIsGroup() {
		return m_bGroup;
	}

	public boolean getIsAppearance() {
		return m_bAppearance;
	}

	public String getDisplayType() {
		return m_strDispType;
	}

	public void setDisplayType(String strValue) {
		m_strDispType = strValue;
	}

	/**
	 * @function: Get check image key in instance
	 * @return: int
	 */
	public int getCheckImageKey() {
		return m_nCheckImageKey;
	}

	/**
	 * @function: Get uncheck image key in instance
	 * @return: m_nUncheckImageKey
	 */
	public int getUncheckImageKey() {
		return m_nUncheckImageKey;
	}

	/**
	 * @function: Set check imagekey in instance
	 * @param m_nCheckImageKey
	 * @return: void
	 */
	public void setCheckImageKey(int m_nCheckImageKey) {
		this.m_nCheckImageKey = m_nCheckImageKey;
	}

	/**
	 * @function: Set uncheck imagekey in instance
	 * @param m_nUncheckImageKey
	 * @return: void
	 */
	public void setUncheckImageKey(int m_nUncheckImageKey) {
		this.m_nUncheckImageKey = m_nUncheckImageKey;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// Fields are only read when loading, never written when storing. The read order must match
		// the archive layout: display type, appearance, group, then the image keys.
		if (!ar.isStored()) {
			m_strDispType = ar.toStringX();
			m_bAppearance = ar.toBoolean();
			m_bGroup = ar.toBoolean();
			// Only archives with a "__CAttrib" version above 139 carry the two image keys; older
			// ones keep -1.
			if (139 < ar.getVersion("__CAttrib")) {
				// image keys exist only in newer archives
				m_nCheckImageKey = ar.toInt();
				m_nUncheckImageKey = ar.toInt();
			}
		}
	}
}
