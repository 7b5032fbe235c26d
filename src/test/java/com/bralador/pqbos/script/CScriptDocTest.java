package com.bralador.pqbos.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.script.exe.CFormExe;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * A small compiled script, as a document stores it (script version 1), is read by the document,
 * set up and run through its message handler:
 * <pre>
 *   function IM30() { g = Abs(-7) + 3 * 4; }
 * </pre>
 * Abs is script function 26 of the function server (global symbol 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class CScriptDocTest
{
	/**
	 * Class numbers written ahead of each entry of these tables.
	 */
	private static final int ITEM_OP = 0, ITEM_ID = 1, ITEM_FUNC_OBJ = 5;			// CExprItemTable classes
	private static final int EXE_FUNC = 1, EXE_ASSIGN = 4, EXE_END_FUNC = 8;		// CExecuteTable classes
	private static final int SYM_CONST = 0, SYM_VAR = 1, SYM_FUNC = 2;			// CGSymbolTable classes

	private static void item(CArchiveX ar, int nClass, int nSymbolId)
	{
		ar.addValue(nClass);
		ar.addValue((short) -1);			// exe id: the form
		ar.addValue(nSymbolId);
	}

	private static void idList(CArchiveX ar, int... arIds)
	{
		ar.addValue(arIds.length);
		for (int nId : arIds)
			ar.addValue((Object) Integer.valueOf(nId));
	}

	private static CArchiveX script()
	{
		CArchiveX ar = new CArchiveX();
		// This archive is written; loadDoc reads it back through one that is not stored, with the
		// same encoding version.
		ar.setStored(true);
		ar.setVersion("__Encoding", 1);
		ar.addValue(1);						// script version
		ar.addValue(1);						// options: has executable

		// form: next exe, expression items, expressions
		ar.addValue(-1);
		ar.addValue(0);
		ar.addValue(0);

		// execute table
		ar.addValue(3);
		ar.addValue(EXE_FUNC);
		ar.addValue(1);						// next: the assignment
		// Items 0 to 6 are numbered below; the expressions and the assignment refer to them by
		// these indices.
		ar.addValue(7);						// items of the function body
		item(ar, ITEM_ID, 5);				// 0: g
		item(ar, ITEM_FUNC_OBJ, 0);			// 1: Abs(...) on the function server
		// The argument is given by expression index: expression 1 holds -7.
		idList(ar, 1);						//    its argument: expression 1
		ar.addValue(-1);					//    object id
		ar.addValue(26);					//    function id
		item(ar, ITEM_ID, 7);				// 2: 3
		item(ar, ITEM_ID, 8);				// 3: 4
		item(ar, ITEM_OP, 2);				// 4: *
		item(ar, ITEM_OP, 0);				// 5: +
		item(ar, ITEM_ID, 6);				// 6: -7
		ar.addValue(2);						// expressions (postfix item lists)
		ar.addValue(-1);
		// Postfix: Abs(-7) = 7, then 3 4 * = 12, then + gives 19.
		idList(ar, 1, 2, 3, 4, 5);			// 0: Abs(-7) 3 4 * +
		ar.addValue(-1);
		idList(ar, 6);						// 1: -7
		ar.addValue(0);						// local symbols
		ar.addValue(EXE_ASSIGN);
		ar.addValue(2);						// next: end of function
		ar.addValue(0);						// left: item 0
		// g, item 0, gets the value of expression 0.
		ar.addValue(0);						// right: expression 0
		ar.addValue(EXE_END_FUNC);
		ar.addValue(-1);

		// global symbols: 0-4 servers, then g, the constants and the function
		ar.addValue(10);
		for (int i = 0; i < 6; i++)
			ar.addValue(SYM_VAR);
		for (int nValue : new int[] { -7, 3, 4 }) {
			ar.addValue(SYM_CONST);
			ar.addValue(1);
			ar.addValue(nValue);
		}
		ar.addValue(SYM_FUNC);
		ar.addValue("IM30");
		ar.addValue(0);

		ar.addValue(0);						// temp strings
		ar.addValue(0);
		return ar;
	}

	private static CScriptDoc loadDoc() throws Exception
	{
		CArchiveX ar = new CArchiveX();
		ar.setStored(false);
		ar.setVersion("__Encoding", 1);
		ar.setLoadBuffer(new DataInputStream(new ByteArrayInputStream(script().getSaveBuffer().toByteArray())));

		CScriptDoc objDoc = new CScriptDoc(null);
		objDoc.serializeScript(ar);
		assertTrue(objDoc.getScriptServer().initScript(RuntimeEnvironment.getApplication(), objDoc));
		return objDoc;
	}

	@Test
	public void aHandlerRunsTheScriptWithItsFunctionCall() throws Exception
	{
		CScriptDoc objDoc = loadDoc();
		CFormExe objForm = objDoc.getScriptServer().getFormExe();
		MessageDialog.s_bAction = true;

		assertTrue(objDoc.callMsgHandler("IM30", null, new CVariantX()));
		// Symbol 5 is g: 7 + 12 = 19.
		assertEquals(19.0, objForm.getSymbol(5).toDouble(), 0.0);

		// An unknown handler name fails, and so does the known one on a document with no script
		// read.
		assertFalse(objDoc.callMsgHandler("IM31", null, new CVariantX()));
		assertFalse(new CScriptDoc(null).callMsgHandler("IM30", null, new CVariantX()));
	}
}
