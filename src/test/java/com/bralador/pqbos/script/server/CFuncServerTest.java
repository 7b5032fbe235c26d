/*
 * Calls single script functions through CFuncServer.action(id, args, ret), each time checking the
 * return code, where 0 means success, and the value left in ret. Most tests build a server with no
 * document. The preference test needs a LightJDoc whose project name it switches, so it restores
 * that name afterwards.
 */
package com.bralador.pqbos.script.server;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Script functions reached through CFuncServer.action: slot 0 of the arguments holds their count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class CFuncServerTest
{
	/**
	 * Slot 0 holds the count of values, Integers become int variants and any other value is cast
	 * to String; for example, args(1, "x") gives [2, 1, "x"].
	 */
	private static CVariantX[] args(Object... arValues)
	{
		CVariantX[] arArgs = new CVariantX[arValues.length + 1];
		arArgs[0] = new CVariantX(arValues.length);
		for (int i = 0; i < arValues.length; i++)
			arArgs[i + 1] = (arValues[i] instanceof Integer) ? new CVariantX(((Integer) arValues[i]).intValue()) : new CVariantX((String) arValues[i]);
		return arArgs;
	}

	private static CFuncServer server()
	{
		// A null document is passed, so only functions that never reach the document can be tested
		// through this server.
		return new CFuncServer(null, RuntimeEnvironment.getApplication().getResources());
	}

	@Test
	public void calcDateAddsAndCountsDaysByOption() throws Exception
	{
		CVariantX objRet = new CVariantX();
		// Adding one month to 31 Jan 2024 lands on 29 Feb, the last day of the month in a leap
		// year, written with "-" as the separator.
		assertEquals(0, server().action(7, args(1029, "20240131", "0/1/0", "-"), objRet));
		assertEquals("2024-02-29", objRet.toStringX());

		// Option 1039 counts days: from 1 Jan to 1 Mar 2024 is 31 + 29 = 60.
		assertEquals(0, server().action(7, args(1039, "20240101", "20240301"), objRet));
		assertEquals(60, objRet.toInt());
	}

	@Test
	public void bothIdsOfAFunctionReachItAndBadCallsGiveTheirCodes() throws Exception
	{
		CVariantX objRet = new CVariantX();
		assertEquals(0, server().action(131, args("-2.5"), objRet));
		assertEquals(2.5, objRet.toDouble(), 0.0);
		assertEquals(0, server().action(26, args("-4"), objRet));
		assertEquals(4.0, objRet.toDouble(), 0.0);

		// An array with only the count slot (zero values) yields code 9, and the date function
		// given its option alone yields code 3.
		assertEquals(9, server().action(26, new CVariantX[] { new CVariantX(0) }, objRet));
		assertEquals(3, server().action(7, args(1), objRet));
	}

	@Test
	public void aFullMonthNameKeepsItsLetters() throws Exception
	{
		CVariantX objRet = new CVariantX();
		assertEquals(0, server().action(57, args("2023-11-05 07:08:09", "dd MMMM yyyy"), objRet));
		assertEquals("05 November 2023", objRet.toStringX());
		// The date without a time part formats the same way as the full timestamp.
		assertEquals(0, server().action(57, args("2023-11-05", "dd MMMM yyyy"), objRet));
		assertEquals("05 November 2023", objRet.toStringX());
	}

	@Test
	public void encodingTakesItsTypeFromTheTypeArgument() throws Exception
	{
		CVariantX objRet = new CVariantX();
		// Base64 of the three bytes "abc" is "YWJj".
		assertEquals(0, server().action(107, args("abc", "BASE64"), objRet));
		assertEquals("YWJj", objRet.toStringX());
	}

	@Test
	public void anAesTextInBase64DecryptsBackToItsSource() throws Exception
	{
		CVariantX objRet = new CVariantX();
		assertEquals(0, server().action(3, args(1027, "hello", "aes128", 0, 1), objRet));
		String strEncrypted = objRet.toStringX();
		// Option 1028 reverses option 1027 when it is given the same key type and the same two
		// trailing flags.
		assertEquals(0, server().action(3, args(1028, strEncrypted, "aes128", 0, 1), objRet));
		assertEquals("hello", objRet.toStringX());
	}

	@Test
	public void aPreferenceWrittenByScriptIsReadBackInItsProjectOnly() throws Exception
	{
		MessageDialog.s_objModelContext = RuntimeEnvironment.getApplication();
		EnvironmentInfo objEnv = new EnvironmentInfo();
		String strProject = objEnv.getProjectName();
		// The original project name is restored in finally, so later tests see it even when an
		// assertion fails.
		try {
			objEnv.setProjectName("projectA");
			CFuncServer objServer = new CFuncServer(new LightJDoc(objEnv), RuntimeEnvironment.getApplication().getResources());
			CVariantX objRet = new CVariantX();
			// 227 with option 1011 writes user=kim, 581 reads the key back, and 227 with option
			// 1010 reads it; under projectB it gives "".
			assertEquals(0, objServer.action(227, args(1011, "user", "kim"), objRet));
			assertEquals(0, objServer.action(581, args("user"), objRet));
			assertEquals("kim", objRet.toStringX());

			objEnv.setProjectName("projectB");
			assertEquals(0, objServer.action(227, args(1010, "user"), objRet));
			assertEquals("", objRet.toStringX());
		} finally {
			objEnv.setProjectName(strProject);
		}
	}
}
