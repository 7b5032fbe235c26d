package com.bralador.lib.exception;

/**
 * PropertyLib 이 properties 파일을 읽지 못할 때 던지는 예외. 원인 예외를 감싼다.
 */
public class PropertyLibException extends Exception {
	/**
	 * A fixed id keeps the serialized form of this Serializable exception stable.
	 */
	private static final long serialVersionUID = 1L;

	public PropertyLibException(Throwable objCause) {
		super(objCause);
	}
}
