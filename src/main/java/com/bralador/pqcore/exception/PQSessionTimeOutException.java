package com.bralador.pqcore.exception;

/**
 * The server session has expired; the user has to log in again.
 */
public class PQSessionTimeOutException extends PQException {

	private static final long serialVersionUID = 1L;

	/**
	 * The source may be a class, a string or any object; see getSourceName().
	 */
	public PQSessionTimeOutException(Object objSource, String strMessage, String strReason) {
		super(objSource, strMessage, strReason);
	}
}
