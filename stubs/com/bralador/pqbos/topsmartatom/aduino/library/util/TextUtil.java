/*
 * Stand-in for the USB-serial driver that was copied under topsmartatom.aduino.library (outside code,
 * not in this tree nor served by any registry): a small working replacement over Android's own USB
 * host API.
 * Text forms of the bytes sent and received.
 */
package com.bralador.pqbos.topsmartatom.aduino.library.util;

import java.io.ByteArrayOutputStream;

public final class TextUtil
{
	/** "0A 1b" or "0a1B" -> {0x0A, 0x1B}: hex digits in pairs, anything else between them skipped. */
	public static byte[] fromHexString(CharSequence s)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int nHigh = -1;
		for (int i = 0; i < s.length(); i++) {
			int nDigit = Character.digit(s.charAt(i), 16);
			if (nDigit < 0)
				continue;
			if (nHigh < 0) {
				nHigh = nDigit;
			} else {
				out.write(nHigh << 4 | nDigit);
				nHigh = -1;
			}
		}
		return out.toByteArray();
	}

	/** {0x0A, 0x1B} -> "0A 1B" */
	public static String toHexString(byte[] buf)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : buf) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Control characters shown in caret form ("\u0007" -> "^G"); with bKeepNewline a line feed stays
	 * as it is, so that received lines still break.
	 */
	public static CharSequence toCaretString(CharSequence s, boolean bKeepNewline)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 32 && (c != '\n' || !bKeepNewline))
				sb.append('^').append((char) (c + 64));
			else
				sb.append(c);
		}
		return sb;
	}
}
