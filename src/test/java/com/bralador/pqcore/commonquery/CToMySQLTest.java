/*
 * Checks that QueryStart rewrites common-SQL join and function placeholders into MySQL text for
 * database kind 5.
 */
package com.bralador.pqcore.commonquery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Common SQL is written for MySQL (kind 5) through QueryStart, as SqlQueryLib.getDBMSQuery does.
 */
public class CToMySQLTest
{
	private static String toMySQL(String strQuery)
	{
		return new QueryStart().doMakeQuery(strQuery, false, 5, false, "dbo.");
	}

	@Test(timeout = 5000)
	public void anInnerJoinWithoutWhereGetsItsConditionBeforeOrderBy()
	{
		// The inner-join marker becomes a comma list of tables, and its condition goes into a new
		// WHERE placed ahead of ORDER BY.
		assertEquals("SELECT * FROM  T1,  T2   WHERE  T1.A = T2.A ORDER BY T1.A",
				toMySQL("SELECT * FROM [J_INNER]{T1, T2, T1.A = T2.A} ORDER BY T1.A"));
	}

	@Test(timeout = 5000)
	public void aFunctionPlaceholderIsWrittenOut()
	{
		assertEquals("SELECT SUBSTR( NAME, 1,  3) FROM T1", toMySQL("SELECT [LEFT](NAME, 3) FROM T1"));
	}
}
