package com.bralador.pqbos.define;

/**
 * ERP 정보의 전역 정보(CScriptApp.lookupGlobalInfo) 키. 테이블 이름의 ERP 기호를 바꿀 때 쓰인다.
 */
public class ERP_INFO {
	/**
	 * These are instance fields, so reading one needs an object. Each value equals its field name.
	 */
	public final String DP_SCODE		= "DP_SCODE";
	public final String AB_SYEAR		= "AB_SYEAR";
	public final String ENTRY_MMWR		= "ENTRY_MMWR";
	public final String PR_SYEAR		= "PR_SYEAR";
	public final String ENTRY_PRCODE	= "ENTRY_PRCODE";
}
