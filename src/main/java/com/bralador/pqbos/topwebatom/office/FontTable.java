package com.bralador.pqbos.topwebatom.office;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * One entry of the table's font list; runs name their font by its index in this list.
 */
public class FontTable extends CObjectX
{
	private String m_strFontName = "";

	public String getFontName() { return m_strFontName; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		// The name is only read when loading. Storing writes nothing past the base class.
		if (!ar.isStored())
			m_strFontName = ar.toStringX();
	}
}
