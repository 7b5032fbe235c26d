/*
 * Seven Korean weekday names, Sunday first, held as final instance fields, so callers read them
 * through an instance; Thursday's is DAY_THUESDAY.
 */
package com.bralador.pqbos.define;

/**
 * 스크립트 함수가 돌려주는 요일 이름.
 */
public class ScriptDefine {
	public final String DAY_SUNDAY		= "일요일";
	public final String DAY_MONDAY		= "월요일";
	public final String DAY_TUESDAY		= "화요일";
	public final String DAY_WEDNESDAY	= "수요일";
	public final String DAY_THUESDAY	= "목요일";
	public final String DAY_FRIDAY		= "금요일";
	public final String DAY_SATURDAY	= "토요일";
}
