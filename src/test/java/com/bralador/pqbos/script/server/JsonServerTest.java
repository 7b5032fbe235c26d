package com.bralador.pqbos.script.server;

import static org.junit.Assert.assertEquals;

import com.bralador.pqcore.topapp.CVariantX;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The count property (202) of a JSON server: the keys of an object, the elements of an array.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonServerTest
{
	@Test
	public void theCountOfAnArrayIsItsNumberOfElements() throws Exception
	{
		CVariantX objRet = new CVariantX();
		// Property reads take no arguments, so null is passed. The array's count is its 3
		// elements.
		assertEquals(0, new JsonServer(null, new JSONArray("[1, 2, 3]")).getProperty(202, null, objRet));
		assertEquals(3, objRet.toInt());
	}
}
