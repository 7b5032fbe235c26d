package com.bralador.pqbos.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralador.pqandroid.application.ContextApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class BOSs2KeyResourcesTest
{
	@Test
	public void everyKeywordSlotMapsToItsOwnIdBothWays()
	{
		assertEquals("key_bos_s2_12", BOSs2Key.getName(12));
		assertEquals(12, BOSs2Key.getId("key_bos_s2_12"));
		assertEquals(1349, BOSs2Key.getId(BOSs2Key.getName(1349)));
		assertNull(BOSs2Key.getName(1350));
		assertEquals(-1, BOSs2Key.getId("no such keyword"));
	}
}
