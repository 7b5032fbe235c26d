package com.bralador.pqcore.exception;

/**
 * Common base of the PQ exceptions: the object (or class) that raised it, a message and a reason.
 * getMessage() gives "Source - message"; getReason() the detail, such as the SQL error text.
 */
public abstract class PQException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from getMessage(); it may be null when the caller passed null.
	 */
	private String m_strReason;

	protected PQException(Object objSource, String strMessage, String strReason) {
		// The message is fixed here. A null source gives " - message", with an empty name in
		// front.
		super(getSourceName(objSource) + " - " + strMessage);
		m_strReason = strReason;
	}

	/**
	 * Name of the source: a class gives its simple name, a string itself, any other object its class's simple name.
	 */
	protected static String getSourceName(Object objSource) {
		if(objSource == null)
			return "";
		if(objSource instanceof Class)
			return ((Class<?>)objSource).getSimpleName();
		if(objSource instanceof String)
			return (String)objSource;
		return objSource.getClass().getSimpleName();
	}

	/**
	 * Reason text of a cause: its message, or its class name when it has none.
	 */
	protected static String getReasonOf(Throwable objCause) {
		// A null cause gives an empty reason, not null.
		if(objCause == null)
			return "";
		// toString() is used only when the message is null, so the reason is then just the class
		// name.
		return (objCause.getMessage() != null) ? objCause.getMessage() : objCause.toString();
	}

	public String getReason() {
		return m_strReason;
	}
}
