/*
 * Links a browse column variable to an image key. Both are read from an archive after the base
 * object data.
 */
package com.bralador.pqbos.topatom.extra;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

/**
 * 조회 열(BrowseVar)에 값 대신 보일 이미지의 연결: 열 변수명과 이미지 키
 */
public class BrowseImage extends CObjectX {
	private String m_strBrowseVar = "";
	private int m_nImageKey;

	public String getBrowseVar() { return m_strBrowseVar; }
	public int getImageKey() { return m_nImageKey; }

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if (!ar.isStored()) {
			m_strBrowseVar = ar.toStringX();
			// The image key is read as an int right after the variable name, so reordering these
			// reads would misalign later values.
			m_nImageKey = ar.toInt();
		}
	}
}
