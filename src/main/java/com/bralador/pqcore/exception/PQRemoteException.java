package com.bralador.pqcore.exception;

/**
 * The server answered with an error or could not be reached.
 */
public class PQRemoteException extends PQException {

	private static final long serialVersionUID = 1L;

	public PQRemoteException(Object objSource, String strMessage, String strReason) {
		super(objSource, strMessage, strReason);
	}

	/**
	 * Same as the constructor; the reason is read separately through getReason().
	 */
	public static PQRemoteException create(Object objSource, String strMessage, String strReason) {
		return new PQRemoteException(objSource, strMessage, strReason);
	}
}
