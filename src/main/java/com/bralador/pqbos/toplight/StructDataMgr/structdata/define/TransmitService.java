package com.bralador.pqbos.toplight.StructDataMgr.structdata.define;

/**
 * 외부 서비스의 전송 방식.
 */
public enum TransmitService
{
	/**
	 * Connection kinds for an external service; HTTP and HTTPS are separate values.
	 */
	HTTP,
	HTTPS,
	Socket,
	IIOP
}
