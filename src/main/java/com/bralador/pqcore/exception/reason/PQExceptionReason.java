package com.bralador.pqcore.exception.reason;

/**
 * Reasons of the PQ exceptions (why it failed), read as fields of a new instance.
 */
public class PQExceptionReason {

	/**
	 * Each reason begins with " : ", so text put in front of it reads as "name : reason".
	 */
	public String s_PQScript_FailGetScriptEntry = " : 스크립트 진입점을 찾지 못했습니다.";

	public String s_PQScript_FailCreateSymbol = " : 심볼 생성에 실패했습니다.";

	public String s_PQScript_NotExistGlobalScript = " : 전역(공통) 스크립트가 없습니다.";

}
