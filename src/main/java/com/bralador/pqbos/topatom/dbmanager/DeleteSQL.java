package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * 이전 형식 문서의 Delete 문: 테이블과 조건절(SQLMaster) 외의 부분은 없다.
 */
public class DeleteSQL extends SQLMaster {

	/**
	 * Reads nothing beyond the table and condition strings that SQLMaster reads.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
