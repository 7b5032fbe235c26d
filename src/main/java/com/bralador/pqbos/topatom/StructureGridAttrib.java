/*
 * Extends the parent grid attributes with a parameter mode and a parameter list. serialize runs
 * the parent first, then reads a version entry and the mode only when loading. It passes the list
 * to its own serialize in both directions.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

public class StructureGridAttrib extends LandAttrib
{
	protected String m_strOrgFieldName;
	protected String m_strFieldName;
	
	private int m_nParameterMode;
	private CObArray m_ltParameterList;
	
	public StructureGridAttrib()
	{
		super();
		m_strFieldName = "";
		m_nParameterMode = 0;
		m_ltParameterList = new CObArray();
	}

	public int getParameterMode() { return m_nParameterMode; }
	public void setParameterMode(int nParameterMode) { m_nParameterMode = nParameterMode; }
	public CObArray getParameterList() { return m_ltParameterList; }
	public void setParameterList(CObArray ltParameterList) { m_ltParameterList = ltParameterList; }
	/**
	 * Passing true returns the original field name, which stays null until set, and passing false
	 * returns the current one.
	 */
	public String getstrOrgFieldName(boolean bOrgField)
	{
		return bOrgField?m_strOrgFieldName:m_strFieldName;
	}

	public void setstrOrgFieldName(String strOrgFieldName)
	{
		m_strOrgFieldName =  strOrgFieldName;
	}

	public String getstrFieldName()
	{
		return  m_strFieldName;
	}

	public void setstrFieldName(String strFieldName)
	{
		m_strFieldName =  strFieldName;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if ( !ar.isStored() )
		{
			ar.getVersion("__StructureAttrib");
			m_nParameterMode = ar.toInt();
		}
		// Runs in both directions, so the list set through setParameterList must not be null at
		// this point.
		m_ltParameterList.serialize(ar);
	}
}
