package com.bralador.pqbos.define;

/**
 * 날짜 아톰의 기본 표시 형식(년, 월, 일 글자로 나타내는 형식).
 */
public class DateDefine {
	/**
	 * Each value lists the date parts shown, in year, month, day order.
	 */
	public static final String YMD	= "년월일";
	public static final String YM	= "년월";
	public static final String Y	= "년";
	public static final String MD	= "월일";
}
