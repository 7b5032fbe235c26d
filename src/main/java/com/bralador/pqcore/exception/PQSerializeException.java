/*
 * Save or load failure, built like the other PQ exceptions. The Throwable factory takes the
 * cause's message as the reason, or its toString when the message is null, and an empty reason
 * when the cause is null.
 */
package com.bralador.pqcore.exception;

/**
 * Failure while saving or loading through CArchiveX.
 */
public class PQSerializeException extends PQException {

	private static final long serialVersionUID = 1L;

	public PQSerializeException(Object objSource, String strMessage, String strReason) {
		super(objSource, strMessage, strReason);
	}

	public static PQSerializeException create(Object objSource, String strMessage, String strReason) {
		return new PQSerializeException(objSource, strMessage, strReason);
	}

	public static PQSerializeException create(Object objSource, String strMessage, Throwable objCause) {
		PQSerializeException objException = new PQSerializeException(objSource, strMessage, getReasonOf(objCause));
		// Chaining keeps the original Throwable reachable through getCause.
		objException.initCause(objCause);
		return objException;
	}
}
