package com.bralador.pqandroid.model.gmap;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.File;
import java.util.function.Consumer;

/**
 * A small .QPM model document for the tests, written by QebWriter with the parts of a model of
 * __LJDoc 111: a 400 x 600 view with a text box "msg" (script index 1), text fields "name" (3) and
 * "memo" (4) and a button "ok" (2) below them, a rotate animation of "msg" that a click on "ok"
 * triggers, and the compiled script
 * <pre>
 *   function IM34() { msg.Text = loadText; }		// load action
 *   function 2_53() { msg.Text = name.Value; }		// click on "ok"
 *   function IM35() { return closeResult; }		// close action
 * </pre>
 */
class QpmWriter implements QebWriter.Page
{
	/**
	 * These indexes must match the object items in the script and the "2_53" function name, which
	 * are built from them.
	 */
	static final int MSG = 1, OK = 2, NAME = 3, MEMO = 4;		// script indexes of the atoms
	private static final int ITEM_ID = 1, ITEM_OBJECT = 3;		// CExprItemTable classes
	private static final int EXE_FUNC = 1, EXE_ASSIGN = 4, EXE_END_FUNC = 8;	// CExecuteTable classes
	private static final int SYM_CONST = 0, SYM_VAR = 1, SYM_FUNC = 2;		// CGSymbolTable classes
	private static final int PROP_TEXT = 279, PROP_VALUE = 203;

	// what write puts in the model (see the setters)
	private String m_strLoadText = "Ready";
	/**
	 * 0 lets the close action close the form; -1 keeps it open.
	 */
	private int m_nCloseResult = 0;
	private int m_nActionType = 0, m_nFlags = 0;
	private String m_strModel = "", m_strRefVar = "";
	private boolean m_bAbsBeforeClick = false;
	private int m_nFrameAttrib = 0;

	@Override
	public void versions(CArchiveX ar)
	{
		// The Page defaults are set first, and these three versions are set after them.
		QebWriter.Page.super.versions(ar);
		ar.setVersion("__LJDoc", 111);
		ar.setVersion("__CAtom", 103);
		ar.setVersion("__PMInfo", 100);
	}

	@Override
	public int frameAttrib() { return m_nFrameAttrib; }

	/**
	 * This must equal the number of atoms writeAtoms writes.
	 */
	@Override
	public int atomCount() { return 4; }

	@Override
	public void writeAtoms(CArchiveX ar)
	{
		// Rectangles are in form pixels of the 400 x 600 view; the tests expect them scaled by
		// 0.8.
		square(ar, "msg", QebWriter.rect(20, 20, 220, 60), MSG, "Hello");
		QebWriter.input(ar, "name", QebWriter.rect(20, 80, 220, 120), 2, NAME);
		QebWriter.input(ar, "memo", QebWriter.rect(240, 80, 380, 120), 4, MEMO);
		button(ar, "ok", QebWriter.rect(20, 140, 220, 190), OK, "OK");
	}

	/** After the tab views: processing, server use data, the animation, sound resources, the script, the form document and the rest. */
	@Override
	public void writeRest(CArchiveX ar)
	{
		// The archive is read back in this order, so no field here may be moved or dropped.
		QebWriter.emptyObArray(ar);			// processing
		ar.addValue(0);						// server use data
		// The 90-degree angle is the rotation the click test asserts on "msg".
		rotateAnimation(ar, "msg", "ok", 90);
		ar.addValue(0);						// sound resources
		script(ar);
		QebWriter.emptyObArray(ar);			// form document (ntoa)
		ar.addValue("");					// CWS form path
		ar.addValue(0);						// style sheet
		ar.addValue(0);						// structured data
	}

	/**
	 * Processing that runs before a click (event 53): the function server's Abs (26) of the value of
	 * "name" into "msg", and then the click stops (the event does not continue).
	 */
	private static void writeAbsBeforeClick(CArchiveX ar)
	{
		// Every value is positional. The counts that follow (2 maps, 1 event, 1 PMInfo object, 2
		// parameters) must match the entries after them.
		ar.addValue((short) 1);				// CObArray: before and after maps
		ar.addValue(2);
		ar.addValue((short) 15);			// CObMapX: event 53 -> its events
		ar.addValue(1);
		ar.addValue((Object) Integer.valueOf(53));
		ar.addValue((short) 1);
		ar.addValue(1);
		ar.addValue((short) 286);			// ProcessEventInformation
		ar.addValue("");					// event
		ar.addValue(0);						// conditions
		ar.addValue(1);						// its PMInfo objects
		ar.addValue((short) 190);			// PMInfoInnerFunc (__PMInfo 100)
		ar.addValue("");					// event
		ar.addValue((short) 3);				// conditions: an empty CStringArray
		ar.addValue(0);
		ar.addValue("msg");					// output
		ar.addValue(false);					// continue
		ar.addValue(26);					// function: Abs
		ar.addValue((short) 1);				// parameters: the kind and the values
		ar.addValue(2);
		ar.addValue((short) 0);
		ar.addValue((Object) Integer.valueOf(0));
		ar.addValue((short) 3);
		ar.addValue(1);
		ar.addValue((Object) "name");
		ar.addValue(false);					// the event does not continue
		// This is the second of the two maps the CObArray count declared.
		ar.addValue((short) 15);			// no events after the click
		ar.addValue(0);
	}

	/** A text box (Square 67, SquareAttrib 75). */
	private static void square(CArchiveX ar, String strVar, long lRect, int nScriptIndex, String strTitle)
	{
		QebWriter.atom(ar, 67, lRect, 75);
		QebWriter.lookAttrib(ar, strVar);
		ar.addValue(0);						// SquareAttrib: font key
		ar.addValue(strTitle);
		ar.addValue(0);						// align
		ar.addValue(0);						// line align
		ar.addValue("");					// prime
		ar.addValue(false);					// insert comma
		ar.addValue(false);					// not zero
		ar.addValue(0);						// link type
		for (int i = 0; i < 3; i++)
			ar.addValue("");				// form name, form path, URL
		ar.addValue(false);					// new window
		ar.addValue("");					// data to connect
		QebWriter.atomTail(ar, 0, -1, -1, nScriptIndex, null);
		ar.addValue("");					// Look: included tab order
	}

	/** A button (Action 46, ActionAttrib 85) of the set action. */
	private void button(CArchiveX ar, String strVar, long lRect, int nScriptIndex, String strTitle)
	{
		QebWriter.atom(ar, 46, lRect, 85);
		// The reference variable and model come from action() and are empty unless it was called.
		QebWriter.attrib(ar, strVar, m_strRefVar, m_strModel);
		QebWriter.landFields(ar);
		QebWriter.labelFields(ar);
		ar.addValue(m_nActionType);			// ActionAttrib
		ar.addValue(9);						// job level
		ar.addValue(9);						// doc level
		for (int i = 0; i < 4; i++)
			ar.addValue("");				// group level, job content, message, flag set
		ar.addValue("");					// program
		ar.addValue(strTitle);
		ar.addValue(m_nFlags);
		for (int i = 0; i < 4; i++)
			ar.addValue("");				// message URL, image URL, OCX in/out
		for (int i = 0; i < 5; i++)
			ar.addValue("");				// book page, map package, reserved
		ar.addValue(-1);					// rollover image key
		// Processing is written only when absBeforeClick was called; with null none is written.
		QebWriter.atomTail(ar, 3, -1, -1, nScriptIndex, m_bAbsBeforeClick ? QpmWriter::writeAbsBeforeClick : null);
	}

	/** A rotate animation (subtype 5) of strTarget by nAngle, played after a click on strTrigger (detail 100). */
	private static void rotateAnimation(CArchiveX ar, String strTarget, String strTrigger, int nAngle)
	{
		ar.addValue(1);						// one animation
		ar.addValue(0);						// major type
		ar.addValue(5);						// subtype: rotate
		ar.addValue(0);						// index
		ar.addValue(strTarget);
		ar.addValue(0);						// trigger type
		ar.addValue(100);					// trigger detail: after the button's action
		ar.addValue(strTrigger);
		ar.addValue(-1);					// trigger animation
		ar.addValue(10);					// speed (ms)
		ar.addValue(0);						// begin time
		ar.addValue(1);						// play count
		ar.addValue(false);					// reverse
		ar.addValue(true);					// once
		ar.addValue(-1);					// sound
		ar.addValue(nAngle);				// RotateAnimationAttrib: angle
		ar.addValue(0);						// direction
	}

	private static void item(CArchiveX ar, int nClass, int nSymbolId)
	{
		ar.addValue(nClass);
		ar.addValue((short) -1);
		ar.addValue(nSymbolId);
	}

	private static void objectItem(CArchiveX ar, int nScriptIndex, int nProperty)
	{
		item(ar, ITEM_OBJECT, 2);			// the form server's atom by script index
		ar.addValue(nScriptIndex);
		ar.addValue(nProperty);
	}

	/** function() { target = value; } as exes nFirst .. nFirst + 2, the two writers writing the items. */
	private static void assignFunction(CArchiveX ar, int nFirst, Consumer<CArchiveX> objTargetItem, Consumer<CArchiveX> objValueItem)
	{
		// Each function takes three exes. For nFirst 3 that is exe 3 (function, next 4), exe 4
		// (assignment, next 5) and exe 5 (end, next -1).
		ar.addValue(EXE_FUNC);
		ar.addValue(nFirst + 1);			// next: the assignment
		ar.addValue(2);						// items
		objTargetItem.accept(ar);			// 0: the target
		objValueItem.accept(ar);			// 1: the value
		ar.addValue(1);						// expressions
		ar.addValue(-1);
		ar.addValue(1);
		ar.addValue((Object) Integer.valueOf(1));
		ar.addValue(0);						// local symbols
		ar.addValue(EXE_ASSIGN);
		ar.addValue(nFirst + 2);
		ar.addValue(0);						// left: item 0
		ar.addValue(0);						// right: expression 0
		ar.addValue(EXE_END_FUNC);
		ar.addValue(-1);
	}

	private void script(CArchiveX ar)
	{
		ar.addValue(1);						// script version
		ar.addValue(1);						// options: has executable
		ar.addValue(-1);					// form: next exe, items, expressions
		ar.addValue(0);
		ar.addValue(0);
		// 9 exes for 3 functions of three exes each.
		ar.addValue(9);						// execute table
		assignFunction(ar, 0, a -> objectItem(a, MSG, PROP_TEXT), a -> item(a, ITEM_ID, 5));
		assignFunction(ar, 3, a -> objectItem(a, MSG, PROP_TEXT), a -> objectItem(a, NAME, PROP_VALUE));
		// Symbol 6 is the close-result constant and symbol 9 is IM35 itself, so IM35 returns the
		// close result.
		assignFunction(ar, 6, a -> item(a, ITEM_ID, 9), a -> item(a, ITEM_ID, 6));	// the function's own symbol holds its result
		// 10 = 5 servers + 2 constants + 3 functions, in that order: 5 is the load text, 6 the
		// close result, and 7 to 9 are IM34, 2_53 and IM35. The ITEM_ID numbers above depend on
		// this order.
		ar.addValue(10);					// global symbols: 0-4 servers, the constants, the functions
		for (int i = 0; i < 5; i++)
			ar.addValue(SYM_VAR);
		ar.addValue(SYM_CONST);
		ar.addValue(3);
		ar.addValue(m_strLoadText);
		ar.addValue(SYM_CONST);
		ar.addValue(1);
		ar.addValue(m_nCloseResult);
		// "2_53" is the script index of "ok" joined with event 53, the click.
		String[] arFunctions = { "IM34", OK + "_53", "IM35" };
		for (int i = 0; i < arFunctions.length; i++) {
			ar.addValue(SYM_FUNC);
			ar.addValue(arFunctions[i]);
			// 3 * i gives 0, 3 and 6, the nFirst values passed to assignFunction in script().
			ar.addValue(3 * i);				// its first exe
		}
		ar.addValue(0);						// temp strings
		ar.addValue(0);
	}

	/** The text the load action puts in msg ("Ready" unless set). */
	QpmWriter loadText(String strText) { m_strLoadText = strText; return this; }

	/** The close action's result: -1 keeps the form open (0 unless set). */
	QpmWriter closeResult(int nResult) { m_nCloseResult = nResult; return this; }

	/** The "ok" button's action type, ActionAttrib flags, model and reference variable (none unless set). */
	QpmWriter action(int nActionType, int nFlags, String strModel, String strRefVar)
	{
		m_nActionType = nActionType;
		m_nFlags = nFlags;
		m_strModel = strModel;
		m_strRefVar = strRefVar;
		return this;
	}

	/** The click's processing (writeAbsBeforeClick) runs first and stops the click. */
	QpmWriter absBeforeClick() { m_bAbsBeforeClick = true; return this; }

	/** FrameAttrib bits (0x400000: a horizontal form, 0x1000000: smart input). */
	QpmWriter frameAttrib(int nFrameAttrib) { m_nFrameAttrib = nFrameAttrib; return this; }

	/** Writes the model: the load action sets msg, and a click on "ok" copies name into msg before the button's own action runs. */
	File write(File objQpm) throws Exception
	{
		// 400 x 600 is the form size that the 320 px test screen scales by 0.8.
		return QebWriter.model(objQpm, 400, 600, this);
	}
}
