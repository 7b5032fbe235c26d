/*
 * Carries the state of a paged cursor query between calls, filled and read through its setters and
 * getters. The Serializable interface lets it be sent as a whole, and the fixed serialVersionUID
 * keeps serialized copies compatible.
 */
package com.bralador.pqcore.db.dbmanager;

import java.io.Serializable;

/**
 * State of a paged cursor query: the query (also the cursor's key), the action asked
 * (0 opens a new cursor), page size, position reached and whether rows remain.
 */
public class CursorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The query string defaults to empty, as do the model UID and module key.
	 */
	private String	m_strQuery		= "";
	private String	m_strModelUID	= "";
	private String	m_strModuleKey	= "";
	private int		m_nCursorAction	= 0;
	private int		m_nPageSize		= 0;
	/**
	 * Position reached so far; together with m_bCursorRemain it tells the caller whether to ask
	 * for another page.
	 */
	private int		m_nCursorPosition	= 0;
	/**
	 * False until set, so a new object reports no rows remaining.
	 */
	private boolean	m_bCursorRemain	= false;
	private int		m_nDBIndex		= 0;
	private int		m_nDBKind		= 0;

	public String getQuery() { return m_strQuery; }
	public void setQuery(String strQuery) { m_strQuery = strQuery; }

	public void setModelUID(String strModelUID) { m_strModelUID = strModelUID; }

	public void setModuleKey(String strModuleKey) { m_strModuleKey = strModuleKey; }

	public int getCursorAction() { return m_nCursorAction; }
	public void setCursorAction(int nCursorAction) { m_nCursorAction = nCursorAction; }

	public int getPageSize() { return m_nPageSize; }
	public void setPageSize(int nPageSize) { m_nPageSize = nPageSize; }

	public int getCursorPosition() { return m_nCursorPosition; }
	public void setCursorPosition(int nCursorPosition) { m_nCursorPosition = nCursorPosition; }

	public boolean getCursorRemain() { return m_bCursorRemain; }
	public void setCursorRemain(boolean bCursorRemain) { m_bCursorRemain = bCursorRemain; }

	/**
	 * The database index and kind have setters only; both default to 0.
	 */
	public void setDBIndex(int nDBIndex) { m_nDBIndex = nDBIndex; }

	public void setDBKind(int nDBKind) { m_nDBKind = nDBKind; }
}
