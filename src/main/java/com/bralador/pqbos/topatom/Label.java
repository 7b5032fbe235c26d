package com.bralador.pqbos.topatom;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

/**
 * 제목과 이미지를 가진 단추형 Land Atom(Action, ExternDocumentViewer ...)의 부모. 저장 형식은 Land와 같다.
 */
public class Label extends Land {

	/**
	 * Adds no fields, so the archive layout is exactly Land's; any new field must be read after
	 * super.
	 */
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
}
