/*
 * Kinds of external service; ordinals follow list order, WebService_REST being 0.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata.define;

/**
 * 외부 서비스의 종류.
 */
public enum ServiceType
{
	WebService_REST,
	WebService_SOAP,
	SAP_RFC,
	JavaAPI,
	NetApi,
	ExchangeServer,
	SPoSA,
	SEMP,
	TransactionStock,
	RealStock
}
