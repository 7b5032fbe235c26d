/*
 * Creates a single-kind table whose symbol class is set to the expression execution class, which
 * is resolved through this table's own class loader.
 */
package com.bralador.pqbos.script.table;

import com.bralador.pqbos.script.exe.CExprExe;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.topapp.carray.CSingleArray;

/**
 * 
 * 스크립트 시스템의 실행 객체들의 테이블 클래스
 */
public class CExprExeTable extends CSingleArray
{
	// 상수
	private static final long serialVersionUID = 1L;


	/** 생성자 */
	public CExprExeTable() throws PQScriptException
	{
		// The class is loaded and set on every construction, because this table keeps no static
		// cache.
		try
		{
			// 클래스
			ClassLoader sLoader = getClass().getClassLoader();

			// 심볼 클래스 설정
			setSymbolClass(sLoader.loadClass(CExprExe.class.getName()));
		}
		catch (ClassNotFoundException ex)
		{
			// If the class cannot be resolved, no table is produced and the caller gets a
			// script-execution failure that wraps the cause.
			throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, ex);
		}
	}
}
