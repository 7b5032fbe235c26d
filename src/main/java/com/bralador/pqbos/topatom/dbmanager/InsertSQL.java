/*
 * Holds the parts of an insert statement (field list, values, modify field and value, optional
 * select) read from an archive after the SQLMaster data; getters turn null into "", except
 * getSelect.
 */
package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class InsertSQL extends SQLMaster {

	private String m_strValue;
	private String m_strField;
	private String m_strSelect;
	private String m_strModifyField;
	private String m_strModifyValue;

	public InsertSQL() {
		m_strField = "";
		m_strValue = "";
		m_strModifyField = "";
		m_strModifyValue = "";
	}

	public String getField() {
		if(m_strField == null) return "";
		else return m_strField;
	}

	public String getValue() {
		if(m_strValue == null) return "";
		else return m_strValue;
	}

	/**
	 * Can return null, since the constructor leaves m_strSelect unset and it is read only from
	 * archives above version 103.
	 */
	public String getSelect() {
		return m_strSelect;
	}

	public String getModifyField() {
		if(m_strModifyField == null) return "";
		else return m_strModifyField;
	}

	public void setModifyField(String strField) {
		m_strModifyField = strField;
	}

	public String getModifyValue() {
		if(m_strModifyValue == null) return "";
		else return m_strModifyValue;
	}

	public void setModifyValue(String strValue) {
		m_strModifyValue = strValue;
	}

	@Override
	public void serialize(CArchiveX ar)throws PQSerializeException {
		super.serialize(ar);

		if(ar.isStored() == false) {
			// Loading Code
			int nVersion = 0;
			nVersion = ar.getVersion("__DM");

			// The four strings must be read in this order to match the archive layout.
			m_strField = ar.toStringX();
			m_strValue = ar.toStringX();
			m_strModifyField = ar.toStringX();
			m_strModifyValue = ar.toStringX();

			if(103 < nVersion) {
				m_strSelect = ar.toStringX();
			}
		}
	}
}
