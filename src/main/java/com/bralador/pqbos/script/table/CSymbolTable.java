/*
 * Creates a single-kind table for local script symbols, setting its symbol class to the symbol
 * class that this class's loader resolves.
 */
package com.bralador.pqbos.script.table;

import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.topapp.carray.CSingleArray;

/**
 * 
 * 스크립트 지역 심볼 테이블 클래스
 */
public class CSymbolTable extends CSingleArray
{
	// 상수
	private static final long serialVersionUID = 1L;


	/** 생성자 */
	public CSymbolTable() throws PQScriptException
	{
		// The class is resolved again for each new table, because nothing is cached statically
		// here.
		try
		{
			// 클래스
			ClassLoader sLoader = getClass().getClassLoader();

			// 심볼 클래스 설정
			setSymbolClass(sLoader.loadClass(CSymbol.class.getName()));
		}
		catch (ClassNotFoundException ex)
		{
			// A resolution failure ends construction with a script-execution exception that wraps
			// the cause.
			throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, ex);
		}
	}
}
