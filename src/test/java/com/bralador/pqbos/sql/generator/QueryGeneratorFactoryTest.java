/*
 * Checks that QueryGeneratorFactory picks a generator class by the database kind of a
 * StateManager's data sources. It also checks how each generator rewrites _OWNER_ tokens.
 * _OWNER_(n) resolves through module key n to that key's data source. A bare _OWNER_ takes the DB
 * index passed in. For kind 0 the owner becomes DB.owner., for kinds 1, 4 and 5 only owner., and
 * for kind 8 it is dropped.
 */
package com.bralador.pqbos.sql.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.state.StateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class QueryGeneratorFactoryTest
{
	/**
	 * The keys follow the data source order: index 0 is COMM and index 1 is MAIN.
	 */
	private static final String[] s_arKeys = { "COMM", "MAIN" };

	/** Data source 0 is the common DB, 1 the login DB; both of the given DB kind. */
	private static StateManager state(int nDBKind)
	{
		StateManager objState = new StateManager();
		objState.getDataSourceManager().addDataSourceInfo("COMM", new DataSourceInfo("", "", "", "COMM", 0, nDBKind, "", "COMMDB", "dbo", "", ""));
		objState.getDataSourceManager().addDataSourceInfo("MAIN", new DataSourceInfo("", "", "", "MAIN", 1, nDBKind, "", "MAINDB", "dbo", "", ""));
		return objState;
	}

	private static String convert(int nDBKind, String strQuery)
	{
		// The bare-token index is fixed at 1, so a bare _OWNER_ would resolve to MAIN.
		return QueryGeneratorFactory.createQueryGeneratorState(state(nDBKind), false).convertSQL(strQuery, s_arKeys, 1);
	}

	@Test
	public void eachDBKindGetsItsGeneratorAndItsOwnerForm()
	{
		assertSame(MsSqlGenerator.class, QueryGeneratorFactory.createQueryGeneratorState(state(0), false).getClass());
		assertSame(OracleSqlGenerator.class, QueryGeneratorFactory.createQueryGeneratorState(state(1), false).getClass());
		assertSame(DB2SqlGenerator.class, QueryGeneratorFactory.createQueryGeneratorState(state(4), false).getClass());
		assertSame(MySqlGenerator.class, QueryGeneratorFactory.createQueryGeneratorState(state(5), false).getClass());
		assertSame(SqliteGenerator.class, QueryGeneratorFactory.createQueryGeneratorState(state(8), false).getClass());
		// Kind 2 has no generator, and the factory returns null.
		assertNull(QueryGeneratorFactory.createQueryGeneratorState(state(2), false));

		String strQuery = "SELECT A FROM _OWNER_(1)T, _OWNER_(0)C";
		assertEquals("SELECT A FROM MAINDB.dbo.T, COMMDB.dbo.C", convert(0, strQuery));
		assertEquals("SELECT A FROM dbo.T, dbo.C", convert(1, strQuery));
		assertEquals("SELECT A FROM dbo.T, dbo.C", convert(4, strQuery));
		assertEquals("SELECT A FROM dbo.T, dbo.C", convert(5, strQuery));
		// The SQLite form drops the owner prefix entirely.
		assertEquals("SELECT A FROM T, C", convert(8, strQuery));

		// a bare owner token takes the given DB index
		assertEquals("SELECT A FROM COMMDB.dbo.T", QueryGeneratorFactory.createQueryGeneratorState(state(0), false).convertSQL("SELECT A FROM _OWNER_T", s_arKeys, 0));
		// The same query with index 0 or 1 switches between COMMDB and MAINDB.
		assertEquals("SELECT A FROM MAINDB.dbo.T", QueryGeneratorFactory.createQueryGeneratorState(state(0), false).convertSQL("SELECT A FROM _OWNER_T", s_arKeys, 1));
	}

	@Test
	public void aModuleKeyWithNoDataSourceLeavesItsOwnerTokensAsTheyAre()
	{
		String[] arKeys = { "COMM", "OTHER" };
		for (int nDBKind : new int[] { 1, 4, 5 }) {
			QueryGeneratorState objGenerator = QueryGeneratorFactory.createQueryGeneratorState(state(nDBKind), false);
			// OTHER has no data source, so the bare token is left unchanged, with or without a DB
			// index, while _OWNER_(0) still resolves through COMM.
			assertEquals("SELECT A FROM dbo.C, _OWNER_T", objGenerator.convertSQL("SELECT A FROM _OWNER_(0)C, _OWNER_T", arKeys));
			assertEquals("SELECT A FROM dbo.C, _OWNER_T", objGenerator.convertSQL("SELECT A FROM _OWNER_(0)C, _OWNER_T", arKeys, 1));
		}
	}

	@Test
	public void aProcedureNameWithNoCurrentDBStaysUnqualified()
	{
		for (int nDBKind : new int[] { 1, 4, 5 })
			assertEquals("UP_ORDERS", QueryGeneratorFactory.createQueryGeneratorState(state(nDBKind), false).convertProcedureName("UP_ORDERS", s_arKeys, -1));
	}

	@Test
	public void msSqlTakesTheOwnerOfTheDBAModuleKeyNames()
	{
		// the model lists its module keys in another order than the data sources
		String[] arKeys = { "MAIN", "COMM" };
		// _OWNER_(0) resolves through arKeys[0], which is MAIN, to MAINDB, and not through data
		// source 0.
		assertEquals("SELECT A FROM MAINDB.dbo.T, COMMDB.dbo.C", QueryGeneratorFactory.createQueryGeneratorState(state(0), false).convertSQL("SELECT A FROM _OWNER_(0)T, _OWNER_(1)C", arKeys, 0));
	}
}
