package com.bralador.pqbos.topwebatom.data;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * Parameter of one menu item, found by its menu key: the variables and the model it hands on.
 */
public class MenuParameter extends CObjectX {

	private String m_strMenuKey = "";
	private String m_strProperVar = "";
	private String m_strRefProperVar = "";
	private String m_strModelName = "";

	public String getMenuKey() {
		return m_strMenuKey;
	}

	public String getProperVar() {
		return m_strProperVar;
	}

	public String getRefProperVar() {
		return m_strRefProperVar;
	}

	public String getModelName() {
		return m_strModelName;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		// Four strings are read in the fixed order key, variable, referenced variable, model; the
		// writer must keep that order.
		m_strMenuKey = ar.toStringX();
		m_strProperVar = ar.toStringX();
		m_strRefProperVar = ar.toStringX();
		m_strModelName = ar.toStringX();
	}
}
