package com.bralador.pqcore.library;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/**
 * Input filter that limits the text to a number of bytes in a charset (e.g. KSC5601, where a
 * Korean letter takes 2 bytes), cutting the input at a whole character.
 */
public class ByteLengthFilter implements InputFilter {

	private int		m_nMaxByte;
	private String	m_strCharset;

	public ByteLengthFilter(int nMaxByte, String strCharset) {
		m_nMaxByte = nMaxByte;
		m_strCharset = strCharset;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// This is the text that stays: dest without the range dstart..dend that the input
		// replaces.
		String strKeep = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
		// Room may be 0 or negative; then the loop keeps nothing.
		int nRoom = m_nMaxByte - getByteLength(strKeep);
		int nEnd = start;
		int nUsed = 0;
		while(nEnd < end) {
			// Steps one code point at a time, so a surrogate pair is never split.
			int nNext = nEnd + Character.charCount(Character.codePointAt(source, nEnd));
			int nLen = getByteLength(source.subSequence(nEnd, nNext).toString());
			// With a maximum of 10 and 8 bytes kept, typing "가나" in KSC5601 leaves room 2, so only
			// "가" is accepted.
			if(nUsed + nLen > nRoom)
				break;
			nUsed += nLen;
			nEnd = nNext;
		}
		// Returning null tells InputFilter to accept the source unchanged.
		if(nEnd == end)
			return null;	// keep the input as it is
		return source.subSequence(start, nEnd);
	}

	private int getByteLength(String strValue) {
		try {
			return strValue.getBytes(m_strCharset).length;
		} catch(UnsupportedEncodingException e) {
			// An unknown charset counts characters instead of bytes.
			return strValue.length();
		}
	}
}
