package com.bralador.pqbos.library;

import android.text.Spanned;
import android.widget.EditText;

/**
 * 입력 글자 수를 문자 수가 아닌 바이트 수(지정한 문자셋 기준)로 제한하는 입력 필터(pqcore의 것).<br>
 * 숫자 전용 입력이면 소수점 아래 자릿수를 유효숫자 자릿수(nPrimeNum, 0 이하면 제한 없음)로 제한한다.
 */
public class ByteLengthFilter extends com.bralador.pqcore.library.ByteLengthFilter {
	private int m_nPrimeNum;
	private boolean m_bInputNum;

	/**
	 * @param nMaxByte	최대 바이트 수 (0 이하면 제한 없음)
	 * @param strCharset	바이트 수를 셀 문자셋
	 * @param objEdit	필터를 다는 입력창
	 */
	public ByteLengthFilter(int nMaxByte, String strCharset, EditText objEdit, int nPrimeNum, boolean bInputNum) {
		// A limit of 0 or below becomes Integer.MAX_VALUE, which in practice means no byte limit.
		super(0 < nMaxByte ? nMaxByte : Integer.MAX_VALUE, strCharset);
		m_nPrimeNum = nPrimeNum;
		m_bInputNum = bInputNum;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (m_bInputNum && 0 < m_nPrimeNum) {
			// Builds the text as it would be after the edit, so the decimal places of the whole
			// result are checked, not just those of the inserted piece.
			String strResult = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
			int nPoint = strResult.indexOf('.');
			// E.g. with m_nPrimeNum 2, "1.23" passes and "1.234" is rejected. Returning "" drops
			// the whole edit.
			if (-1 < nPoint && strResult.length() - nPoint - 1 > m_nPrimeNum)
				return "";
		}
		return super.filter(source, start, end, dest, dstart, dend);
	}
}
