package com.bralador.pqcore.define;

/**
 * Kind of a database (the data source's DB kind number).
 */
public class DB_KIND {

	/**
	 * Starts at 0 and is public, so callers read and write it directly.
	 */
	public int m_nKind = 0;

}
