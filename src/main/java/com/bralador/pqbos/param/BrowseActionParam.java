/*
 * Holds the options for a browse action: whether to use a cursor, an ORDER BY column with its
 * direction, and a list of WHERE conditions, each a string array.
 */
package com.bralador.pqbos.param;

import java.util.ArrayList;

public class BrowseActionParam {
	private boolean m_bCursor = false;
	private boolean m_bOrder = false;
	private String m_strOrderBy;
	private boolean m_bAsc = false;

	protected ArrayList<String[]> m_alConditionWhere;
	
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
	 * Appends " ASC" or " DESC" to the column name; m_bAsc starts false, so "name" gives "name
	 * DESC" unless setAscending(true) was called.
	 */
	public String getOrderByStatement() {
		return m_strOrderBy + ((m_bAsc) ? " ASC" : " DESC");
	}

	public void setAscending(boolean bAsc) {
		this.m_bAsc = bAsc;
	}

	public ArrayList<String[]> getConditionWhere() {
		return m_alConditionWhere;
	}

	/**
	 * Stores the list reference as given, without copying it.
	 */
	public void setConditionWhere(ArrayList<String[]> m_alConditionWhere) {
		this.m_alConditionWhere = m_alConditionWhere;
	}
	
}
