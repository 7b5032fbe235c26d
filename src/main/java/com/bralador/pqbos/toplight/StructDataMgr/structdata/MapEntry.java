/*
 * Key and value pair read from an archive in key-then-value order.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 * 이름과 값의 쌍(쿠키, Xml 속성, 조건). 저장 순서는 이름, 값.
 */
public class MapEntry implements ISerializeX
{
	private String m_strKey = "";
	private String m_strValue = "";

	public String getKey()		{ return m_strKey; }
	public String getValue()	{ return m_strValue; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		// Only loading reads; storing writes nothing, so an entry that was never loaded keeps its
		// empty strings.
		if (ar.isStored() == false) {
			m_strKey = ar.toStringX();
			m_strValue = ar.toStringX();
		}
	}
}
