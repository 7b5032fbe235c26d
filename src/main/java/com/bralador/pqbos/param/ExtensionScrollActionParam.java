/*
 * Holds the options for an extension scroll action: whether to use a cursor, an ORDER BY column
 * with its direction, and a query string stored as given.
 */
package com.bralador.pqbos.param;

public class ExtensionScrollActionParam {
	private boolean m_bCursor = false;
	private boolean m_bOrder = false;
	private String m_strOrderBy;
	private boolean m_bAsc = false;

	private String m_strQuery;
	
	public boolean isCursor() {
		return m_bCursor;
	}

	public void setCursor(boolean bCursor) {
		this.m_bCursor = bCursor;
	}

	public boolean isOrderBy() {
		return m_bOrder;
	}

	public void setOrderBy(String strOrderBy) {
		m_bOrder = true;
		m_strOrderBy = strOrderBy;
	}

	/**
	 * Returns the column followed by " ASC" or " DESC"; if setAscending is never called, the
	 * result ends in " DESC".
	 */
	public String getOrderByStatement() {
		return m_strOrderBy + ((m_bAsc) ? " ASC" : " DESC");
	}

	public void setAscending(boolean bAsc) {
		this.m_bAsc = bAsc;
	}

	public void setQuery(String strQuery) {
		m_strQuery = strQuery;
	}

	public String getQuery() {
		return m_strQuery;
	}
}
