package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;

/**
 * 요청 파라미터 하나: 이름과 값. 값이 '#'으로 시작하면 변수 이름이다. 저장 순서는 이름, 값.
 */
public class RequestData implements ISerializeX
{
	private String m_strName = "";
	private String m_strValue = "";

	public String getName()		{ return m_strName; }
	public String getValue()	{ return m_strValue; }

	/**
	 * Only loading is handled; storing writes nothing. The name is read before the value, matching
	 * the archive order.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (ar.isStored() == false) {
			m_strName = ar.toStringX();
			m_strValue = ar.toStringX();
		}
	}
}
