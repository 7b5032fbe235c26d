package com.bralador.pqbos.operate.calculate;

import static org.junit.Assert.assertEquals;

import com.bralador.pqbos.topatom.extra.Token;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import org.junit.Test;

/**
 * A formula is compiled to PostFix tokens and then calculated, as an atom's operate formula is.
 * These formulas name no atom, so no document is needed to look one up.
 */
public class PQOPCalculateTest
{
	private static String calculate(String strFormula)
	{
		CObArray oaTokens = new CObArray();
		oaTokens.addAll(new PQOPCompiler().doCompile(strFormula));
		return new PQOPCalculate((LightJDoc) null).execute(oaTokens, -1);
	}

	@Test
	public void parenthesesAndLeftToRightDecideTheOrderAndDivisionIsCutOrZero()
	{
		assertEquals("9", calculate("(1+2)*3"));
		assertEquals("5", calculate("10-2-3"));
		// division is cut to ten places, and division by zero gives zero
		assertEquals("0.6666666666", calculate("2/3"));
		assertEquals("0", calculate("5/0"));
		assertEquals("0", calculate("5/0.0"));
	}

	/** The tokens that @ROUND(x,period,method) compiles to, with x's value in place. */
	private static String round(String strValue, String strPeriod, String strMethod)
	{
		CObArray oaTokens = new CObArray();
		for (String str : new String[] { strValue, strPeriod, strMethod })
			oaTokens.add(new Token(str, 51));
		oaTokens.add(new Token("ROUND", 200));
		return new PQOPCalculate((LightJDoc) null).execute(oaTokens, -1);
	}

	@Test
	public void roundingKeepsTheDecimalsItRoundsTo()
	{
		// period -3 rounds at the third decimal and keeps two
		assertEquals("3.14", round("3.14159", "-3", "r"));
		assertEquals("12.35", round("12.3456", "-3", "r"));
		// a positive period rounds the integer part, which leaves no decimals
		assertEquals("1200", round("1234.5", "2", "r"));
		assertEquals("1300", round("1234", "2", "u"));
	}
}
