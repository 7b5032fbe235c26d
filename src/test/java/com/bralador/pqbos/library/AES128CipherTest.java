package com.bralador.pqbos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bralador.pqandroid.application.ContextApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import javax.crypto.BadPaddingException;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class AES128CipherTest
{
	@Test
	public void textComesBackOnlyWithTheKeyItWasEncodedWith() throws Exception
	{
		String strEncoded = AES128Cipher.AES_Encode("데이터 data", "0123456789abcdef");
		assertNotEquals("데이터 data", strEncoded);
		assertEquals("데이터 data", AES128Cipher.AES_Decode(strEncoded, "0123456789abcdef"));
		try {
			AES128Cipher.AES_Decode(strEncoded, "fedcba9876543210");
			throw new AssertionError("decoded with another key");
		} catch (BadPaddingException e) {
			// expected
		}
	}

	@Test
	public void theInstallKeyDecryptsWhatItEncrypted() throws Exception
	{
		String strEncrypted = AES128Cipher.AES_Encrypt("license field");
		assertEquals("license field", AES128Cipher.AES_Decrypt(strEncrypted));
	}
}
