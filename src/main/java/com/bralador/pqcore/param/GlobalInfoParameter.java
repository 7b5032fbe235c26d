package com.bralador.pqcore.param;

import com.bralador.pqcore.state.StateManager;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A request for the logged-in user's global information (SERVICE_DEFINE.GLOBALINFO), which the
 * server Java-serializes back with the user, the DB kind, the global values and the state.
 */
public class GlobalInfoParameter implements Serializable {

	/**
	 * Must match the server's copy of this class, or the reply cannot be deserialized.
	 */
	private static final long serialVersionUID = 1L;

	private String	m_strService;
	private String	m_strUserId;
	private String	m_strUserPassword;
	private int		m_nDBKind;
	/**
	 * Starts empty, so getGlobalInfo on a freshly built request returns an empty map, not null.
	 */
	private HashMap<String, String>	m_hmGlobalInfo = new HashMap<String, String>();
	private StateManager	m_objStateManager;

	public void setService(String strService) { m_strService = strService; }

	public String getUserId() { return m_strUserId; }

	public String getUserPassword() { return m_strUserPassword; }

	public int getDBKind() { return m_nDBKind; }

	public HashMap<String, String> getGlobalInfo() { return m_hmGlobalInfo; }

	public StateManager getStateManager() { return m_objStateManager; }

	/** The server's answer: the logged-in user, the DB kind and the state. */
	public void setLoginInfo(String strUserId, String strUserPassword, int nDBKind, StateManager objStateManager) {
		m_strUserId = strUserId;
		m_strUserPassword = strUserPassword;
		m_nDBKind = nDBKind;
		m_objStateManager = objStateManager;
	}
}
