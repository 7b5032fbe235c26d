/*
 * Attribute for the table atom that owns the TableCore instance drawn by TableOffice. serialize
 * handles the font key and then the table core, in that order for both storing and loading.
 */
package com.bralador.pqbos.topwebatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqbos.topwebatom.office.TableCore;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class TableOfficeAttrib extends LookAttrib
{
	protected int m_nFontKey;
	
	/**
	 * Created together with the attribute, so getTableCore never returns null.
	 */
	protected TableCore m_pTableCore = new TableCore();

	public TableOfficeAttrib()
	{
		
	}

	// :--- Methods ---------------------------------------
	public TableCore getTableCore()
	{
		return m_pTableCore;
	}
	
	// :--- Overrides --------------------------------------
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);

		if (ar.isStored()) // Storing
		{
			ar.addValue(m_nFontKey);
		}
		else
		// Loading
		{
			m_nFontKey = ar.toInt();
		}

		// This runs after the font key in both directions, so stored and loaded data share one
		// layout.
		m_pTableCore.serialize(ar);
	}
	

	@Override
	public int getAlign()
	{
		return 0;
	}

	@Override
	public int getFontKey()
	{
		// Returns -1 regardless of the serialized m_nFontKey.
		return -1;
	}
	
	@Override
	public String getTitle()
	{
		return " ";
	}

	@Override
	public int getLineAlign()
	{
		return -1;
	}


}
