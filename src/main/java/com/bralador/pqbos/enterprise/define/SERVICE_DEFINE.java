package com.bralador.pqbos.enterprise.define;

/**
 * 엔터프라이즈 서비스의 종류.
 */
public enum SERVICE_DEFINE
{
	NONE,
	MODEL,
	INQUIRY,
	SAVE,
	DELETE,
	SEARCH,
	SCRIPT
}
