package com.bralador.pqcore.library;

import java.math.BigDecimal;

/**
 * Type conversion helpers (atoi/atof-like): a value that can't be read as a number gives 0
 * (or the given default) instead of an exception.
 */
public class TypeX {

	/**
	 * Whether the object is an instance of the class or of a subclass of it, like MFC IsKindOf.
	 * A primitive class (int.class, char.class) matches its wrapper; null is of no class.
	 */
	public static boolean isKindOf(Object objValue, Class<?> objClass) {
		if((objValue == null) || (objClass == null))
			return false;
		if(objClass.isPrimitive()) {
			// Other primitives, such as void.class, stay as they are and match nothing.
			if(objClass == int.class) objClass = Integer.class;
			else if(objClass == char.class) objClass = Character.class;
			else if(objClass == boolean.class) objClass = Boolean.class;
			else if(objClass == long.class) objClass = Long.class;
			else if(objClass == double.class) objClass = Double.class;
			else if(objClass == float.class) objClass = Float.class;
			else if(objClass == short.class) objClass = Short.class;
			else if(objClass == byte.class) objClass = Byte.class;
		}
		// isInstance also matches subclasses and implemented interfaces.
		return objClass.isInstance(objValue);
	}

	/**
	 * "12" gives 12, "12.7" gives 12 (truncated), blanks around are ignored; anything else gives nDefault.
	 */
	public static int toInt(String strValue, int nDefault) {
		if(strValue == null)
			return nDefault;
		String strTrim = strValue.trim();
		try {
			return Integer.parseInt(strTrim);
		} catch(NumberFormatException e) {
			try {
				// Truncates toward zero: "-12.7" gives -12 and "1e3" gives 1000. "99999999999"
				// gives Integer.MAX_VALUE, since the cast saturates, and "NaN" gives 0.
				return (int)Double.parseDouble(strTrim);
			} catch(NumberFormatException e2) {
				return nDefault;
			}
		}
	}

	public static int toInt(String strValue) {
		return toInt(strValue, 0);
	}

	/**
	 * The digit value of a character: '7' gives 7; a non-digit gives 0.
	 */
	public static int toInt(char chValue) {
		// The text of a non-digit isn't a number, so it falls to the default 0.
		return toInt(String.valueOf(chValue));
	}

	public static int toInt(boolean bValue) {
		return bValue ? 1 : 0;
	}

	public static int toInt(long lValue) {
		// Only the low 32 bits are kept: 4294967297L gives 1.
		return (int)lValue;
	}

	public static int toInt(double dValue) {
		// Truncates toward zero and saturates at the int range; NaN gives 0.
		return (int)dValue;
	}

	/**
	 * Numbers give their int value, a Boolean 1 or 0, a character its digit, anything else its text read by toInt(String).
	 */
	public static int toInt(Object objValue) {
		if(objValue == null)
			return 0;
		if(objValue instanceof Number)
			return ((Number)objValue).intValue();
		if(objValue instanceof Boolean)
			return toInt(((Boolean)objValue).booleanValue());
		if(objValue instanceof Character)
			return toInt(((Character)objValue).charValue());
		return toInt(objValue.toString());
	}

	public static long toLong(String strValue) {
		if(strValue == null)
			return 0L;
		String strTrim = strValue.trim();
		try {
			return Long.parseLong(strTrim);
		} catch(NumberFormatException e) {
			try {
				// Same fallback as toInt: "12.9" gives 12, and values out of range saturate.
				return (long)Double.parseDouble(strTrim);
			} catch(NumberFormatException e2) {
				return 0L;
			}
		}
	}

	public static double toDouble(String strValue) {
		if(strValue == null)
			return 0.0;
		try {
			// parseDouble also accepts "NaN" and "Infinity", which pass through unchanged.
			return Double.parseDouble(strValue.trim());
		} catch(NumberFormatException e) {
			return 0.0;
		}
	}

	public static double toDouble(Object objValue) {
		if(objValue == null)
			return 0.0;
		if(objValue instanceof Number)
			return ((Number)objValue).doubleValue();
		return toDouble(objValue.toString());
	}

	public static BigDecimal toBigDecimal(String strValue) {
		if(strValue == null)
			return BigDecimal.ZERO;
		try {
			// Commas are not accepted: "1,234" gives ZERO.
			return new BigDecimal(strValue.trim());
		} catch(NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public static boolean toBoolean(int nValue) {
		return nValue != 0;
	}

	/**
	 * A Boolean gives itself, "true" (any case) true, anything else whether toInt of it is not 0.
	 */
	public static boolean toBoolean(Object objValue) {
		if(objValue instanceof Boolean)
			return ((Boolean)objValue).booleanValue();
		// "TRUE " passes because of the trim. "false" and "yes" fall through to toInt, which gives
		// 0 and so false.
		if((objValue instanceof String) && "true".equalsIgnoreCase(((String)objValue).trim()))
			return true;
		// null gives false, because toInt(null) is 0.
		return toInt(objValue) != 0;
	}

	public static String toString(int nValue) {
		return String.valueOf(nValue);
	}

	public static String toString(long lValue) {
		return String.valueOf(lValue);
	}

	/**
	 * Written out in full, never as an exponent: 1.5E10 gives "15000000000", 3.0 gives "3.0".
	 */
	public static String toString(double dValue) {
		return toPlainString(Double.toString(dValue));
	}

	public static String toString(float fValue) {
		// Same rule as for double: 1.0E10f gives "10000000000".
		return toPlainString(Float.toString(fValue));
	}

	/**
	 * The object's text; null gives "".
	 */
	public static String toString(Object objValue) {
		return (objValue == null) ? "" : objValue.toString();
	}

	private static String toPlainString(String strNumber) {
		// Double.toString uses 'E' below 1e-3 and from 1e7 up: 1.0E-4 gives "0.00010".
		if(strNumber.indexOf('E') < 0)
			return strNumber;
		try {
			return new BigDecimal(strNumber).toPlainString();
		} catch(NumberFormatException e) {
			return strNumber;
		}
	}
}
