package com.bralador.pqcore.param;

import com.bralador.apserver.common.db.data.JBinDataTable;

import java.io.Serializable;

/**
 * A request to the mobile service ("TransactionManagerForAndroid" with a model name gives the
 * model's UID, "GetDepList" the department table), Java-serialized back with the result.
 */
public class MobileServiceParameter implements Serializable {

	/**
	 * Must match the server's class id, or the reply cannot be deserialized.
	 */
	private static final long serialVersionUID = 1L;

	private String	m_strServiceName;
	private String	m_strModelName;
	private String	m_strModelUID;
	private JBinDataTable	m_objResultTable;

	/**
	 * Only the service name is set here. The model name, UID and table stay null until they are
	 * set.
	 */
	public MobileServiceParameter(String strServiceName) {
		m_strServiceName = strServiceName;
	}

	public String getServiceName() { return m_strServiceName; }

	public String getModelName() { return m_strModelName; }
	public void setModelName(String strModelName) { m_strModelName = strModelName; }

	public String getModelUID() { return m_strModelUID; }
	public void setModelUID(String strModelUID) { m_strModelUID = strModelUID; }

	public JBinDataTable getResultTable() { return m_objResultTable; }
	public void setResultTable(JBinDataTable objTable) { m_objResultTable = objTable; }
}
