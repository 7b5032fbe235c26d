package com.bralador.pqcore.exception;

/**
 * Failure to be reported to the user, such as an image that can't be decoded.
 */
public class PQErrorReportException extends PQException {

	private static final long serialVersionUID = 1L;

	/**
	 * The source may be a class, a string or any object; see getSourceName().
	 */
	public PQErrorReportException(Object objSource, String strMessage, String strReason) {
		super(objSource, strMessage, strReason);
	}
}
