package com.bralador.pqcore.exception;

/**
 * Failure while posting to or reading from the data service.
 */
public class PQDataServiceException extends PQException {

	private static final long serialVersionUID = 1L;

	public PQDataServiceException(Object objSource, String strMessage, String strReason) {
		super(objSource, strMessage, strReason);
	}

	/**
	 * Same as the constructor. The reason stays out of getMessage() and is read through
	 * getReason().
	 */
	public static PQDataServiceException create(Object objSource, String strMessage, String strReason) {
		return new PQDataServiceException(objSource, strMessage, strReason);
	}
}
