/*
 * Runs statements through the LocalDBService that a local login leaves in DataService. Each test
 * first makes one call fail, expecting PQLocalDBException, then runs a valid insert. It then
 * counts the rows in the database file, opened directly after the service closes its helper.
 */
package com.bralador.pqbos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.function.OrderModelWriter;
import com.bralador.pqcore.exception.PQLocalDBException;
import com.bralador.pqcore.param.DataServiceParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Statements on the project's local SQLite database SHOPDB (orders 1 and 2): one that fails ends
 * its transaction, so the statements after it are kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class LocalDBServiceTest
{
	private LocalDBService m_objService;

	@Before
	public void login()
	{
		Activity objActivity = Robolectric.buildActivity(Activity.class).setup().get();
		OrderModelWriter.loginLocal(objActivity, new EnvironmentInfo());
		// The service is fetched only after loginLocal, which sets up the local session.
		m_objService = DataService.getLocalService();
	}

	/** The orders kept in the file once the service has closed it. */
	private long orders()
	{
		// The service's helper is closed before the file is opened on its own, and the returned
		// count reflects what was kept after the service let go.
		m_objService.closeHelper();
		SQLiteDatabase objDB = SQLiteDatabase.openOrCreateDatabase(OrderModelWriter.localDB("SHOPDB"), null);
		long lCount = objDB.compileStatement("SELECT COUNT(*) FROM ORDERS").simpleQueryForLong();
		objDB.close();
		return lCount;
	}

	private void failing(DataServiceParameter objParameter)
	{
		// Passes only if execute throws PQLocalDBException; a normal return reaches fail().
		try {
			m_objService.execute(objParameter);
			fail();
		} catch (PQLocalDBException e) {
		}
	}

	@Test
	public void aFailedStatementDoesNotHoldBackTheNextOne() throws Exception
	{
		// Two values for a table whose successful insert needs three, so this statement fails.
		failing(new DataServiceParameter("Transaction", "INSERT INTO ORDERS VALUES ('3', 'cap')", "1", 1, "SHOPDB"));
		m_objService.execute(new DataServiceParameter("Transaction", "INSERT INTO ORDERS VALUES ('3', 'cap', 1)", "1", 1, "SHOPDB"));
		// Orders 1 and 2 plus order 3 from the valid insert make 3.
		assertEquals(3, orders());
	}

	@Test
	public void aFailedBatchDoesNotHoldBackTheNextStatement() throws Exception
	{
		// The second statement of the batch fails; the count of 3 below shows that the batch's
		// insert did not remain and that the later insert did.
		failing(new DataServiceParameter("TransactionEx", new String[] { "UPDATE ORDERS SET QTY = 4 WHERE NO = '1'", "INSERT INTO ORDERS VALUES ('3', 'cap')" }, "1", 1, "SHOPDB"));
		m_objService.execute(new DataServiceParameter("Transaction", "INSERT INTO ORDERS VALUES ('3', 'cap', 1)", "1", 1, "SHOPDB"));
		assertEquals(3, orders());
	}
}
