package com.bralador.pqcore.exception;

/**
 * Failure of a query on the local SQLite database; getQuery() gives the statement.
 */
public class PQLocalDBException extends PQException {

	private static final long serialVersionUID = 1L;

	private String m_strQuery;

	public PQLocalDBException(Object objSource, String strMessage, String strReason, String strQuery) {
		super(objSource, strMessage, strReason);
		// The statement is not part of getMessage() or getReason(); only getQuery() gives it.
		m_strQuery = strQuery;
	}

	public static PQLocalDBException create(Object objSource, String strMessage, String strReason, String strQuery) {
		return new PQLocalDBException(objSource, strMessage, strReason, strQuery);
	}

	public String getQuery() {
		return m_strQuery;
	}
}
