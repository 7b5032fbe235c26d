package com.bralador.lib.exception;

/**
 * ZipLibEx 가 ZIP 엔트리를 풀어 쓰지 못할 때 던지는 예외. 원인 예외를 감싼다.
 */
public class ZibLibException extends Exception {
	/**
	 * A fixed id keeps the serialized form of this Serializable exception stable.
	 */
	private static final long serialVersionUID = 1L;

	public ZibLibException(Throwable objCause) {
		super(objCause);
	}
}
