package com.bralador.pqcore.library;

/**
 * Byte order swapping between Java (big endian) and the little-endian archive format.
 * swapXxx reverse the bytes of a value; readSwappedXxx read a little-endian value from the start
 * of a byte array; writeSwappedXxx give the little-endian bytes of a value.
 */
public class EndianUtils {

	public static short swapShort(short nValue) {
		return Short.reverseBytes(nValue);
	}

	public static char swapChar(char cValue) {
		return Character.reverseBytes(cValue);
	}

	public static int swapInteger(int nValue) {
		return Integer.reverseBytes(nValue);
	}

	public static long swapLong(long lValue) {
		return Long.reverseBytes(lValue);
	}

	/**
	 * Raw bits are swapped, so a value whose swapped bits look like NaN keeps its bits.
	 */
	public static float swapFloat(float fValue) {
		return Float.intBitsToFloat(Integer.reverseBytes(Float.floatToRawIntBits(fValue)));
	}

	public static double swapDouble(double dValue) {
		// Raw bits are swapped, as in swapFloat, so NaN bit patterns survive.
		return Double.longBitsToDouble(Long.reverseBytes(Double.doubleToRawLongBits(dValue)));
	}

	public static int readSwappedUnsignedShort(byte[] arData) {
		// & 0xFF stops sign extension for bytes of 0x80 and up; {0x34, 0x12} gives 0x1234.
		return (arData[0] & 0xFF) | ((arData[1] & 0xFF) << 8);
	}

	public static long readSwappedUnsignedInteger(byte[] arData) {
		long lLow = readSwappedUnsignedShort(arData);
		long lHigh = (arData[2] & 0xFF) | ((arData[3] & 0xFF) << 8);
		// The result ranges up to 0xFFFFFFFF; a long keeps it positive.
		return (lHigh << 16) | lLow;
	}

	public static long readSwappedLong(byte[] arData) {
		long lValue = 0L;
		// Reads from byte 7 down, so byte 0 ends up as the lowest byte.
		for(int i = 7; i >= 0; i--) {
			lValue = (lValue << 8) | (arData[i] & 0xFF);
		}
		return lValue;
	}

	public static byte[] writeSwappedShort(short nValue) {
		// The byte cast keeps the low 8 bits, so the low byte comes first.
		return new byte[] { (byte)nValue, (byte)(nValue >> 8) };
	}

	public static byte[] writeSwappedInteger(int nValue) {
		byte[] arData = new byte[4];
		for(int i = 0; i < 4; i++) {
			// Byte i holds bits 8i..8i+7; 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
			arData[i] = (byte)(nValue >> (8 * i));
		}
		return arData;
	}

	public static byte[] writeSwappedLong(long lValue) {
		byte[] arData = new byte[8];
		for(int i = 0; i < 8; i++) {
			arData[i] = (byte)(lValue >> (8 * i));
		}
		return arData;
	}
}
