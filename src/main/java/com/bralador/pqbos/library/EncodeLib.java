package com.bralador.pqbos.library;

import android.util.Base64;

/**
 * 인코딩 변환.
 */
public class EncodeLib {

	/** Base64 데이터를 원래 바이트로 바꾼다. */
	public byte[] decodeBase64(byte[] arData) {
		// DEFAULT accepts line breaks in the input. Malformed input throws
		// IllegalArgumentException.
		return Base64.decode(arData, Base64.DEFAULT);
	}
}
