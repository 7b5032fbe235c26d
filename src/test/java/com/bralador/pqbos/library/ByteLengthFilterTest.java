package com.bralador.pqbos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteLengthFilterTest
{
	private static CharSequence type(ByteLengthFilter objFilter, String strText, String strInput)
	{
		return objFilter.filter(strInput, 0, strInput.length(), new SpannedString(strText), strText.length(), strText.length());
	}

	@Test
	public void inputIsCutToTheBytesLeftInTheCharset()
	{
		ByteLengthFilter objFilter = new ByteLengthFilter(5, "KSC5601", null, 0, false);
		assertNull(type(objFilter, "", "가나"));
		assertEquals("가나", type(objFilter, "a", "가나다").toString());
		assertEquals("", type(objFilter, "가나", "다"));
	}

	@Test
	public void numericInputKeepsTheDecimalPlaces()
	{
		ByteLengthFilter objFilter = new ByteLengthFilter(10, "KSC5601", null, 2, true);
		assertNull(type(objFilter, "1.2", "3"));
		assertEquals("", type(objFilter, "1.23", "4"));
	}
}
