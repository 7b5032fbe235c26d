package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.ScrollAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * Scroll attributes of the matrix scroll: how many columns and rows of cells it lays out.
 */
public class MatrixScrollAttrib extends ScrollAttrib {

	/**
	 * Both counts are 1 until loaded. Loaded values are taken as read, with no lower bound.
	 */
	private int m_nColumnCount = 1;
	private int m_nRowCount = 1;

	public int getColumnCount() { return m_nColumnCount; }
	public int getRowCount() { return m_nRowCount; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);

		// Read after the scroll attributes: columns, then rows.
		if (!ar.isStored()) {
			m_nColumnCount = ar.toInt();
			m_nRowCount = ar.toInt();
		}
	}
}
