/*
 * Both public pairs funnel into encrypt and decrypt, which build a fresh Cipher on each call with
 * AES/ECB/PKCS5Padding. The pairs differ only in the key bytes: either a caller string converted
 * to UTF-8, or the install key, which getInstallKey reads or creates once and then serves from a
 * static cache.
 */
package com.bralador.pqbos.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralador.pqandroid.application.ContextApplication;

import org.apache.commons.codec.binary.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 암호화/복호화. 결과는 Base64 문자열이다.<br>
 * AES_Encode/AES_Decode는 호출자가 준 16바이트 키를 쓴다.
 * AES_Encrypt/AES_Decrypt는 이 설치본의 키를 쓴다: 처음 쓸 때 임의로 만들어 앱의 SharedPreferences에
 * 보관하며(앱 Context가 없으면 이 프로세스 동안만 보관), 코드에 적힌 키는 없다.
 */
public class AES128Cipher {
	private static final String s_strTransformation = "AES/ECB/PKCS5Padding";
	private static final String s_strPreference = "AES128Cipher";
	/**
	 * Cached install key; null until the first AES_Encrypt or AES_Decrypt call.
	 */
	private static byte[] s_arInstallKey = null;

	public static String AES_Encrypt(String strSource) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return encrypt(strSource, getInstallKey());
	}

	public static String AES_Decrypt(String strSource) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return decrypt(strSource, getInstallKey());
	}

	/**
	 * The key string's UTF-8 bytes are the AES key, so they must come to 16, 24 or 32 bytes or
	 * init throws InvalidKeyException; for example, a 16-letter ASCII key gives 16 bytes.
	 */
	public static String AES_Encode(String strSource, String strKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return encrypt(strSource, strKey.getBytes("UTF-8"));
	}

	public static String AES_Decode(String strSource, String strKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		return decrypt(strSource, strKey.getBytes("UTF-8"));
	}

	private static String encrypt(String strSource, byte[] arKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance(s_strTransformation);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(arKey, "AES"));
		// Source text is encoded as UTF-8 before encryption, and the cipher bytes are
		// Base64-encoded so the result can be kept as a string.
		return new String(Base64.encodeBase64(cipher.doFinal(strSource.getBytes("UTF-8"))), "UTF-8");
	}

	private static String decrypt(String strSource, byte[] arKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance(s_strTransformation);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(arKey, "AES"));
		// Reverses encrypt in the opposite order: Base64 decode, then decrypt, then read as UTF-8;
		// a wrong key or altered text usually fails with BadPaddingException.
		return new String(cipher.doFinal(Base64.decodeBase64(strSource.getBytes("UTF-8"))), "UTF-8");
	}

	/**
	 * Synchronized so that two first calls cannot each generate and store a different key.
	 */
	private static synchronized byte[] getInstallKey() {
		if (null != s_arInstallKey)
			return s_arInstallKey;

		Context objContext = (null != ContextApplication.getInstance()) ? ContextApplication.getInstance().getApplicationContext() : null;
		SharedPreferences objPref = (null != objContext) ? objContext.getSharedPreferences(s_strPreference, Context.MODE_PRIVATE) : null;
		String strKey = (null != objPref) ? objPref.getString("key", null) : null;

		// With no stored key, 16 random bytes from SecureRandom become the key, saved
		// Base64-encoded under "key" when preferences are reachable.
		if (null == strKey) {
			byte[] arKey = new byte[16];
			new SecureRandom().nextBytes(arKey);
			strKey = new String(Base64.encodeBase64(arKey));
			if (null != objPref)
				objPref.edit().putString("key", strKey).commit();
		}
		s_arInstallKey = Base64.decodeBase64(strKey.getBytes());
		return s_arInstallKey;
	}
}
