package com.bralador.pqcore.library;

/**
 * A DB index packs the table index in its high word and the field index in its low word.
 */
public class ShiftLib {

	public static int TABLE(int dwIndex) {
		// & 0xFFFF clears the sign bits that >> copies in; 0x00030005 gives table 3 and field 5.
		return (dwIndex >> 16) & 0xFFFF;
	}

	public static int FIELD(int dwIndex) {
		return dwIndex & 0xFFFF;
	}
}
