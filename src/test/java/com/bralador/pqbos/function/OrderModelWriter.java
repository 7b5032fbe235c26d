package com.bralador.pqbos.function;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.FrameLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.file.FileReader;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.service.LocalDBService;
import com.bralador.pqbos.sql.SQLModel;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.topapp.CArchiveX;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * Writes a small model document (.QPM) in the order LightJDoc reads it: GDI, DB master (one table
 * ORDERS of database 1 with the fields NO, NAME and QTY), its query managers, knowledge bank,
 * module keys, frame, one view with an input atom per field and a report browse, and an empty
 * script.
 * <p>
 * The key input "no" is an auto-load field; its load query (kind 3, SQL index 0) selects NAME and
 * QTY into the inputs "name" and "qty" for the typed NO. The table's insert (kind 0) and update
 * (kind 1) queries write the three inputs back, its delete query (kind 2) removes the record. The
 * report browse "list" lists the orders (outer query, kind 4, SQL index 0).
 */
public class OrderModelWriter
{
	private static final int CLASS_COBARRAY = 1, CLASS_INPUT = 56, CLASS_INPUT_ATTRIB = 92;
	private static final int CLASS_TABLE_MASTER = 104, CLASS_FIELD_MASTER = 105, CLASS_QUERY_MGR = 264;
	private static final int CLASS_BRUSH = 114, CLASS_FONT = 115, CLASS_PEN = 116;
	private static final int CLASS_BROWSE_ATOM = 118, CLASS_REPORT_BROWSE = 324, CLASS_REPORT_BROWSE_ATTRIB = 354;
	private static final String[] FIELDS = { "NO", "NAME", "QTY" };
	private static final int[] TYPES = { 0, 0, 1 };				// char, char, int

	private final CArchiveX m_ar = new CArchiveX();
	private int m_nTag = 0;										// schema tag of the last object read as new
	private final int[] m_arAttribTag = new int[FIELDS.length];

	public static byte[] write() throws Exception
	{
		return new OrderModelWriter().document();
	}

	/** The local database file of the project: TOP_COMM (departments) or SHOPDB (the orders). */
	public static File localDB(String strName)
	{
		return new File(FileLib.getProjectDir("shop"), strName);
	}

	/**
	 * Makes the project "shop" with local databases, TOP_COMM naming department D1 whose data is
	 * the SQLite file SHOPDB (module key SHOP) holding orders 1 (pen, 3) and 2 (ink, 7), and logs
	 * in to it through the local DB service as the login dialog does.
	 */
	public static StateManager loginLocal(Activity objActivity, EnvironmentInfo objEnv)
	{
		ApplicationInfo.setProjectName("shop");
		objEnv.setProjectName("shop");
		objEnv.setLocalTopComm(true);
		FileLib.getProjectDir("shop").mkdirs();
		SQLiteDatabase.deleteDatabase(localDB("TOP_COMM"));		// the deploy folder outlives a test
		SQLiteDatabase.deleteDatabase(localDB("SHOPDB"));
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(localDB("TOP_COMM"), null);
		objDB.execSQL("CREATE TABLE TOP_DEP (S01 TEXT, S02 TEXT, S08 TEXT)");
		objDB.execSQL("CREATE TABLE TOP_ENV (S01 TEXT, S03 TEXT, S04 TEXT)");
		objDB.execSQL("INSERT INTO TOP_DEP VALUES ('D1', 'Shop', 'local,SHOPDB,9,SHOP,dbo')");	// server, DB, kind + 1, key, owner
		objDB.execSQL("INSERT INTO TOP_ENV VALUES ('D1', '2024', '')");
		objDB.close();
		objDB = SQLiteDatabase.openOrCreateDatabase(localDB("SHOPDB"), null);
		objDB.execSQL("CREATE TABLE ORDERS (NO TEXT, NAME TEXT, QTY INTEGER)");
		objDB.execSQL("INSERT INTO ORDERS VALUES ('1', 'pen', 3), ('2', 'ink', 7)");
		objDB.close();

		LocalDBService objService = new LocalDBService(objActivity.getApplication(), objEnv);
		DataService.setLocalService(objService);
		objService.executeLoginSA("", "", "shop", "D1");
		return objService.getStateManager();
	}

	/**
	 * Reads the document through FileReader and sets it up in the activity as the model activity
	 * does: extra atom information, the inquiry action on the SQL model of the logged-in state, the
	 * script, the atoms' windows and the document that DataService reports to.
	 */
	public static LightJDoc open(Activity objActivity, EnvironmentInfo objEnv, StateManager objState) throws Exception
	{
		LauncherApplication.getInstance().setApplicationContext(objActivity.getApplication());
		ContextApplication.getInstance().setApplicationContext(objActivity);
		LightJDoc objDoc = new FileReader().readRawStream(new ByteArrayInputStream(write()), objEnv);
		objDoc.setContext(objActivity.getApplication(), objActivity);
		objDoc.initExtraInfomation();
		objDoc.initInquiryAction(new SQLModel(objState, objEnv));
		objDoc.initScript();
		FrameLayout objLayout = new FrameLayout(objActivity);
		for (Object objAtom : ((LightDMTView) objDoc.getViewList().get(0)).getAtomList())
			((Atom) objAtom).createWindowAtom(objActivity, objLayout);
		DataService.setLightJDoc(objDoc);
		return objDoc;
	}

	private static String var(int nField)
	{
		return FIELDS[nField].toLowerCase();
	}

	/** A new object of the class: the reader gives it the next schema tag. */
	private int object(int nClassID)
	{
		m_ar.addValue((short) nClassID);
		return --m_nTag;
	}

	private byte[] document() throws Exception
	{
		m_ar.setStored(true);
		m_ar.setVersion("__Encoding", 1);
		m_ar.setVersion("__DQM", 101);			// query managers hold their field index list
		m_ar.setVersion("__LJDoc", 101);		// the document names the module key of each DB index
		m_ar.addValue(1);						// document version
		gdi();
		dbMaster();
		for (int i = 0; i < 10; i++)
			m_ar.addValue("");					// knowledge bank
		m_ar.addValue(false);
		for (int i = 0; i < 3; i++)
			m_ar.addValue("");
		m_ar.addValue(2);						// module keys of DB 0 (common) and DB 1
		m_ar.addValue((Object) "TOP_COMM");
		m_ar.addValue((Object) "SHOP");
		m_ar.addValue((320 << 16) | 200);		// frame: size, title, name, field file, field name, attributes
		m_ar.addValue("Orders");
		m_ar.addValue("orders");
		m_ar.addValue("");
		m_ar.addValue("");
		m_ar.addValue(0);
		view();
		m_ar.addValue(0);						// tab views
		m_ar.addValue(1);						// script: version, no options, reserve
		m_ar.addValue(0);
		m_ar.addValue(0);
		object(CLASS_COBARRAY);					// form document data
		m_ar.addValue(0);
		m_ar.serializeVersionMap();
		return m_ar.getSaveBuffer().toByteArray();
	}

	/** One pen, brush and font under key 0, no images. */
	private void gdi()
	{
		m_ar.addValue(1);
		m_ar.addValue((Object) Integer.valueOf(0));
		object(CLASS_PEN);
		m_ar.addValue(0xFF000000);
		m_ar.addValue(0);
		m_ar.addValue(1f);
		m_ar.addValue(1);
		m_ar.addValue((Object) Integer.valueOf(0));
		object(CLASS_BRUSH);
		m_ar.addValue(0xFFFFFFFF);
		m_ar.addValue(0);
		m_ar.addValue(1);
		m_ar.addValue((Object) Integer.valueOf(0));
		object(CLASS_FONT);
		m_ar.addValue(0xFF000000);
		m_ar.addValue("Arial");
		m_ar.addValue(10f);
		m_ar.addValue(0);
		m_ar.addValue(0);
	}

	private void dbMaster()
	{
		m_ar.addValue(1);						// tables
		object(CLASS_TABLE_MASTER);
		m_ar.addValue(FIELDS.length);
		for (int i = 0; i < FIELDS.length; i++) {
			object(CLASS_FIELD_MASTER);
			m_ar.addValue(false);
			m_arAttribTag[i] = object(CLASS_INPUT_ATTRIB);
			inputAttrib(i);
		}
		m_ar.addValue(1);						// DB index
		m_ar.addValue(0);						// insert mode
		m_ar.addValue("");						// owner
		m_ar.addValue("");						// DSN
		m_ar.addValue("ORDERS");

		m_ar.addValue(5);						// query managers by kind: insert, update, delete, load, outer
		object(CLASS_COBARRAY);
		m_ar.addValue(1);
		queryManager(1, 0, false);
		object(CLASS_COBARRAY);
		m_ar.addValue(1);
		queryManager(2, 0, true);
		object(CLASS_COBARRAY);
		m_ar.addValue(1);
		queryManager(3, 0, true);
		object(CLASS_COBARRAY);
		m_ar.addValue(1);
		queryManager(0, 0, true);
		object(CLASS_COBARRAY);
		m_ar.addValue(1);
		queryManager(0, 0, false);				// the browse "list": all orders
	}

	/**
	 * A query on ORDERS: SELECT NAME, QTY (mode 0), UPDATE ... SET NAME, QTY (mode 2), DELETE (mode
	 * 3) or INSERT of all three fields (mode 1); all but the insert find the row by NO = the input
	 * "no". Without the key a select lists all three fields of every order.
	 */
	private void queryManager(int nSqlMode, int nSQLIndex, boolean bByKey)
	{
		object(CLASS_QUERY_MGR);
		m_ar.addValue("");						// text
		m_ar.addValue(false);					// distinct
		m_ar.addValue(false);					// union all
		m_ar.addValue(nSqlMode);
		m_ar.addValue(1);
		m_ar.addValue(1);						// TableNode
		m_ar.addValue("ORDERS");
		m_ar.addValue(1);						// DB index
		m_ar.addValue(1);						// table index
		m_ar.addValue(0);						// kind
		m_ar.addValue(0);						// tag
		int nFirst = bByKey ? 1 : 0;
		m_ar.addValue(FIELDS.length - nFirst);
		for (int i = nFirst; i < FIELDS.length; i++) {
			m_ar.addValue(FIELDS[i]);			// text
			m_ar.addValue(FIELDS[i]);			// field name
			m_ar.addValue("");					// alias
			m_ar.addValue("");					// tail
			m_ar.addValue(1);					// linked variable
			m_ar.addValue("#" + var(i));
			m_ar.addValue(TYPES[i] == 1 ? 8 : 0);	// field kind: 8 is written without quotes
			m_ar.addValue(TYPES[i]);
			m_ar.addValue(i);					// field index
			m_ar.addValue(false);				// load key
		}
		m_ar.addValue(0);						// joins
		m_ar.addValue(bByKey ? 1 : 0);			// wheres: NO = '#no'
		if (bByKey) {
			m_ar.addValue(6);					// SqlConditionExprNode
			m_ar.addValue("");
			m_ar.addValue(2);					// first condition: no AND/OR
			m_ar.addValue(0);					// =
			expression("NO");
			expression("'#no'");
			m_ar.addValue(false);
		}
		for (int i = 0; i < 5; i++)
			m_ar.addValue(0);					// group by, having, order by, unions, procedures
		m_ar.addValue(0);						// various info
		m_ar.addValue(1);						// DB index
		m_ar.addValue(nSQLIndex);
		m_ar.addValue(0);						// work view
		m_ar.addValue("");						// tie load string
		m_ar.addValue("");						// user defined SQL
		m_ar.addValue(0);						// prev/next keys
		m_ar.addValue(0);						// scroll wheres
		m_ar.addValue(1);						// field index list
		m_ar.addValue((short) 0);
		m_ar.addValue((Object) Integer.valueOf(0));
	}

	private void expression(String strText)
	{
		m_ar.addValue(true);
		m_ar.addValue(4);						// SqlExpressionNode
		m_ar.addValue(strText);
	}

	/** The fields Attrib and LandAttrib read. */
	private void landAttrib(String strVar)
	{
		m_ar.addValue(0);						// attribute bits
		m_ar.addValue(100);						// opacity
		m_ar.addValue(strVar);					// variable name
		m_ar.addValue("");						// reference variable
		m_ar.addValue("");						// operate
		m_ar.addValue("");						// model name
		m_ar.addValue(1);						// visible
		m_ar.addValue(0);						// operate tokens
		m_ar.addValue(0);						// font key
		m_ar.addValue(0xFF000000);				// fore colour
		m_ar.addValue(0xFFFFFFFF);				// back colour
		m_ar.addValue(0);						// flat style
		m_ar.addValue(0);						// border style
		m_ar.addValue(false);					// right to left
	}

	/** Attrib, LandAttrib, LabelAttrib, InputScndAttrib and InputAttrib of the field's input. */
	private void inputAttrib(int nField)
	{
		landAttrib(var(nField));
		m_ar.addValue("");						// title
		m_ar.addValue(0);						// content align
		m_ar.addValue(false);					// web check
		for (int i = 0; i < 3; i++)
			m_ar.addValue(0);					// image key, rotate, flip
		m_ar.addValue("");						// image path
		m_ar.addValue(0);						// image align
		m_ar.addValue(0);						// image compress
		m_ar.addValue("");						// DSN
		m_ar.addValue("ORDERS");
		m_ar.addValue(FIELDS[nField]);
		m_ar.addValue(1);						// DB index
		m_ar.addValue(10);						// field length
		m_ar.addValue(TYPES[nField]);
		m_ar.addValue(nField == 0 ? 0x3 : 0x1);	// load field; the key also loads its record
		m_ar.addValue(0);						// horizontal align
		m_ar.addValue(0.0);						// min
		m_ar.addValue(0.0);						// max
		m_ar.addValue("");						// display type
		m_ar.addValue("");						// prime
		m_ar.addValue(0);						// process period
		m_ar.addValue("");						// default
		m_ar.addValue("");						// fill char
		m_ar.addValue("");						// help
		m_ar.addValue(0);						// menu
		m_ar.addValue(0xFF000000);				// left and right line colours, patterns, thickness
		m_ar.addValue(0xFF000000);
		for (int i = 0; i < 4; i++)
			m_ar.addValue(0);
		m_ar.addValue(0);						// style
	}

	/** The atom fields after the attrib: order, DB field index, scroll index, SQL index, version, script. */
	private void atomTail(int nOrder, int nFieldIndex, int nSQLIndex)
	{
		m_ar.addValue(nOrder);
		m_ar.addValue(nFieldIndex);
		m_ar.addValue(-1);
		m_ar.addValue(nSQLIndex < 0 ? -1 : 10000 + nSQLIndex);	// stored with 10000 added
		m_ar.addValue(1);
		m_ar.addValue((short) -1);
	}

	/**
	 * The report browse "list", searched when the document loads (direct execution), with the
	 * columns "no" and "name" of the outer query 0; it reads the orders a page at a time.
	 */
	private void reportBrowse()
	{
		object(CLASS_REPORT_BROWSE);
		m_ar.addValue(((long) 10 << 48) | ((long) 130 << 32) | ((long) 300 << 16) | 190);
		object(CLASS_REPORT_BROWSE_ATTRIB);
		landAttrib("list");
		m_ar.addValue(2);						// columns
		for (int i = 0; i < 2; i++) {
			object(CLASS_BROWSE_ATOM);
			m_ar.addValue(FIELDS[i]);			// label
			m_ar.addValue(i);					// order
			m_ar.addValue("");					// user type
			m_ar.addValue(var(i));				// browse variable
			m_ar.addValue("");					// display
			m_ar.addValue(1);					// DB index
			m_ar.addValue("");					// owner
			m_ar.addValue("ORDERS");
			m_ar.addValue(FIELDS[i]);
			m_ar.addValue("char");
			for (int j = 0; j < 6; j++)
				m_ar.addValue(j == 4 ? 80 : 0);	// length, period, align, real length, width, display
			m_ar.addValue(0);					// options
		}
		for (int i = 0; i < 4; i++)
			m_ar.addValue(0);					// record and app info atoms, sum info, conditions
		m_ar.addValue(1);						// DB index
		m_ar.addValue(0xFFC0C0C0);				// header back and font colours
		m_ar.addValue(0xFF000000);
		m_ar.addValue(0);						// line gap
		m_ar.addValue(0);						// header margin
		m_ar.addValue(0xFF000000);				// fore and back colours
		m_ar.addValue(0xFFFFFFFF);
		m_ar.addValue(0x40);					// direct execution
		atomTail(FIELDS.length, -1, 0);
	}

	private void view()
	{
		m_ar.addValue(0);						// view attrib version
		m_ar.addValue((320 << 16) | 200);
		m_ar.addValue(0xFFFFFF);				// view colour
		m_ar.addValue("");						// image path
		m_ar.addValue(0);						// image display
		m_ar.addValue(0);						// view attributes
		m_ar.addValue(0);						// image key
		m_ar.addValue(0);						// menus
		m_ar.addValue(FIELDS.length + 1);
		for (int i = 0; i < FIELDS.length; i++) {
			object(CLASS_INPUT);
			m_ar.addValue(((long) 10 << 48) | ((long) (10 + 40 * i) << 32) | ((long) 200 << 16) | (40 + 40 * i));
			m_ar.addValue((short) m_arAttribTag[i]);	// the attrib the field master holds
			atomTail(i, i, i == 0 ? 0 : -1);	// field i of table 0; the key's load query 0
		}
		reportBrowse();
		m_ar.addValue(0);						// sheet
		m_ar.addValue(0);						// tab view
		m_ar.addValue(0);						// reserve
	}
}
