package com.bralador.pqcore.exception;

/**
 * Failure of a database operation on the app server.
 */
public class PQApserverException extends PQException {

	private static final long serialVersionUID = 1L;

	/**
	 * The source may be a class, a string or any object; see getSourceName().
	 */
	public PQApserverException(Object objSource, String strMessage, String strReason) {
		super(objSource, strMessage, strReason);
	}
}
