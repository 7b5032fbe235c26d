package com.bralador.pqbos.topwebatom.office;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * One paragraph of a cell: its alignment (0 left, 1 centre, 2 right) and its runs.
 */
public class ParagraphData extends CObjectX
{
	private int m_nAlign = 0;
	private CObArray m_oaRuns = new CObArray();

	public int getAlign() { return m_nAlign; }
	public CObArray getRunArray() { return m_oaRuns; }

	/** The text of all runs one after another. */
	public String getText()
	{
		StringBuilder sb = new StringBuilder();
		// Entries that are not a RunElement add no text.
		for (int i = 0; i < m_oaRuns.size(); i++) {
			Object obj = m_oaRuns.getAt(i);
			if (obj instanceof RunElement)
				sb.append(((RunElement) obj).getText());
		}
		return sb.toString();
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (!ar.isStored())
			m_nAlign = ar.toInt();
		m_oaRuns.serialize(ar);
	}
}
