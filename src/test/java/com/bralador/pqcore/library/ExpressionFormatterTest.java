package com.bralador.pqcore.library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExpressionFormatterTest
{
	@Test
	public void maskFillsPlaceholdersAndReverseTakesItsSeparatorsOut()
	{
		assertEquals("010-1234-5678", ExpressionFormatter.userDisplay("###-####-####", "01012345678"));
		assertEquals("010-1234-5678", ExpressionFormatter.userDisplay("###-####-####", "010-1234-5678"));
		assertEquals("12-3", ExpressionFormatter.userDisplay("##-##", "123"));
		assertEquals("01012345678", ExpressionFormatter.reverseUserDisplay("###-####-####", "010-1234-5678"));
		assertEquals("a,b", ExpressionFormatter.userDisplay("#,##0", "a,b"));
	}

	@Test
	public void dateExpressionFormatsTheDateAndOthersLeaveIt()
	{
		assertEquals("2024-01-05", ExpressionFormatter.dateType("$DATE:YYYY-MM-DD", "20240105"));
		assertEquals("20240105", ExpressionFormatter.dateType("###-##", "20240105"));
	}

	@Test
	public void numbersAreRoundedHalfUpWithComma()
	{
		assertEquals("1,234.57", ExpressionFormatter.periodAndComma(2, true, "1234.567"));
		assertEquals("-1235", ExpressionFormatter.periodAndComma(0, false, "-1,234.5"));
		assertEquals("abc", ExpressionFormatter.periodAndComma(2, true, "abc"));
		assertEquals("1,234.50", ExpressionFormatter.period("#,##0.00", "1234.5"));
		assertEquals("1234.5", ExpressionFormatter.period("###", "1234.5"));
	}
}
