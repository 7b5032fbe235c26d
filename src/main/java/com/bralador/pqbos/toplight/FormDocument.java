package com.bralador.pqbos.toplight;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.ISerializeX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

/**
 * 폼 문서의 N-TOA(결재) 정보와 서식 문서의 내용을 담는 문서.<br>
 * LightJDoc에서는 결재 정보(SanctionInfo, SenderData, MemoData, AttachData, MoveImageData 등
 * RuntimeClasses에 등록된 객체)의 배열을 읽고, 전자책의 제목/본문 문서에서는 RTF 내용의 자리로만 쓰인다.
 */
public class FormDocument implements ISerializeX
{
	private CObArray m_oaNtoaData = new CObArray();		// N-TOA 객체 배열

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException
	{
		if (!ar.isStored())
		{
			// A null array in the archive becomes an empty one, so m_oaNtoaData is never null.
			// Storing writes nothing.
			CObArray oaData = (CObArray) ar.readObject();
			m_oaNtoaData = (null != oaData) ? oaData : new CObArray();
		}
	}
}
