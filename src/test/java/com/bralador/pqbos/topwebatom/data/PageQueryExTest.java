package com.bralador.pqbos.topwebatom.data;

import static org.junit.Assert.assertEquals;

import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.topapp.CDatabaseX;

import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/** The board's page queries run on H2 in the mode of each DB kind: the pages together give each row once. */
public class PageQueryExTest
{
	/** The IDs of pages 1 to 3 of 10 rows over a table of IDs 1 to 25, newest first, as the board asks for them. */
	private static List<Integer> pages(int nDBKind, String strMode) throws Exception
	{
		// The DB kind is the only setting that changes between runs; the query text and the rows
		// are the same for every mode.
		CDatabaseX objDB = new CDatabaseX(0, new DataSourceInfo("D1", "", "", "SHOP", 0, nDBKind, "", "SHOPDB", "dbo", "", ""));
		PageQueryEx objPage = new PageQueryEx(null);
		objPage.setRegisterItem("ID");
		List<Integer> alID = new ArrayList<>();
		// H2 drops an in-memory database when its last connection closes, so every page must be
		// read inside this one connection.
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:page" + nDBKind + ";MODE=" + strMode);
				Statement st = con.createStatement()) {
			st.execute("CREATE TABLE BOARD (ID INT, TITLE VARCHAR(20))");
			for (int i = 1; i <= 25; i++)
				st.execute("INSERT INTO BOARD VALUES (" + i + ", 'post " + i + "')");
			// 25 rows at 10 per page are 10, 10 and 5, so three pages hold every row.
			for (int nPage = 1; nPage <= 3; nPage++) {
				try (ResultSet rs = st.executeQuery(objPage.GetRecordPageSQL(objDB, "SELECT ID, TITLE FROM BOARD", 10, nPage))) {
					while (rs.next())
						alID.add(rs.getInt("ID"));
				}
			}
		}
		return alID;
	}

	/**
	 * The expected list is 25 down to 1, each ID once; a page that repeats or drops a row changes
	 * its length or order.
	 */
	private static List<Integer> newestFirst()
	{
		List<Integer> alID = new ArrayList<>();
		for (int i = 25; i >= 1; i--)
			alID.add(i);
		return alID;
	}

	@Test
	public void oraclePagesDoNotRepeatTheLastRowOfThePageBefore() throws Exception
	{
		assertEquals(newestFirst(), pages(1, "Oracle"));
	}

	@Test
	public void msSqlPagesHoldOnlyTheirVisibleRows() throws Exception
	{
		assertEquals(newestFirst(), pages(0, "MSSQLServer"));
	}
}
