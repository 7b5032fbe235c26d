/*
 * Holds one operand of a condition: either literal query text or the name of a subquery, chosen by
 * a kind read from the archive. getQueryData returns the text used inside BETWEEN, comparison and
 * IN expressions.
 */
package com.bralador.pqbos.toplight.QueryMgr;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class CTextInfo extends CObjectX
{
	private int m_nKind;
	private String m_strData;

	public String getQueryData()
	{
		// Kind 1 renders as the localized subquery token followed by the data in parentheses, for
		// example token(2); every other kind returns the data verbatim.
		if(m_nKind == 1)
		return  ContextApplication.getInstance().getResources().getString(R.string.token_subquery)+"(" + m_strData +")";
		else
		return  m_strData;
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {

		super.serialize(ar);

		if( !ar.isStored())
		{
			// The kind is read before the data string, and this order must match the stream.
			m_nKind = ar.toInt();
			m_strData= ar.toStringX();
		}
	}
}
