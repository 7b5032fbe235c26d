package com.bralador.pqbos.function;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.FrameLayout;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.QebWriter;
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
 * A small model document (.QPM) that QebWriter writes with a DB master (one table ORDERS of
 * database 1 with the fields NO, NAME and QTY) and its query managers, the module keys, and one
 * view with an input atom per field and a report browse.
 * <p>
 * The key input "no" is an auto-load field; its load query (kind 3, SQL index 0) selects NAME and
 * QTY into the inputs "name" and "qty" for the typed NO. The table's insert (kind 0) and update
 * (kind 1) queries write the three inputs back, its delete query (kind 2) removes the record. The
 * report browse "list" lists the orders (outer query, kind 4, SQL index 0).
 */
public class OrderModelWriter implements QebWriter.Page
{
	/**
	 * Class tags, each written as a short ahead of an object in the DB master and its query
	 * managers.
	 */
	private static final int CLASS_COBARRAY = 1, CLASS_TABLE_MASTER = 104, CLASS_FIELD_MASTER = 105, CLASS_QUERY_MGR = 264;
	private static final String[] FIELDS = { "NO", "NAME", "QTY" };
	/**
	 * Parallel to FIELDS: index i of both arrays describes one field, and var(i) names its input.
	 */
	private static final int[] TYPES = { 0, 0, 1 };				// char, char, int

	public static byte[] write() throws Exception
	{
		return QebWriter.page(320, 200, new OrderModelWriter(), true);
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
		// The directory has to exist before SQLite can create a database file in it.
		FileLib.getProjectDir("shop").mkdirs();
		SQLiteDatabase.deleteDatabase(localDB("TOP_COMM"));		// the deploy folder outlives a test
		SQLiteDatabase.deleteDatabase(localDB("SHOPDB"));
		// Both files were just deleted, so the CREATE TABLE statements below never meet a table
		// left by an earlier run.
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
		// Empty user and password; the project and department match the TOP_DEP row written above.
		objService.executeLoginSA("", "", "shop", "D1");
		return objService.getStateManager();
	}

	/** Opens the document (open) on the local databases of the project "shop" (loginLocal). */
	public static LightJDoc openLocal(Activity objActivity) throws Exception
	{
		EnvironmentInfo objEnv = new EnvironmentInfo();
		// The login comes first, because open builds its SQL model from the state manager that the
		// login returns.
		return open(objActivity, objEnv, loginLocal(objActivity, objEnv));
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
		// Only view 0 is walked; this document writes a single view.
		for (Object objAtom : ((LightDMTView) objDoc.getViewList().get(0)).getAtomList())
			((Atom) objAtom).createWindowAtom(objActivity, objLayout);
		DataService.setLightJDoc(objDoc);
		return objDoc;
	}

	private static String var(int nField)
	{
		// The input variable of a field, e.g. "no" for NO; queries link to it as "#no" and the
		// browse reads it as its column variable.
		return FIELDS[nField].toLowerCase();
	}

	@Override
	public void versions(CArchiveX ar)
	{
		ar.setVersion("__DQM", 101);			// query managers hold their field index list
		ar.setVersion("__LJDoc", 101);			// the document names the module key of each DB index
	}

	/** Of DB 0 (common) and DB 1. */
	@Override
	public String[] moduleKeys() { return new String[] { "TOP_COMM", "SHOP" }; }

	@Override
	public void writeDBMaster(CArchiveX ar)
	{
		ar.addValue(1);							// tables
		ar.addValue((short) CLASS_TABLE_MASTER);
		ar.addValue(FIELDS.length);
		for (int i = 0; i < FIELDS.length; i++) {
			ar.addValue((short) CLASS_FIELD_MASTER);
			ar.addValue(false);
			ar.addValue((short) 92);			// InputAttrib: the field's, loaded; the key also loads its record
			QebWriter.inputAttrib(ar, var(i), "ORDERS", FIELDS[i], 1, TYPES[i], i == 0 ? 0x3 : 0x1);
		}
		ar.addValue(1);							// DB index
		ar.addValue(0);							// insert mode
		ar.addValue("");						// owner
		ar.addValue("");						// DSN
		ar.addValue("ORDERS");

		// query managers by kind: insert, update, delete, load by the key, outer (the browse "list": all orders)
		int[] arModes = { 1, 2, 3, 0, 0 };
		ar.addValue(arModes.length);
		for (int i = 0; i < arModes.length; i++) {
			ar.addValue((short) CLASS_COBARRAY);
			ar.addValue(1);
			queryManager(ar, arModes[i], 0 < i && i < 4);
		}
	}

	/**
	 * A query on ORDERS: SELECT NAME, QTY (mode 0), UPDATE ... SET NAME, QTY (mode 2), DELETE (mode
	 * 3) or INSERT of all three fields (mode 1); all but the insert find the row by NO = the input
	 * "no". Without the key a select lists all three fields of every order.
	 */
	private static void queryManager(CArchiveX ar, int nSqlMode, boolean bByKey)
	{
		ar.addValue((short) CLASS_QUERY_MGR);
		ar.addValue("");						// text
		ar.addValue(false);						// distinct
		ar.addValue(false);						// union all
		ar.addValue(nSqlMode);
		ar.addValue(1);
		ar.addValue(1);							// TableNode
		ar.addValue("ORDERS");
		ar.addValue(1);							// DB index
		ar.addValue(1);							// table index
		ar.addValue(0);							// kind
		ar.addValue(0);							// tag
		// A by-key query leaves NO out of its field list, since NO goes in the where: 3 - 1 = 2
		// fields, NAME and QTY.
		int nFirst = bByKey ? 1 : 0;
		ar.addValue(FIELDS.length - nFirst);
		for (int i = nFirst; i < FIELDS.length; i++) {
			ar.addValue(FIELDS[i]);				// text
			ar.addValue(FIELDS[i]);				// field name
			ar.addValue("");					// alias
			ar.addValue("");					// tail
			ar.addValue(1);						// linked variable
			ar.addValue("#" + var(i));
			ar.addValue(TYPES[i] == 1 ? 8 : 0);	// field kind: 8 is written without quotes
			ar.addValue(TYPES[i]);
			// The index into FIELDS, not the position in this list: NAME stays 1 even when it
			// comes first.
			ar.addValue(i);						// field index
			ar.addValue(false);					// load key
		}
		ar.addValue(0);							// joins
		ar.addValue(bByKey ? 1 : 0);			// wheres: NO = '#no'
		if (bByKey) {
			ar.addValue(6);						// SqlConditionExprNode
			ar.addValue("");
			ar.addValue(2);						// first condition: no AND/OR
			ar.addValue(0);						// =
			// The key is quoted because NO is a char field; QTY, kind 8, is the one written bare.
			for (String strText : new String[] { "NO", "'#no'" }) {
				ar.addValue(true);
				ar.addValue(4);					// SqlExpressionNode
				ar.addValue(strText);
			}
			ar.addValue(false);
		}
		for (int i = 0; i < 5; i++)
			ar.addValue(0);						// group by, having, order by, unions, procedures
		ar.addValue(0);							// various info
		ar.addValue(1);							// DB index
		ar.addValue(0);							// SQL index
		ar.addValue(0);							// work view
		ar.addValue("");						// tie load string
		ar.addValue("");						// user defined SQL
		ar.addValue(0);							// prev/next keys
		ar.addValue(0);							// scroll wheres
		ar.addValue(1);							// field index list
		ar.addValue((short) 0);
		// Cast to Object so the boxed overload of addValue is chosen rather than the int one.
		ar.addValue((Object) Integer.valueOf(0));
	}

	@Override
	public int atomCount() { return FIELDS.length + 1; }

	/**
	 * An input per field, whose attrib is the one its field master holds: schema tag -6 - 2i (the
	 * GDI's pen, brush and font, the table, then a field master and its attrib per field), then the
	 * report browse "list", searched when the document loads (direct execution), with the columns
	 * "no" and "name" of the outer query 0; it reads the orders a page at a time.
	 */
	@Override
	public void writeAtoms(CArchiveX ar)
	{
		for (int i = 0; i < FIELDS.length; i++) {
			// Inputs stack 40 apart at y 10-40, 50-80 and 90-120, with schema tags -6, -8 and -10.
			// The browse starts below them at 130.
			QebWriter.atom(ar, 56, QebWriter.rect(10, 10 + 40 * i, 200, 40 + 40 * i), -6 - 2 * i);
			QebWriter.atomTail(ar, i, i, i == 0 ? 0 : -1, -1, null);	// field i of table 0; the key's load query 0
		}
		QebWriter.atom(ar, 324, QebWriter.rect(10, 130, 300, 190), 354);
		QebWriter.landAttrib(ar, "list");
		ar.addValue(2);							// columns
		// Only NO and NAME become columns; QTY is not shown in the list.
		for (int i = 0; i < 2; i++) {
			ar.addValue((short) 118);			// BrowseAtom
			ar.addValue(FIELDS[i]);				// label
			ar.addValue(i);						// order
			ar.addValue("");					// user type
			ar.addValue(var(i));				// browse variable
			ar.addValue("");					// display
			ar.addValue(1);						// DB index
			ar.addValue("");					// owner
			ar.addValue("ORDERS");
			ar.addValue(FIELDS[i]);
			ar.addValue("char");
			for (int j = 0; j < 6; j++)
				ar.addValue(j == 4 ? 80 : 0);	// length, period, align, real length, width, display
			ar.addValue(0);						// options
		}
		for (int i = 0; i < 4; i++)
			ar.addValue(0);						// record and app info atoms, sum info, conditions
		ar.addValue(1);							// DB index
		ar.addValue(0xFFC0C0C0);				// header back and font colours
		ar.addValue(0xFF000000);
		ar.addValue(0);							// line gap
		ar.addValue(0);							// header margin
		ar.addValue(0xFF000000);				// fore and back colours
		ar.addValue(0xFFFFFFFF);
		ar.addValue(0x40);						// direct execution
		// Atom index 3 comes after the three inputs. The browse has no field of its own and uses
		// outer query 0.
		QebWriter.atomTail(ar, FIELDS.length, -1, 0, -1, null);
	}
}
