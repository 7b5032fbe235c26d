/*
 * Checks how DataSourceManager turns a comma-separated department order into database indexes, and
 * how those indexes lead back to the registered sources.
 */
package com.bralador.pqcore.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DataSourceManagerTest
{
	/**
	 * Only the code and the database index vary; the code plus "DB" comes back from getDBName, as
	 * the lookup below expects.
	 */
	private static DataSourceInfo source(String strDepCode, int nDBIndex)
	{
		return new DataSourceInfo(strDepCode, "", "", strDepCode, nDBIndex, 8, "", strDepCode + "DB", "", "", "");
	}

	@Test
	public void aDepartmentOrderThatSkipsACodeKeepsLaterIndexesAtTheirListPositions()
	{
		// "X" matches no source: "D" still takes the next list position.
		DataSourceManager objManager = new DataSourceManager();
		objManager.addDataSourceInfo("TOP_COMM", source("TOP_COMM", 0));
		objManager.addDataSourceInfo("D", source("D", 1));
		objManager.checkDeptOrder("X,D");
		assertEquals(1, objManager.getDbIndex("D"));
		assertEquals("DDB", objManager.getDataSourceInfo(objManager.getDbIndex("D")).getDBName());
		// Index 2 holds nothing, so the two-entry order adds no slot past the registered sources.
		assertNull(objManager.getDataSourceInfo(2));
	}
}
