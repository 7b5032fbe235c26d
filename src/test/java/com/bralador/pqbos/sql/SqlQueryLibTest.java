package com.bralador.pqbos.sql;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.state.StateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
		objState.getDataSourceManager().addDataSourceInfo("COMM", new DataSourceInfo("", "", "", "COMM", 0, nDBKind, "", "COMMDB", "dbo", "", ""));
		objState.getDataSourceManager().addDataSourceInfo("SHOP", new DataSourceInfo("", "", "", "SHOP", 1, nDBKind, "", "SHOPDB", "dbo", "", ""));
		SQLModel objModel = new SQLModel(objState, new EnvironmentInfo());
		objModel.setModulekeys(new String[] { "COMM", "SHOP" });
		return SqlQueryLib.getDBMSQuery("SELECT [ISNULL](QTY, 0) FROM _OWNER_(1)ORDERS", objModel, 1);
	}

	@Test
	public void commonSqlTakesTheDialectOfTheLoginDatabase()
	{
		assertEquals("SELECT isnull(QTY, 0) FROM SHOPDB.dbo.ORDERS", dialect(0));
		assertEquals("SELECT NVL(QTY, 0) FROM dbo.ORDERS", dialect(1));
		assertEquals("SELECT IFNULL(QTY, 0) FROM dbo.ORDERS", dialect(5));
	}
}
