package com.bralador.pqbos.script;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

/**
 * 서버에서 실행하는 스크립트가 사용하는 데이터 이름의 목록(문서 버전 106부터 저장됨).
 * 문서를 읽을 때 건너뛰기 위해서만 읽으며, 목록은 개수와 문자열들(CStringArray)로 저장된다.
 */
public class ServerUseDataContainer implements ISerializeX {
	private CStringArray m_saDataName = new CStringArray();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Only loading reads the list, to move past it; storing writes nothing, so this data is
		// not written back.
		if (!ar.isStored()) {
			m_saDataName.serialize(ar);
		}
	}
}
