package com.bralador.pqcore.exception.message;

/**
 * Messages of the PQ exceptions (what failed), read as fields of a new instance.
 */
public class PQExceptionMessage {

	/**
	 * These are instance fields, so a new instance has to be made to read the text.
	 */
	public String s_PQScript_FailExecuteScript = "스크립트 실행에 실패했습니다.";

	public String s_PQScript_FailSetFormGlobalMemberData = "폼 전역 멤버 데이터 설정에 실패했습니다.";

}
