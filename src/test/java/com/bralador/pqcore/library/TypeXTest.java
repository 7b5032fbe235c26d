package com.bralador.pqcore.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TypeXTest
{
	@Test
	public void textThatIsNoNumberGivesZeroOrTheDefault()
	{
		assertEquals(42, TypeX.toInt(" 42 "));
		assertEquals(12, TypeX.toInt("12.7"));
		assertEquals(0, TypeX.toInt("abc"));
		assertEquals(-1, TypeX.toInt("", -1));
		assertEquals(7, TypeX.toInt('7'));
		assertEquals(3, TypeX.toInt((Object)Double.valueOf(3.9)));
		assertEquals(0.0, TypeX.toDouble("1,5"), 0.0);
		assertEquals(0L, TypeX.toLong(null));
		assertTrue(TypeX.toBoolean((Object)"TRUE"));
		assertFalse(TypeX.toBoolean((Object)"0"));
	}

	@Test
	public void doublesAreWrittenWithoutExponent()
	{
		assertEquals("15000000000", TypeX.toString(1.5E10));
		assertEquals("3.0", TypeX.toString(3.0));
		assertEquals("", TypeX.toString((Object)null));
	}

	@Test
	public void isKindOfTakesSubclassesAndPrimitiveWrappers()
	{
		assertTrue(TypeX.isKindOf(Integer.valueOf(5), int.class));
		assertTrue(TypeX.isKindOf(Character.valueOf('a'), char.class));
		assertTrue(TypeX.isKindOf(new java.util.ArrayList<Object>(), java.util.List.class));
		assertFalse(TypeX.isKindOf("a", Integer.class));
		assertFalse(TypeX.isKindOf(null, Object.class));
	}
}
