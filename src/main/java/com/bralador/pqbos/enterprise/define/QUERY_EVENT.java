package com.bralador.pqbos.enterprise.define;

/**
 * 엔터프라이즈 서비스의 질의 종류.
 */
public enum QUERY_EVENT
{
	NONE,
	SCALAR,
	DATAROW,
	DATATABLE,
	OPENCURSOR,
	NEXTCURSOR,
	TRANSACTIONEX,
	TRANSACTION,
	PROCEDURE
}
