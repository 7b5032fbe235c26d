/*
 * Adds an UPDATE statement's value text and its modifiable copy to what SQLMaster holds. When
 * loading, serialize reads both in that order, and the getters turn null into "".
 */
package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class UpdateSQL extends SQLMaster {
	
	private String m_strValue;
	private String m_strModifyValue;
	
	
	/**
	 * Only the value starts as ""; the modify copy stays null until set or loaded, and
	 * getModifyValue reports that as "".
	 */
	public UpdateSQL()
	{
		m_strValue = "";
	}

	public String getValue()
	{
		return m_strValue==null?"":(m_strValue);
	}
	
	public String getModifyValue()
	{
		return m_strModifyValue==null?"":(m_strModifyValue);
	}

	public void setModifyValue(String strValue){
		m_strModifyValue = strValue;
	}

	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if (!ar.isStored())
		{
			m_strValue = ar.toStringX();
			m_strModifyValue = ar.toStringX();
		}
		
	}
	
	
}
