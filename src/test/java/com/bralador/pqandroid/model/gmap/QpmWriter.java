package com.bralador.pqandroid.model.gmap;

import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a small .QPM model document for the tests, little-endian through CArchiveX in storing
 * mode, in the order FileReader, LightJDoc and the atoms read it (the atoms and the document only
 * load, so their fields are written here one by one): the version map, GDI, DB master, knowledge
 * bank, frame, one view with a text box "msg" (script index 1), text fields "name" (3) and "memo"
 * (4) and a button "ok" (2), a rotate animation of "msg" that a click on "ok" triggers, and the compiled script
 * <pre>
 *   function IM34() { msg.Text = loadText; }		// load action
 *   function 2_53() { msg.Text = name.Value; }		// click on "ok"
 *   function IM35() { return closeResult; }		// close action
 * </pre>
 */
class QpmWriter
{
	static final int MSG = 1, OK = 2, NAME = 3, MEMO = 4;		// script indexes of the atoms
	private static final int ITEM_ID = 1, ITEM_OBJECT = 3;		// CExprItemTable classes
	private static final int EXE_FUNC = 1, EXE_ASSIGN = 4, EXE_END_FUNC = 8;	// CExecuteTable classes
	private static final int SYM_CONST = 0, SYM_VAR = 1, SYM_FUNC = 2;		// CGSymbolTable classes
	private static final int PROP_TEXT = 279, PROP_VALUE = 203;

	private final CArchiveX m_ar = new CArchiveX();
	// what write puts in the model (see the setters)
	private String m_strLoadText = "Ready";
	private int m_nCloseResult = 0;
	private int m_nActionType = 0, m_nFlags = 0;
	private String m_strModel = "", m_strRefVar = "";
	private boolean m_bAbsBeforeClick = false;
	private int m_nFrameAttrib = 0;

	QpmWriter()
	{
		m_ar.setStored(true);
		m_ar.setVersion("__Encoding", 1);
		m_ar.setVersion("__LJDoc", 111);
		m_ar.setVersion("__FA", 106);
		m_ar.setVersion("__CAttrib", 142);
		m_ar.setVersion("__CAtom", 103);
		m_ar.setVersion("__PMInfo", 100);
	}

	private static long rect(int nLeft, int nTop, int nRight, int nBottom)
	{
		return ((long) nLeft << 48) | ((long) nTop << 32) | ((long) nRight << 16) | nBottom;
	}

	private void emptyArray()
	{
		m_ar.addValue(0);
	}

	/** A CObArray read through readObject (class id 1), empty. */
	private void emptyObArray()
	{
		m_ar.addValue((short) 1);
		m_ar.addValue(0);
	}

	/** Attrib's fields (__CAttrib 142). */
	private void attrib(String strVar, String strRefVar, String strModel)
	{
		m_ar.addValue(0);					// attribute bits
		m_ar.addValue(100);					// opacity
		m_ar.addValue(strVar);				// variable name
		m_ar.addValue(strRefVar);			// reference variable
		m_ar.addValue("");					// operate
		m_ar.addValue(strModel);			// model name
		m_ar.addValue(0);					// visible, disabled ... flags
		m_ar.addValue("");					// class name
		m_ar.addValue(strVar);				// atom name
		emptyArray();						// operate tokens
	}

	/** What Atom reads after its attribute, then its processing (process manager events; null for none). */
	private void atomTail(int nOrder, int nScriptIndex, Runnable objProcessing)
	{
		m_ar.addValue(nOrder);
		m_ar.addValue(-1);					// DB field index
		m_ar.addValue(-1);					// scroll index
		m_ar.addValue(-1);					// SQL index
		m_ar.addValue(1);					// version
		m_ar.addValue((short) nScriptIndex);
		if (objProcessing == null)
			emptyObArray();
		else
			objProcessing.run();
	}

	/**
	 * Processing that runs before a click (event 53): the function server's Abs (26) of the value of
	 * "name" into "msg", and then the click stops (the event does not continue).
	 */
	private void writeAbsBeforeClick()
	{
		m_ar.addValue((short) 1);			// CObArray: before and after maps
		m_ar.addValue(2);
		m_ar.addValue((short) 15);			// CObMapX: event 53 -> its events
		m_ar.addValue(1);
		m_ar.addValue((Object) Integer.valueOf(53));
		m_ar.addValue((short) 1);
		m_ar.addValue(1);
		m_ar.addValue((short) 286);			// ProcessEventInformation
		m_ar.addValue("");					// event
		m_ar.addValue(0);					// conditions
		m_ar.addValue(1);					// its PMInfo objects
		m_ar.addValue((short) 190);			// PMInfoInnerFunc (__PMInfo 100)
		m_ar.addValue("");					// event
		m_ar.addValue((short) 3);			// conditions: an empty CStringArray
		emptyArray();
		m_ar.addValue("msg");				// output
		m_ar.addValue(false);				// continue
		m_ar.addValue(26);					// function: Abs
		m_ar.addValue((short) 1);			// parameters: the kind and the values
		m_ar.addValue(2);
		m_ar.addValue((short) 0);
		m_ar.addValue((Object) Integer.valueOf(0));
		m_ar.addValue((short) 3);
		m_ar.addValue(1);
		m_ar.addValue((Object) "name");
		m_ar.addValue(false);				// the event does not continue
		m_ar.addValue((short) 15);			// no events after the click
		emptyArray();
	}

	/** A text box (Square 67, SquareAttrib 75). */
	private void square(String strVar, long lRect, int nScriptIndex, String strTitle)
	{
		m_ar.addValue((short) 67);
		m_ar.addValue(lRect);
		m_ar.addValue((short) 75);
		attrib(strVar, "", "");
		m_ar.addValue(0);					// DecorAttrib: pen key
		m_ar.addValue(0);					// shadow width
		m_ar.addValue(true);				// pen fill
		m_ar.addValue(0);					// LookAttrib: brush key
		m_ar.addValue(true);				// brush fill
		m_ar.addValue(0);					// SquareAttrib: font key
		m_ar.addValue(strTitle);
		m_ar.addValue(0);					// align
		m_ar.addValue(0);					// line align
		m_ar.addValue("");					// prime
		m_ar.addValue(false);				// insert comma
		m_ar.addValue(false);				// not zero
		m_ar.addValue(0);					// link type
		for (int i = 0; i < 3; i++)
			m_ar.addValue("");				// form name, form path, URL
		m_ar.addValue(false);				// new window
		m_ar.addValue("");					// data to connect
		atomTail(0, nScriptIndex, null);
		m_ar.addValue("");					// Look: included tab order
	}

	/** LandAttrib's and LabelAttrib's fields. */
	private void labelAttrib(String strTitle)
	{
		m_ar.addValue(0);					// LandAttrib: font key
		m_ar.addValue(0xFF000000);			// fore colour
		m_ar.addValue(0xFFFFFFFF);			// back colour
		m_ar.addValue(0);					// flat style
		m_ar.addValue(1);					// border style
		m_ar.addValue(false);				// right to left
		m_ar.addValue(0xFF000000);			// border colour
		m_ar.addValue(strTitle);			// LabelAttrib: title
		m_ar.addValue(0);					// align
		m_ar.addValue(false);				// web image
		m_ar.addValue(-1);					// image key
		m_ar.addValue(0);					// rotate
		m_ar.addValue(0);					// flip
		m_ar.addValue("");					// image path
		m_ar.addValue(0);					// image align
		m_ar.addValue(0);					// image compress
		m_ar.addValue(0);					// display type
		m_ar.addValue(0);					// border radius
	}

	/** A one-line text field (Input 56, InputAttrib 92) bound to no DB field. */
	private void input(String strVar, long lRect, int nOrder, int nScriptIndex)
	{
		m_ar.addValue((short) 56);
		m_ar.addValue(lRect);
		m_ar.addValue((short) 92);
		attrib(strVar, "", "");
		labelAttrib("");
		for (int i = 0; i < 3; i++)
			m_ar.addValue("");				// InputScndAttrib: DSN, table, field
		m_ar.addValue(0);					// DB index
		m_ar.addValue(20);					// field length
		m_ar.addValue(0);					// type: char
		m_ar.addValue(0);					// load, save ... flags
		emptyArray();						// join data
		m_ar.addValue(0);					// InputAttrib: align
		m_ar.addValue(0.0);					// min
		m_ar.addValue(0.0);					// max
		m_ar.addValue("");					// display type
		m_ar.addValue("");					// prime
		m_ar.addValue(0);					// process period
		for (int i = 0; i < 3; i++)
			m_ar.addValue("");				// default, fill char, help
		emptyArray();						// menu
		m_ar.addValue(0xFF000000);			// left and right line colours, patterns and widths
		m_ar.addValue(0xFF000000);
		for (int i = 0; i < 4; i++)
			m_ar.addValue(0);
		m_ar.addValue(0);					// style bits
		m_ar.addValue(0);					// link type
		atomTail(nOrder, nScriptIndex, null);
	}

	/** A button (Action 46, ActionAttrib 85) of the set action. */
	private void button(String strVar, long lRect, int nScriptIndex, String strTitle)
	{
		m_ar.addValue((short) 46);
		m_ar.addValue(lRect);
		m_ar.addValue((short) 85);
		attrib(strVar, m_strRefVar, m_strModel);
		labelAttrib(strTitle);
		m_ar.addValue(m_nActionType);		// ActionAttrib
		m_ar.addValue(9);					// job level
		m_ar.addValue(9);					// doc level
		for (int i = 0; i < 4; i++)
			m_ar.addValue("");				// group level, job content, message, flag set
		m_ar.addValue("");					// program
		m_ar.addValue(strTitle);
		m_ar.addValue(m_nFlags);
		for (int i = 0; i < 4; i++)
			m_ar.addValue("");				// message URL, image URL, OCX in/out
		for (int i = 0; i < 5; i++)
			m_ar.addValue("");				// book page, map package, reserved
		m_ar.addValue(-1);					// rollover image key
		atomTail(3, nScriptIndex, m_bAbsBeforeClick ? this::writeAbsBeforeClick : null);
	}

	/** The GDI tables (pens, brushes, fonts, images): one entry each under key 0, no images. */
	private void gdi()
	{
		m_ar.addValue(1);					// pens
		m_ar.addValue((Object) Integer.valueOf(0));
		m_ar.addValue((short) 116);
		m_ar.addValue(0xFF000000);
		m_ar.addValue(0);
		m_ar.addValue(1f);
		m_ar.addValue(1);					// brushes
		m_ar.addValue((Object) Integer.valueOf(0));
		m_ar.addValue((short) 114);
		m_ar.addValue(0xFFFFFFCC);
		m_ar.addValue(0);
		m_ar.addValue(1);					// fonts
		m_ar.addValue((Object) Integer.valueOf(0));
		m_ar.addValue((short) 115);
		m_ar.addValue(0xFF000000);
		m_ar.addValue(new Font("Arial", 0, 12));
		emptyArray();						// images
	}

	private void frame(int nWidth, int nHeight)
	{
		m_ar.addValue(nWidth);
		m_ar.addValue(nHeight);
		m_ar.addValue("Order");				// title
		m_ar.addValue("order");				// name
		m_ar.addValue("");					// field file
		m_ar.addValue("");					// field name
		m_ar.addValue(m_nFrameAttrib);
		m_ar.addValue(0);					// top bar
		m_ar.addValue(0);					// bottom bar
		m_ar.addValue(0);					// reserve
		m_ar.addValue("");					// log server
		m_ar.addValue(0);					// log expiry
		m_ar.addValue(new Font("Arial", 0, 12));	// title font
		m_ar.addValue(0);					// title colour
		emptyArray();						// meta data
		m_ar.addValue(0);					// log time
		m_ar.addValue(0L);					// form animation
	}

	/** A rotate animation (subtype 5) of strTarget by nAngle, played after a click on strTrigger (detail 100). */
	private void rotateAnimation(String strTarget, String strTrigger, int nAngle)
	{
		m_ar.addValue(1);					// one animation
		m_ar.addValue(0);					// major type
		m_ar.addValue(5);					// subtype: rotate
		m_ar.addValue(0);					// index
		m_ar.addValue(strTarget);
		m_ar.addValue(0);					// trigger type
		m_ar.addValue(100);					// trigger detail: after the button's action
		m_ar.addValue(strTrigger);
		m_ar.addValue(-1);					// trigger animation
		m_ar.addValue(10);					// speed (ms)
		m_ar.addValue(0);					// begin time
		m_ar.addValue(1);					// play count
		m_ar.addValue(false);				// reverse
		m_ar.addValue(true);				// once
		m_ar.addValue(-1);					// sound
		m_ar.addValue(nAngle);				// RotateAnimationAttrib: angle
		m_ar.addValue(0);					// direction
	}

	private void item(int nClass, int nSymbolId)
	{
		m_ar.addValue(nClass);
		m_ar.addValue((short) -1);
		m_ar.addValue(nSymbolId);
	}

	private void objectItem(int nScriptIndex, int nProperty)
	{
		item(ITEM_OBJECT, 2);				// the form server's atom by script index
		m_ar.addValue(nScriptIndex);
		m_ar.addValue(nProperty);
	}

	/** function() { target = value; } as exes nFirst .. nFirst + 2, the two Runnables writing the items. */
	private void assignFunction(int nFirst, Runnable objTargetItem, Runnable objValueItem)
	{
		m_ar.addValue(EXE_FUNC);
		m_ar.addValue(nFirst + 1);			// next: the assignment
		m_ar.addValue(2);					// items
		objTargetItem.run();				// 0: the target
		objValueItem.run();					// 1: the value
		m_ar.addValue(1);					// expressions
		m_ar.addValue(-1);
		m_ar.addValue(1);
		m_ar.addValue((Object) Integer.valueOf(1));
		emptyArray();						// local symbols
		m_ar.addValue(EXE_ASSIGN);
		m_ar.addValue(nFirst + 2);
		m_ar.addValue(0);					// left: item 0
		m_ar.addValue(0);					// right: expression 0
		m_ar.addValue(EXE_END_FUNC);
		m_ar.addValue(-1);
	}

	private void script()
	{
		m_ar.addValue(1);					// script version
		m_ar.addValue(1);					// options: has executable
		m_ar.addValue(-1);					// form: next exe, items, expressions
		emptyArray();
		emptyArray();
		m_ar.addValue(9);					// execute table
		assignFunction(0, () -> objectItem(MSG, PROP_TEXT), () -> item(ITEM_ID, 5));
		assignFunction(3, () -> objectItem(MSG, PROP_TEXT), () -> objectItem(NAME, PROP_VALUE));
		assignFunction(6, () -> item(ITEM_ID, 9), () -> item(ITEM_ID, 6));	// the function's own symbol holds its result
		m_ar.addValue(10);					// global symbols: 0-4 servers, the constants, the functions
		for (int i = 0; i < 5; i++)
			m_ar.addValue(SYM_VAR);
		m_ar.addValue(SYM_CONST);
		m_ar.addValue(3);
		m_ar.addValue(m_strLoadText);
		m_ar.addValue(SYM_CONST);
		m_ar.addValue(1);
		m_ar.addValue(m_nCloseResult);
		String[] arFunctions = { "IM34", OK + "_53", "IM35" };
		for (int i = 0; i < arFunctions.length; i++) {
			m_ar.addValue(SYM_FUNC);
			m_ar.addValue(arFunctions[i]);
			m_ar.addValue(3 * i);			// its first exe
		}
		emptyArray();						// temp strings
		m_ar.addValue(0);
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

	/**
	 * Writes a 400 x 600 model: "msg", "name" and "memo", the "ok" button below them; the load action sets
	 * msg, and a click on "ok" copies name into msg before the button's own action runs.
	 */
	File write(File objQpm) throws Exception
	{
		CArchiveX ar = m_ar;
		ar.addValue(1);						// document version
		gdi();
		ar.addValue(0);						// DB master: tables, query managers
		ar.addValue(0);
		for (int i = 0; i < 10; i++)
			ar.addValue("");				// knowledge bank
		ar.addValue(false);
		for (int i = 0; i < 3; i++)
			ar.addValue("");
		emptyArray();						// DB index to key
		frame(400, 600);
		// view
		ar.addValue(0);						// view attrib version
		ar.addValue((400 << 16) | 600);
		ar.addValue(0xFFFFFF);				// view colour
		ar.addValue("");					// image path
		ar.addValue(0);						// image display
		ar.addValue(0);						// view attributes
		ar.addValue(-1);					// image key
		emptyArray();						// menus
		ar.addValue(4);						// atoms
		square("msg", rect(20, 20, 220, 60), MSG, "Hello");
		input("name", rect(20, 80, 220, 120), 2, NAME);
		input("memo", rect(240, 80, 380, 120), 4, MEMO);
		button("ok", rect(20, 140, 220, 190), OK, "OK");
		ar.addValue(0);						// sheet
		ar.addValue(0);						// tab view
		ar.addValue(0);						// reserve
		ar.addValue(0);						// tab views
		emptyObArray();						// processing
		emptyArray();						// server use data
		rotateAnimation("msg", "ok", 90);
		emptyArray();						// sound resources
		script();
		emptyObArray();						// form document (ntoa)
		ar.addValue("");					// CWS form path
		emptyArray();						// style sheet
		emptyArray();						// structured data
		ar.serializeVersionMap();			// the version map goes in front of the data
		try (FileOutputStream fos = new FileOutputStream(objQpm)) {
			fos.write(ar.getSaveBuffer().toByteArray());
		}
		return objQpm;
	}
}
