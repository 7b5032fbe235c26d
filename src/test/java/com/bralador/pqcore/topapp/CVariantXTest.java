package com.bralador.pqcore.topapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CVariantXTest
{
	@Test
	public void aCopyOfALongVariantKeepsItsValue()
	{
		CVariantX vaLong = new CVariantX();
		// This is above Integer.MAX_VALUE (2147483647), so a copy narrowed to int would not keep
		// it.
		vaLong.setValue(5000000000L);

		CVariantX vaCopy = new CVariantX(vaLong);
		assertEquals(9, vaCopy.getType());
		assertEquals(5000000000L, vaCopy.getValue());
	}
}
