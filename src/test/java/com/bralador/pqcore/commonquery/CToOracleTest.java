/*
 * Checks QueryStart's Oracle output for kind 1: joins, function placeholders and procedure calls.
 */
package com.bralador.pqcore.commonquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Common SQL is written for Oracle (kind 1) through QueryStart, as SqlQueryLib.getDBMSQuery does.
 */
public class CToOracleTest
{
	private static String toOracle(String strQuery)
	{
		return new QueryStart().doMakeQuery(strQuery, false, 1, false, "dbo.");
	}

	@Test(timeout = 5000)
	public void aJoinWithoutWhereGetsItsConditionBeforeOrderBy()
	{
		// A left join becomes a comma list, with the Oracle outer-join mark (+) after the right
		// table's column in the new WHERE.
		assertEquals("SELECT * FROM  T1,  T2   WHERE  T1.A = T2.A (+)  ORDER BY T1.A",
				toOracle("SELECT * FROM [J_LEFT]{T1, T2, T1.A = T2.A} ORDER BY T1.A"));
	}

	@Test(timeout = 5000)
	public void aFunctionPlaceholderIsWrittenInOracleSql()
	{
		assertEquals("SELECT SUBSTR( NAME, 1,  3) FROM T1", toOracle("SELECT [LEFT](NAME, 3) FROM T1"));
	}

	@Test(timeout = 5000)
	public void anExecWithAParameterBecomesAProcedureBlock()
	{
		String strBlock = toOracle("[EXEC] SP_TEST [P_INT], 'b'");
		// The [P_INT] parameter becomes the NUMBER variable v_Temp1, declared before BEGIN and
		// passed in the parameter's place.
		assertTrue(strBlock, strBlock.startsWith("DECLARE v_Temp1 NUMBER; BEGIN ") && strBlock.endsWith("(  v_Temp1, 'b'); END;"));
	}
}
