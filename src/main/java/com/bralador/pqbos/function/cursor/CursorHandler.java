package com.bralador.pqbos.function.cursor;

import com.bralador.pqcore.db.dbmanager.CursorInfo;

import java.util.HashMap;

/**
 * 문서의 커서(페이지 단위 조회) 정보를 아톰 변수 이름별로 보관한다.
 */
public class CursorHandler {
	/**
	 * One cursor per name; a new cursor under the same name replaces the old one.
	 */
	private HashMap<String, CursorInfo> m_mapCursor = new HashMap<String, CursorInfo>();

	/** 이름의 커서를 새로 시작한다. 이전 커서 정보는 버린다. */
	public CursorInfo getNewCursorInfo(String strName) {
		CursorInfo objInfo = new CursorInfo();
		m_mapCursor.put(strName, objInfo);
		return objInfo;
	}

	/** 이름의 커서 정보. 시작된 커서가 없으면 null. */
	public CursorInfo getCursorInfo(String strName) {
		return m_mapCursor.get(strName);
	}

	/** 조회를 마친 커서 정보로 바꾼다. */
	public void setCursorInfo(String strName, CursorInfo objInfo) {
		// Replaces any cursor of that name. A null is stored, and getCursorInfo then returns null.
		m_mapCursor.put(strName, objInfo);
	}

	/** 조회를 마치고 커서를 돌려받는다. bRemain은 읽을 행이 남았는지 여부. */
	public void returnCursor(String strName, boolean bRemain) {
		CursorInfo objInfo = m_mapCursor.get(strName);
		// Unknown names are ignored, and no cursor is created for them.
		if (null != objInfo)
			objInfo.setCursorRemain(bRemain);
	}
}
