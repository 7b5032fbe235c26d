/*
 * Request parameters for the store/market server, fixed at construction and Java-serialized to the
 * server, which sends the same object back with its result table filled in. The seven-argument
 * constructor passes everything to the eight-argument one with an empty price. Only the service
 * type, product ID and result table can be read back.
 */
package com.bralador.pqcore.param;

import com.bralador.apserver.common.db.data.JBinDataTable;

import java.io.Serializable;

/**
 * A request to the store/market server (service type, condition, product, licence, launch,
 * cursor, order, price) and, Java-serialized back by the server, its result table.
 */
public class MarketServiceParameter implements Serializable {

	/**
	 * A fixed version id lets the client and server deserialize each other's copies of this class;
	 * changing it makes replies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String	m_strServiceType;
	private String	m_strCondition;
	private String	m_strProductID;
	private String	m_strLicenseID;
	private String	m_strLaunch;
	private String	m_strCursor;
	private String	m_strOrderBy;
	private String	m_strPrice;
	/**
	 * No code here sets this field, so on a request built here it stays null until a server reply
	 * is deserialized.
	 */
	private JBinDataTable	m_objResultDataTable;

	public MarketServiceParameter(String strServiceType, String strCondition, String strProductID, String strLicenseID,
			String strLaunch, String strCursor, String strOrderBy) {
		// The price defaults to "" rather than null, so a serialized request without a price still
		// carries a non-null string.
		this(strServiceType, strCondition, strProductID, strLicenseID, strLaunch, strCursor, strOrderBy, "");
	}

	public MarketServiceParameter(String strServiceType, String strCondition, String strProductID, String strLicenseID,
			String strLaunch, String strCursor, String strOrderBy, String strPrice) {
		m_strServiceType	= strServiceType;
		m_strCondition		= strCondition;
		m_strProductID		= strProductID;
		m_strLicenseID		= strLicenseID;
		m_strLaunch			= strLaunch;
		m_strCursor			= strCursor;
		m_strOrderBy		= strOrderBy;
		m_strPrice			= strPrice;
	}

	public String getServiceType() { return m_strServiceType; }

	public String getProductID() { return m_strProductID; }

	public JBinDataTable getResultDataTable() { return m_objResultDataTable; }
}
