package com.bralador.pqcore.library;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Display expressions of browse columns.
 * <ul>
 * <li>A mask is made only of placeholders ('#', 'A', '?') and separators ('-', '(', ')', '/', '.', ':'),
 *     at least 2 long, as Input reads it: "###-####" shows "1234567" as "123-4567".</li>
 * <li>"$DATE:" followed by a date type (as StringLib.translateDateType reads it) shows a date value.</li>
 * <li>A number format such as "#,##0.00" gives the decimal places (after '.') and the comma (',').</li>
 * </ul>
 */
public class ExpressionFormatter {

	private static final String MASK_HOLDER = "#A?";
	private static final String MASK_SEPARATOR = "-()/.:";
	private static final String DATE_PREFIX = "$DATE:";

	private static boolean isMask(String strExpression) {
		// A one-character format such as "#" is no mask.
		if(strExpression == null || strExpression.length() < 2)
			return false;
		for(int i = 0; i < strExpression.length(); i++) {
			char ch = strExpression.charAt(i);
			// Any other character, such as ',' or '0', means no mask, so "#,##0" is read as a
			// number format.
			if(MASK_HOLDER.indexOf(ch) < 0 && MASK_SEPARATOR.indexOf(ch) < 0)
				return false;
		}
		return true;
	}

	/**
	 * The value as the expression shows it. A mask fills its placeholders with the value's
	 * characters in order (separators of the mask already in the value are dropped first); the
	 * mask stops where the value ends, and value characters left over follow it. Any other
	 * expression leaves the value as it is.
	 */
	public static String userDisplay(String strExpression, String strValue) {
		// An empty or null value is returned as it is.
		if(!isMask(strExpression) || StringLib.isEmpty(strValue))
			return strValue;

		// Separators are stripped first, so an already formatted "123-4567" is not formatted
		// twice.
		String strData = reverseUserDisplay(strExpression, strValue);
		StringBuilder builder = new StringBuilder();
		int nPos = 0;
		// Stops when the value runs out: "1234" with "###-####" gives "123-4", and "123" gives
		// "123" with no trailing '-'.
		for(int i = 0; i < strExpression.length() && nPos < strData.length(); i++) {
			char ch = strExpression.charAt(i);
			if(MASK_HOLDER.indexOf(ch) < 0)
				builder.append(ch);
			else
				builder.append(strData.charAt(nPos++));
		}
		// Extra characters follow the mask: "123456789" gives "123-456789".
		builder.append(strData.substring(nPos));
		return builder.toString();
	}

	/**
	 * The value without what a mask added: the separators that the mask holds are removed
	 * ("123-4567" with "###-####" gives "1234567"). Any other expression leaves it as it is.
	 */
	public static String reverseUserDisplay(String strExpression, String strDisplay) {
		if(!isMask(strExpression) || strDisplay == null)
			return strDisplay;

		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < strDisplay.length(); i++) {
			char ch = strDisplay.charAt(i);
			// Only separators found in the expression are dropped, anywhere in the value.
			// Placeholder characters, such as a letter 'A', are kept.
			if(MASK_HOLDER.indexOf(ch) >= 0 || strExpression.indexOf(ch) < 0)
				builder.append(ch);
		}
		return builder.toString();
	}

	/**
	 * A date value shown by a "$DATE:" expression ("$DATE:YYYY-MM-DD" shows "20240105" as
	 * "2024-01-05"); other expressions leave the value as it is.
	 */
	public static String dateType(String strExpression, String strValue) {
		// The prefix may appear anywhere; text before it is ignored.
		int nPos = (strExpression == null) ? -1 : strExpression.indexOf(DATE_PREFIX);
		if(nPos < 0)
			return strValue;
		return StringLib.translateDateType(strExpression.substring(nPos + DATE_PREFIX.length()), strValue);
	}

	/**
	 * A number shown by a number format: as many decimals as the format has after '.', and
	 * commas when it holds ','. A format with neither, or a value that is no number, is left as it is.
	 */
	public static String period(String strExpression, String strValue) {
		if(strExpression == null)
			return strValue;
		int nDot = strExpression.indexOf('.');
		boolean bComma = strExpression.indexOf(',') >= 0;
		if(nDot < 0 && !bComma)
			return strValue;
		// Decimals are the characters after the first '.': "#,##0.00" is 8 long with '.' at 5, so
		// 8 - 5 - 1 = 2.
		int nPeriod = (nDot < 0) ? 0 : strExpression.length() - nDot - 1;
		return periodAndComma(nPeriod, bComma, strValue);
	}

	/**
	 * A number rounded half up to nPeriod decimals ("1234.567", 2, true gives "1,234.57"),
	 * with commas when bComma; a value that is no number is left as it is.
	 */
	public static String periodAndComma(int nPeriod, boolean bComma, String strValue) {
		if(StringLib.isEmpty(strValue))
			return strValue;
		BigDecimal dcmValue;
		try {
			// Commas are removed first, so an already formatted "1,234.5" still parses.
			dcmValue = new BigDecimal(StringLib.removeComma(strValue).trim());
		} catch(NumberFormatException e) {
			return strValue;
		}
		// HALF_UP rounds away from zero: 2.345 gives 2.35 and -2.345 gives -2.35. A negative
		// nPeriod counts as 0. toPlainString avoids exponents.
		String strResult = dcmValue.setScale(Math.max(nPeriod, 0), RoundingMode.HALF_UP).toPlainString();
		return bComma ? StringLib.insertComma(strResult) : strResult;
	}
}
