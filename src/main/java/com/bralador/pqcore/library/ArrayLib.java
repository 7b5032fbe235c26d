package com.bralador.pqcore.library;

import java.util.Arrays;

/**
 * Array helpers.
 */
public class ArrayLib {

	/**
	 * Copies the first nLength elements of arSource into arTarget.
	 */
	public static void copy(Object[] arSource, Object[] arTarget, int nLength) {
		// Throws when nLength exceeds either array, or when an element type doesn't fit arTarget.
		System.arraycopy(arSource, 0, arTarget, 0, nLength);
	}

	public static <T> T[] copyOf(T[] arSource, int nLength) {
		// A longer nLength pads with null; a shorter one cuts the end off.
		return Arrays.copyOf(arSource, nLength);
	}

	public static boolean[] copyOf(boolean[] arSource, int nLength) {
		return Arrays.copyOf(arSource, nLength);
	}

	/**
	 * Index of the first element equal to strValue (arrays need not be sorted), or -1.
	 */
	public static int search(String[] arValues, String strValue) {
		for(int i = 0; i < arValues.length; i++) {
			// A null element matches only a null strValue.
			if((arValues[i] == null) ? (strValue == null) : arValues[i].equals(strValue))
				return i;
		}
		return -1;
	}
}
