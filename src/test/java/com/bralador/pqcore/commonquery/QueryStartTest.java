package com.bralador.pqcore.commonquery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A condition with join markers ("condition$[J_..]{left, right, on}") is split into "where$from"
 * with the join written out for the database kind.
 */
public class QueryStartTest
{
	@Test(timeout = 5000)
	public void joinMarkersAreWrittenOutForSqliteAndMySQL()
	{
		String strJoin = "a.QTY > 1$[J_LEFT]{ORDERS a, ITEMS b, a.NO = b.NO}";
		String strResult = "a.QTY > 1$ORDERS a LEFT JOIN  ITEMS b ON  a.NO = b.NO";

		assertEquals(strResult, new QueryStart().doMakeJoinQuery(strJoin, 8));
		assertEquals(strResult, new QueryStart().doMakeJoinQuery(strJoin, 5));
	}
}
