package com.bralador.apserver.cursor.data;

import com.bralador.apserver.common.db.data.JBinDataTable;

import java.io.Serializable;

/**
 * One page of a cursor query: the rows read (TABLE) with the cursor's state. The app server sends
 * it serialized, and the local database builds it from an SQLite cursor.
 */
public class JCursorDBTable implements Serializable {
	/**
	 * The page crosses between the app server and this side serialized, so both ends must agree on
	 * this value and on the fields below.
	 */
	private static final long serialVersionUID = 1L;

	/** 읽어 온 페이지의 행 */
	public JBinDataTable	TABLE			= new JBinDataTable();
	/** 결과 집합 전체의 행 수 */
	public int				CURSOR_RECORD	= 0;
	/** 읽은 뒤 cursor 의 위치 */
	public int				CURSOR_POSITION	= 0;
	/** 아직 읽지 않은 행이 남아 있으면 true */
	public boolean			CURSOR_REMAIN	= false;
}
