package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;

/**
 * 데이터(배열, 테이블) 스크립트 서버의 기본 클래스.<br>
 * EBL 소스의 스크립트는 인덱스를 1부터 세므로(1Base), 스크립트의 인덱스와 내부 0Base 인덱스를 바꿔준다.
 */
public class CDataServer extends CExeServer
{
	protected boolean m_bOneBase;

	public CDataServer(CScriptDoc objDoc, boolean bOneBase)
	{
		super(objDoc);
		m_bOneBase = bOneBase;
	}

	public boolean isOneBase()
	{
		return m_bOneBase;
	}

	/** 스크립트의 인덱스를 내부 인덱스로 바꾼다. 1Base에서 1은 0이 된다. */
	public int getRealIndex(int nIndex)
	{
		// 0 and negative indexes pass through in 1Base: script 1 becomes 0, and script 0 also
		// stays 0.
		if (m_bOneBase && nIndex > 0)
			return nIndex - 1;
		return nIndex;
	}

	/** 내부 인덱스를 스크립트에 돌려줄 인덱스로 바꾼다. -1(없음)은 그대로 둔다. */
	public int getRealReturnIndex(int nIndex)
	{
		// In 1Base, internal 0 comes back as 1, while -1 stays -1.
		if (m_bOneBase && -1 < nIndex)
			return nIndex + 1;
		return nIndex;
	}
}
