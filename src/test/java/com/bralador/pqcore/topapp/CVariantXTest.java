/*
 * Checks that a CVariantX holding a long keeps its value when copied and converts it to int,
 * boolean and double.
 */
package com.bralador.pqcore.topapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CVariantXTest
{
	@Test
	public void aCopyOfALongVariantKeepsItsValue()
	{
		CVariantX vaLong = new CVariantX();
		// 5000000000 lies beyond the int range, so the copy only passes if the full long survives.
		vaLong.setValue(5000000000L);

		CVariantX vaCopy = new CVariantX(vaLong);
		assertEquals(9, vaCopy.getType());
		assertEquals(5000000000L, vaCopy.getValue());
	}

	@Test
	public void aLongVariantReadsAsNumberAndBoolean()
	{
		CVariantX vaLong = new CVariantX();
		vaLong.setValue(42L);
		assertEquals(42, vaLong.toInt());
		assertTrue(vaLong.toBoolean());
		vaLong.setValue(5000000000L);
		assertEquals(5000000000.0, vaLong.toDouble(), 0);
	}
}
