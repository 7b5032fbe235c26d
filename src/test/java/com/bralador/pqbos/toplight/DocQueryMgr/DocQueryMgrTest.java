/*
 * Checks that DocQueryMgr.toQuery puts parts set by index into SQL order, whatever order they were
 * set in: select list, FROM, GROUP BY, HAVING, then UNION.
 */
package com.bralador.pqbos.toplight.DocQueryMgr;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topdbmanager.defines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A select manager's parts, as a script sets them, make one SQL statement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class DocQueryMgrTest
{
	@Test
	public void havingFollowsGroupByBeforeTheUnionPart()
	{
		DocQueryMgr objQuery = new DocQueryMgr();
		objQuery.setSqlMode(defines.SqlMode._Select);
		// The parts are set out of order; the expected string shows that index 5 is the column
		// list, 0 the table, 2 the group by, 7 the having and 4 the union query.
		objQuery.setModifyPartSQL(5, false, "DEPT, COUNT(*)");
		objQuery.setModifyPartSQL(0, false, "EMP");
		objQuery.setModifyPartSQL(2, false, "DEPT");
		objQuery.setModifyPartSQL(7, false, "COUNT(*) > 1");
		objQuery.setModifyPartSQL(4, false, "SELECT DEPT, 0 FROM OLDEMP");

		// The double space after EMP is part of the expected text, so a change in how empty parts
		// are joined fails this test.
		assertEquals("SELECT DEPT, COUNT(*) FROM EMP  GROUP BY DEPT HAVING COUNT(*) > 1 UNION SELECT DEPT, 0 FROM OLDEMP",
				objQuery.toQuery());
	}
}
