/*
 * Holds the fixed list of classes for the script's expression item objects: operators,
 * identifiers, functions, objects, function-objects, temporaries in their plain, Ex and S
 * variants, and formatted identifiers. The first instance loads them in a set order into a static
 * list. Later instances reuse that list, and getClasses() exposes it.
 */
package com.bralador.pqbos.script.table;

import com.bralador.pqbos.script.item.CFormatIDItem;
import com.bralador.pqbos.script.item.CFuncItem;
import com.bralador.pqbos.script.item.CFuncObjItem;
import com.bralador.pqbos.script.item.CFuncObjItemEx;
import com.bralador.pqbos.script.item.CFuncTempItem;
import com.bralador.pqbos.script.item.CFuncTempItemEx;
import com.bralador.pqbos.script.item.CFuncTempItemExS;
import com.bralador.pqbos.script.item.CFuncTempItemS;
import com.bralador.pqbos.script.item.CIDItem;
import com.bralador.pqbos.script.item.CObjectItem;
import com.bralador.pqbos.script.item.CObjectItemEx;
import com.bralador.pqbos.script.item.COpItem;
import com.bralador.pqbos.script.item.CTempItem;
import com.bralador.pqbos.script.item.CTempItemEx;
import com.bralador.pqbos.script.item.CTempItemExS;
import com.bralador.pqbos.script.item.CTempItemS;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.message.PQExceptionMessage;
import com.bralador.pqcore.topapp.carray.CMultiArray;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;

/**
 * 
 * 스크립트 시스템의 항목 객체들의 테이블 클래스
 */
public class CExprItemTable extends CMultiArray
{

	// 상수
	private static final long serialVersionUID = 1L;

	// 멤버 변수
	public static boolean	m_bInitialize;
	/**
	 * Static, so the list is shared by every item table, and the first successful initialize()
	 * fills it.
	 */
	public static CObArrayX	m_arClasses;


	/** 생성자 */
	public CExprItemTable() throws PQScriptException
	{
		// 초기화
		initialize();
	}


	/** 클래스들을 반환한다. */
	public CObArrayX getClasses()
	{
		// Returns the shared static list, not a copy, so changes made through it reach every
		// instance.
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
		// The flag is set only after every class has loaded, so a failure leaves the table
		// uninitialized and the next constructor retries with a fresh list.
		try
		{
			// 클래스들 추출
			ClassLoader sLoader = getClass().getClassLoader();

			// 클래스 등록
			if ((objClass = sLoader.loadClass(COpItem.class.getName())) != null) m_arClasses.add(objClass);
			// The registration order sets each class's position in the list. The first addition,
			// the operator item, is at index 0, the identifier item is at index 1, and so on to
			// the formatted-identifier item at index 15, so a reordering changes every later
			// index.
			if ((objClass = sLoader.loadClass(CIDItem.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CFuncItem.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CObjectItem.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CObjectItemEx.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CFuncObjItem.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CFuncObjItemEx.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CTempItem.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CTempItemEx.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CFuncTempItem.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CFuncTempItemEx.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CTempItemS.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CTempItemExS.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CFuncTempItemS.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CFuncTempItemExS.class.getName())) != null) m_arClasses.add(objClass);
			if ((objClass = sLoader.loadClass(CFormatIDItem.class.getName())) != null) m_arClasses.add(objClass);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing class aborts the constructor with a script-execution failure that wraps
			// the cause.
			throw PQScriptException.create(this, new PQExceptionMessage().s_PQScript_FailExecuteScript, ex);
		}

		// 초기화 되었음을 설정
		m_bInitialize = true;
	}
}
