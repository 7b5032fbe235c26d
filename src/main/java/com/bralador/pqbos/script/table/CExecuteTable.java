/*
 * Holds the fixed list of classes for the script system's execution objects (form, function, if,
 * while, assign, break, continue, return and the three block ends). The first constructed instance
 * loads each class by name through this class's own loader and stores it in a static list. Every
 * later instance skips the loading and shares that same list through getClasses().
 */
package com.bralador.pqbos.script.table;

import com.bralador.pqbos.script.exe.CAssignExe;
import com.bralador.pqbos.script.exe.CBreakExe;
import com.bralador.pqbos.script.exe.CContinueExe;
import com.bralador.pqbos.script.exe.CEndFuncExe;
import com.bralador.pqbos.script.exe.CEndIfExe;
import com.bralador.pqbos.script.exe.CEndWhileExe;
import com.bralador.pqbos.script.exe.CFormExe;
import com.bralador.pqbos.script.exe.CFuncExe;
import com.bralador.pqbos.script.exe.CIfExe;
import com.bralador.pqbos.script.exe.CReturnExe;
import com.bralador.pqbos.script.exe.CWhileExe;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.topapp.carray.CMultiArray;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

/**
 * 
 * 스크립트 시스템의 실행 객체들의 테이블 클래스
 */
public class CExecuteTable extends CMultiArray
{

	// 상수
	private static final long serialVersionUID = 1L;

	// 멤버 변수
	public static boolean	m_bInitialize;
	/**
	 * Static, so the list is filled once and then shared by every instance rather than held per
	 * object.
	 */
	public static CObArrayX	m_arClasses;


	/** 생성자 */
	public CExecuteTable() throws PQScriptException
	{
		// 초기화
		initialize();
	}


	/** 클래스들을 반환한다. */
	public CObArrayX getClasses()
	{
		// Returns the shared static list, so a change made through one table is seen by all of
		// them.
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
		// The list is replaced before loading starts, and the flag is set only after the whole
		// block succeeds, so a failed load leaves the flag false and the next constructor rebuilds
		// the list from scratch.
		try
		{
			// 클래스들 추출
			ClassLoader sLoader = getClass().getClassLoader();

			// 클래스 등록
			if ((objClass = sLoader.loadClass(CFormExe.class.getName())) != null) m_arClasses.add(objClass);
			// ClassLoader.loadClass throws ClassNotFoundException instead of returning null, so
			// the classes are appended strictly in the order written here, and a missing one stops
			// the sequence.
			if ((objClass = sLoader.loadClass(CFuncExe.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CIfExe.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CWhileExe.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CAssignExe.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CBreakExe.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CContinueExe.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CReturnExe.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CEndFuncExe.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CEndIfExe.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CEndWhileExe.class.getName())) != null) m_arClasses.add(objClass);
		}
		catch (ClassNotFoundException ex)
		{
			// Any class that cannot be loaded ends construction with a script-execution failure
			// that keeps the original exception as its cause.
			throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, ex);
		}

		// 초기화 되었음을 설정
		m_bInitialize = true;
	}
}
