/*
 * Script failure with a source, message and reason. One factory takes the reason text as given;
 * the other derives it from a cause and chains that cause.
 */
package com.bralador.pqcore.exception;

/**
 * Failure while running a script.
 */
public class PQScriptException extends PQException {

	private static final long serialVersionUID = 1L;

	public PQScriptException(Object objSource, String strMessage, String strReason) {
		super(objSource, strMessage, strReason);
	}

	public static PQScriptException create(Object objSource, String strMessage, String strReason) {
		return new PQScriptException(objSource, strMessage, strReason);
	}

	public static PQScriptException create(Object objSource, String strMessage, Throwable objCause) {
		PQScriptException objException = new PQScriptException(objSource, strMessage, getReasonOf(objCause));
		// Chaining lets getCause return the original Throwable, with its stack trace, besides its
		// text.
		objException.initCause(objCause);
		return objException;
	}
}
