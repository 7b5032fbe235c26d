package com.bralador.pqbos.enterprise.define;

/**
 * 엔터프라이즈 서비스를 일으킨 이벤트.
 */
public enum SERVICE_EVENT_DEFINE
{
	NORMAL,
	MAX,
	PREV,
	NEXT,
	REFRESH,
	INSERT,
	UPDATE,
	DELETE,
	BROWSE,
	COMBO,
	POPUP,
	IMAGE
}
