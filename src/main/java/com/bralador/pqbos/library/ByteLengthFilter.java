package com.bralador.pqbos.library;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * 입력 글자 수를 문자 수가 아닌 바이트 수(지정한 문자셋 기준)로 제한하는 입력 필터.<br>
 * 숫자 전용 입력이면 소수점 아래 자릿수를 유효숫자 자릿수(nPrimeNum, 0 이하면 제한 없음)로 제한한다.
 */
public class ByteLengthFilter implements InputFilter {
	private int m_nMaxByte;
	private String m_strCharset;
	private int m_nPrimeNum;
	private boolean m_bInputNum;

	/**
	 * @param nMaxByte	최대 바이트 수 (0 이하면 제한 없음)
	 * @param strCharset	바이트 수를 셀 문자셋
	 * @param objEdit	필터를 다는 입력창
	 */
	public ByteLengthFilter(int nMaxByte, String strCharset, EditText objEdit, int nPrimeNum, boolean bInputNum) {
		m_nMaxByte = nMaxByte;
		m_strCharset = strCharset;
		m_nPrimeNum = nPrimeNum;
		m_bInputNum = bInputNum;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String strHead = dest.subSequence(0, dstart).toString();
		String strTail = dest.subSequence(dend, dest.length()).toString();
		String strInput = source.subSequence(start, end).toString();

		if (m_bInputNum && 0 < m_nPrimeNum) {
			String strResult = strHead + strInput + strTail;
			int nPoint = strResult.indexOf('.');
			if (-1 < nPoint && strResult.length() - nPoint - 1 > m_nPrimeNum)
				return "";
		}

		if (0 >= m_nMaxByte)
			return null;

		int nRemain = m_nMaxByte - getByteLength(strHead + strTail);
		if (getByteLength(strInput) <= nRemain)
			return null;

		// 남은 바이트에 들어가는 앞부분만 받는다.
		int nKeep = 0;
		while (nKeep < strInput.length() && getByteLength(strInput.substring(0, nKeep + 1)) <= nRemain)
			nKeep++;
		return strInput.substring(0, nKeep);
	}

	private int getByteLength(String strText) {
		try {
			return strText.getBytes(m_strCharset).length;
		} catch (UnsupportedEncodingException e) {
			return strText.getBytes().length;
		}
	}
}
