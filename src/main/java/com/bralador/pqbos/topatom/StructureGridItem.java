/*
 * Holds one structure-grid parameter, a name and a default value, read from the archive in that
 * order. Only the default can be changed after loading, through its setter.
 */
package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * 구조 그리드(StructureGrid)의 매개변수 한 개: 이름과 기본값.
 */
public class StructureGridItem extends CObjectX {
	private String m_strParameterName = "";
	private String m_strDefaultValue = "";

	public StructureGridItem() {}

	public String getParameterName() { return m_strParameterName; }
	public String getDefaultValue() { return m_strDefaultValue; }
	public void setDefaultValue(String strDefaultValue) { m_strDefaultValue = strDefaultValue; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Nothing is written when storing; both strings keep their empty defaults until a load.
		if (!ar.isStored()) {
			m_strParameterName = ar.toStringX();
			m_strDefaultValue = ar.toStringX();
		}
	}
}
