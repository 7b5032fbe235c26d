/*
 * Checks the rewrites SqlQueryLib makes to query text. getDBMSQuery turns common SQL into the
 * dialect of the DB kind given to the data sources. replaceAtomVarName puts a document's atom
 * values in place of [var] and #atom.column markers. tableAliasingByKeyword swaps #A[table] for
 * that table's alias. The atom tests first open a model document, either the local order model or
 * one written to a temporary file, because the values come from its atoms.
 */
package com.bralador.pqbos.sql;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.bralador.pqandroid.EBook.QebWriter;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.function.OrderModelWriter;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.state.StateManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * A query in common SQL (bracketed keywords, _OWNER_(n) for the owner of DB n) is written in the
 * dialect of the login database before it is run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class SqlQueryLibTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Both data sources get the same DB kind, so one number switches the dialect; _OWNER_(1)
	 * resolves to the source at module-key index 1, SHOP, with database SHOPDB and owner dbo.
	 */
	private static String dialect(int nDBKind)
	{
		StateManager objState = new StateManager();
		objState.getDataSourceManager().addDataSourceInfo("COMM", new DataSourceInfo("", "", "", "COMM", 0, nDBKind, "", "COMMDB", "dbo", "", ""));
		objState.getDataSourceManager().addDataSourceInfo("SHOP", new DataSourceInfo("", "", "", "SHOP", 1, nDBKind, "", "SHOPDB", "dbo", "", ""));
		SQLModel objModel = new SQLModel(objState, new EnvironmentInfo());
		objModel.setModulekeys(new String[] { "COMM", "SHOP" });
		return SqlQueryLib.getDBMSQuery("SELECT [ISNULL](QTY, 0) FROM _OWNER_(1)ORDERS", objModel, 1);
	}

	@Test
	public void commonSqlTakesTheDialectOfTheLoginDatabase()
	{
		// Kind 0 puts the database and owner before the table and lower-cases the function, while
		// kinds 1 and 5 give only the owner, with NVL and IFNULL in place of the bracketed ISNULL.
		assertEquals("SELECT isnull(QTY, 0) FROM SHOPDB.dbo.ORDERS", dialect(0));
		assertEquals("SELECT NVL(QTY, 0) FROM dbo.ORDERS", dialect(1));
		assertEquals("SELECT IFNULL(QTY, 0) FROM dbo.ORDERS", dialect(5));
	}

	@Test
	public void aBracketedAtomAtTheEndOfTheQueryTakesItsValue() throws Exception
	{
		LightJDoc objDoc = OrderModelWriter.openLocal(Robolectric.buildActivity(Activity.class).setup().get());
		objDoc.getAtomByVarName("no").setValue("2");
		// The marker ends the text with nothing after it, and the value 2 goes in without quotes,
		// just as the query writes it.
		assertEquals("SELECT NAME FROM ORDERS WHERE NO = 2", SqlQueryLib.replaceAtomVarName("SELECT NAME FROM ORDERS WHERE NO = [no]", objDoc, false));
	}

	@Test
	public void theSelectedRowsValueKeepsItsQuoteInTheQuery() throws Exception
	{
		LightJDoc objDoc = OrderModelWriter.openLocal(Robolectric.buildActivity(Activity.class).setup().get());
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOPDB"), null);
		// The name is changed in SHOPDB before the inquiry loads, so the list's row carries a
		// value holding an apostrophe.
		objDB.execSQL("UPDATE ORDERS SET NAME = 'Kim''s ink' WHERE NO = '2'");
		objDB.close();
		objDoc.getActionManager().loadInquiryAction("");
		((ReportBrowse) objDoc.getAtomByVarName("list")).getBrowseofAtom().setSelectedRow(1);
		// The doubled quote in 'Kim''s ink' shows the selected row's value is escaped for the SQL
		// string literal it lands in.
		assertEquals("SELECT QTY FROM ORDERS WHERE NAME = 'Kim''s ink'", SqlQueryLib.replaceAtomVarName("SELECT QTY FROM ORDERS WHERE NAME = '#list.name'", objDoc, false));
	}

	@Test
	public void everyTableMarkerTakesItsAlias()
	{
		HashMap<String, String> hmAlias = new HashMap<String, String>();
		hmAlias.put("ORDERS", "O");
		hmAlias.put("ITEMS", "I");
		// Each of the two markers gets its own table's alias, while the table names after FROM
		// carry no marker and stay as written.
		assertEquals("SELECT O.NO, I.NAME FROM ORDERS O, ITEMS I", SqlQueryLib.tableAliasingByKeyword("SELECT #A[ORDERS].NO, #A[ITEMS].NAME FROM ORDERS O, ITEMS I", hmAlias));
	}

	/** In save-tie mode each tied field of a scroll row is sent with its own value. */
	@Test
	public void eachTiedFieldOfAScrollRowKeepsItsOwnValue() throws Exception
	{
		// A scroll atom and two inputs placed in it are written to a temporary model and opened;
		// the scroll's column list ties atoms 1 and 2 to it.
		LightJDoc objDoc = QebWriter.openModel(QebWriter.model(m_tmp.newFile("tie.QPM"), 320, 400, QebWriter.atoms(3, ar -> {
			QebWriter.atom(ar, 37, QebWriter.rect(10, 10, 310, 190), 95);
			QebWriter.inputScndAttrib(ar, "rows", "", "", 0, 0, 0);
			ar.addValue(3);						// rows, rows a page
			ar.addValue(3);
			ar.addValue(false);					// serial number
			ar.addValue(8);						// vertical
			QebWriter.atomTail(ar, 0);
			ar.addValue(2);						// columns of orders 1 and 2
			ar.addValue(1);
			ar.addValue(2);
			ar.addValue(0);						// page start
			QebWriter.atom(ar, 56, QebWriter.rect(10, 20, 150, 60), 92);
			QebWriter.inputAttrib(ar, "name", "", "", 0, 0, 0x10);		// saved tied
			QebWriter.atomTail(ar, 1);
			QebWriter.atom(ar, 54, QebWriter.rect(160, 20, 310, 60), 90);
			QebWriter.inputScndAttrib(ar, "kind", "", "", 0, 0, 0x10);
			ar.addValue(0);						// style
			ar.addValue(1);						// kind: user defined items
			ar.addValue(0);						// popup DB index
			ar.addValue("");					// default text
			ar.addValue("");					// no items: an empty value
			QebWriter.emptyObArray(ar);			// field info
			ar.addValue(0);
			QebWriter.atomTail(ar, 2);
		}))).get().getDocument();
		Atom objName = objDoc.getAtomByVarName("name");
		Scrollable objScroll = objName.getScrollAtom();
		// Row 0 is selected before the text is set, so the typed value belongs to that row's view
		// of name.
		objScroll.setSelectedRow(0);
		((EditText) objScroll.getAtomView(objName, 0)).setText("pen");

		// With tied fields, [name] expands to a JSON object of the row's tied fields: name holds
		// the typed "pen", and kind, a list with no items, gives an empty string.
		assertEquals("{\"name\":\"pen\",\"kind\":\"\"}", SqlQueryLib.replaceAtomVarName("[name]", objDoc, false));
	}
}
