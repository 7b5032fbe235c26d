/*
 * Reads two extra expression indices after the base item's data and turns them into executable
 * expressions, which then address the value read by getValue and written by setValue. serialize
 * adds fields only when loading, and initialize builds the expressions from the loaded indices, so
 * serialize must run first.
 */
package com.bralador.pqbos.script.item;

import com.bralador.pqbos.script.exe.CExeCore;
import com.bralador.pqbos.script.exe.CExprExe;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.ISerializeX;

public class CTempItemS extends CTempItem implements ISerializeX
{

	/**
	 * Read from the archive only when the script version is above 4; otherwise it keeps its
	 * default of -1.
	 */
	protected int m_nPropIDEx = -1;
	/**
	 * Built by initialize from m_nPropIDEx and stays null while that index is -1; getValue and
	 * setValue pass it alongside the atom expression.
	 */
	protected CExprExe m_objPropIDEx;

	private int  m_nAtomIndex = -1;
	private CExprExe  m_objAtomIndex = null;
 
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		if (!ar.isStored())
		{
			m_nAtomIndex = ar.toInt();
			if (4 < ar.getScriptVersion())
			{
				m_nPropIDEx = ar.toInt();
			}
		}
	}


	public boolean initialize( CObjectX objObjectX ) throws PQScriptException
	{
		if (super.initialize(objObjectX) == false) return false;

		// The null check keeps repeated initialize calls from rebuilding an expression that
		// already exists.
		if (-1 != m_nAtomIndex  && null == m_objAtomIndex)
		{
			m_objAtomIndex = this.initAtomIndex((CExeCore) objObjectX, m_nAtomIndex);
		}

		if (-1 != m_nPropIDEx  && null == m_objPropIDEx)
		{
			m_objPropIDEx = this.initAtomIndex((CExeCore) objObjectX, m_nPropIDEx);
		}

		// Success depends only on the atom expression; the extra property expression is optional.
		return null != m_objAtomIndex;
	}


	public CSymbol getValue() throws PQScriptException
	{
		return this.internalGetProperty(m_objAtomIndex, m_objPropIDEx);
	}

	public void setValue( CSymbol objValue ) throws PQScriptException
	{
		this.internalSetProperty(objValue, m_objAtomIndex, m_objPropIDEx);
	}

}
