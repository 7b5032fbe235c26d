package com.bralador.pqbos.param;

import com.bralador.apserver.common.db.data.JBinDataTable;

/**
 * 외부 쿼리(스크립트의 쿼리 실행) 결과: 결과 코드와 조회된 테이블.
 */
public class OuterQueryParam {
	/**
	 * Starts at 0 with no table, so a result that was never set reads as normal with no data.
	 */
	private int m_nResult = 0;
	private JBinDataTable m_objResultData = null;

	/** 결과 코드. 0이면 정상, -1이면 실패. */
	public int getResult() { return m_nResult; }
	public void setResult(int nResult) { m_nResult = nResult; }

	public JBinDataTable getResultDataTable() { return m_objResultData; }
	public void setResultData(JBinDataTable objResultData) { m_objResultData = objResultData; }
}
