package com.bralador.pqcore.db.dbmanager;

import java.io.Serializable;

/**
 * Binary data to write into a field of the rows of a table that a where clause selects.
 */
public class BlobInfo implements Serializable {

	/**
	 * A fixed version lets streams written before a field change still be read.
	 */
	private static final long serialVersionUID = 1L;

	private byte[]	m_arBlobData;
	private String	m_strTable;
	private String	m_strField;
	private String	m_strWhere;

	/**
	 * The array is kept as passed, not copied, so later changes by the caller show in
	 * getBlobData().
	 */
	public BlobInfo(byte[] arBlobData, String strTable, String strField, String strWhere) {
		m_arBlobData	= arBlobData;
		m_strTable		= strTable;
		m_strField		= strField;
		m_strWhere		= strWhere;
	}

	public byte[] getBlobData() { return m_arBlobData; }

	public String getTable() { return m_strTable; }

	public String getField() { return m_strField; }

	public String getWhere() { return m_strWhere; }
}
