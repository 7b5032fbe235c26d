package com.bralador.pqbos.sql;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.function.OrderModelWriter;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.state.StateManager;

import org.junit.Test;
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
	private static String dialect(int nDBKind)
	{
		StateManager objState = new StateManager();
		// Data source 0 is COMMDB and 1 is SHOPDB; both are given the same DB kind.
		objState.getDataSourceManager().addDataSourceInfo("COMM", new DataSourceInfo("", "", "", "COMM", 0, nDBKind, "", "COMMDB", "dbo", "", ""));
		objState.getDataSourceManager().addDataSourceInfo("SHOP", new DataSourceInfo("", "", "", "SHOP", 1, nDBKind, "", "SHOPDB", "dbo", "", ""));
		SQLModel objModel = new SQLModel(objState, new EnvironmentInfo());
		objModel.setModulekeys(new String[] { "COMM", "SHOP" });
		// _OWNER_(1) is the owner of SHOPDB, and [ISNULL] is the bracketed keyword to rewrite.
		return SqlQueryLib.getDBMSQuery("SELECT [ISNULL](QTY, 0) FROM _OWNER_(1)ORDERS", objModel, 1);
	}

	@Test
	public void commonSqlTakesTheDialectOfTheLoginDatabase()
	{
		// Kind 0 writes the database and owner, kind 1 and kind 5 only the owner, and each puts
		// its own null function in place of [ISNULL].
		assertEquals("SELECT isnull(QTY, 0) FROM SHOPDB.dbo.ORDERS", dialect(0));
		assertEquals("SELECT NVL(QTY, 0) FROM dbo.ORDERS", dialect(1));
		assertEquals("SELECT IFNULL(QTY, 0) FROM dbo.ORDERS", dialect(5));
	}

	@Test
	public void aBracketedAtomAtTheEndOfTheQueryTakesItsValue() throws Exception
	{
		LightJDoc objDoc = OrderModelWriter.openLocal(Robolectric.buildActivity(Activity.class).setup().get());
		objDoc.getAtomByVarName("no").setValue("2");
		// [no] is the last token, with nothing after it. The number value is put in without
		// quotes.
		assertEquals("SELECT NAME FROM ORDERS WHERE NO = 2", SqlQueryLib.replaceAtomVarName("SELECT NAME FROM ORDERS WHERE NO = [no]", objDoc, false));
	}

	@Test
	public void theSelectedRowsValueKeepsItsQuoteInTheQuery() throws Exception
	{
		LightJDoc objDoc = OrderModelWriter.openLocal(Robolectric.buildActivity(Activity.class).setup().get());
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOPDB"), null);
		// The apostrophe is doubled, as SQL text requires, so the stored name is Kim's ink.
		objDB.execSQL("UPDATE ORDERS SET NAME = 'Kim''s ink' WHERE NO = '2'");
		objDB.close();
		// The list has to be loaded before a row of it can be selected.
		objDoc.getActionManager().loadInquiryAction("");
		((ReportBrowse) objDoc.getAtomByVarName("list")).getBrowseofAtom().setSelectedRow(1);
		// The row's value is put inside the query's quotes with its apostrophe still doubled, so
		// the query stays valid.
		assertEquals("SELECT QTY FROM ORDERS WHERE NAME = 'Kim''s ink'", SqlQueryLib.replaceAtomVarName("SELECT QTY FROM ORDERS WHERE NAME = '#list.name'", objDoc, false));
	}

	@Test
	public void everyTableMarkerTakesItsAlias()
	{
		HashMap<String, String> hmAlias = new HashMap<String, String>();
		hmAlias.put("ORDERS", "O");
		hmAlias.put("ITEMS", "I");
		// Both markers must be replaced, not only the first, each by its table's alias.
		assertEquals("SELECT O.NO, I.NAME FROM ORDERS O, ITEMS I", SqlQueryLib.tableAliasingByKeyword("SELECT #A[ORDERS].NO, #A[ITEMS].NAME FROM ORDERS O, ITEMS I", hmAlias));
	}
}
