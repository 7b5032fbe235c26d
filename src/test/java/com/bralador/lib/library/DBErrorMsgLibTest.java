package com.bralador.lib.library;

import org.junit.Test;

/**
 * The toast for a failed query (ActionManager and the atom actions pass the exception's reason and
 * message).
 */
public class DBErrorMsgLibTest
{
	/**
	 * Passes as long as no exception is thrown; there is no assertion.
	 */
	@Test
	public void errorOfNoKnownKindWithoutMessageShowsNothing()
	{
		// Nothing to show, so it returns before the toast and needs no activity.
		DBErrorMsgLib.toastErrorMsg("database is locked", null, "SELECT 1");
	}
}
