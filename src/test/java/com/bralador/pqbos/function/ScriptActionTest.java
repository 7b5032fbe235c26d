package com.bralador.pqbos.function;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.script.server.CDataRowServer;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A script runs the document's outer query "orders" (all orders of the local database: 1 pen 3, 2
 * ink 7) and reads its result as the return mode asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class ScriptActionTest
{
	/** RunQuery("orders", ret, nMode): the result as the script receives it in ret. */
	private static CVariantX runQuery(int nMode) throws Exception
	{
		LightJDoc objDoc = OrderModelWriter.openLocal(Robolectric.buildActivity(Activity.class).setup().get());
		objDoc.getDBMaster().getOuterQueryManagerBySQLIndex(0).setText("orders");
		CVariantX objRet = new CVariantX();
		objDoc.action(763, new CVariantX[] { new CVariantX(3), new CVariantX("orders"), objRet, new CVariantX(nMode) }, new CVariantX());
		return objRet;
	}

	@Test
	public void anOuterQueryGivesItsFirstValueOrItsFirstRecord() throws Exception
	{
		assertEquals("1", runQuery(0).toStringX());			// the first value of the first record

		CVariantX objName = new CVariantX();
		((CDataRowServer) runQuery(1).toExeServer()).getProperty(203, new CVariantX[] { new CVariantX(1), new CVariantX("NAME") }, objName);
		assertEquals("pen", objName.toStringX());				// the first record
	}
}
