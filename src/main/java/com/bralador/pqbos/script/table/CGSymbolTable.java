/*
 * Holds the classes for the global symbol table (constant, plain symbol, function symbol and field
 * symbol), loaded by name once into a static list that all instances share. The loading runs on
 * the first construction, and later instances return early.
 */
package com.bralador.pqbos.script.table;

import com.bralador.pqbos.script.symbol.CConstant;
import com.bralador.pqbos.script.symbol.CFieldSymbol;
import com.bralador.pqbos.script.symbol.CFuncSymbol;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.topapp.carray.CMultiArray;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

/**
 * 
 * 스크립트 전역 심볼 테이블 클래스
 */
public class CGSymbolTable extends CMultiArray
{

	// 상수
	private static final long serialVersionUID = 1L;

	// 멤버 변수
	public static boolean	m_bInitialize;
	/**
	 * Static, so every global symbol table sees the same four classes after the first successful
	 * load.
	 */
	public static CObArrayX	m_arClasses;


	/** 생성자 */
	public CGSymbolTable() throws PQScriptException
	{
		// 초기화
		initialize();
	}


	/** 클래스들을 반환한다. */
	public CObArrayX getClasses()
	{
		// Returns the shared static list itself.
		return m_arClasses;
	}


	/** 초기화 */
	private void initialize() throws PQScriptException
	{
		// 초기화 되었으면
		if (m_bInitialize) return;
		
		// 변수
		Class<?>	objClass;

		// 클래스들 생성
		m_arClasses = new CObArrayX();
		// The list is recreated first and the flag is set last, so an interrupted load is repeated
		// in full by the next constructor.
		try
		{
			// 클래스들 추출
			ClassLoader sLoader = getClass().getClassLoader();

			// 클래스 등록
			if ((objClass = sLoader.loadClass(CConstant.class.getName())) != null) m_arClasses.add(objClass);
			// The order sets the index: constant at 0, symbol at 1, function symbol at 2 and field
			// symbol at 3.
			if ((objClass = sLoader.loadClass(CSymbol.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CFuncSymbol.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CFieldSymbol.class.getName())) != null) m_arClasses.add(objClass);
		}
		catch (ClassNotFoundException ex)
		{
			// A load failure is rethrown as a script-execution exception that keeps the original
			// cause.
			throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, ex);
		}

		// 초기화 되었음을 설정
		m_bInitialize = true;
	}
}
