package com.bralador.pqbos.topsmartatom.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GMailSenderTest
{
	@Test
	public void messageCarriesBodyAndAttachmentButNoBcc()
	{
		String strMail = GMailSender.buildMessage("보고서", "본문", "me@example.com", "you@example.com", "나", "", "a.txt", "xyz".getBytes(StandardCharsets.UTF_8));

		assertTrue(strMail.contains("To: you@example.com\r\n"));
		assertTrue(strMail.contains("From: =?UTF-8?B?" + Base64.encodeToString("나".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "?= <me@example.com>"));
		assertTrue(strMail.contains("multipart/mixed"));
		assertTrue(strMail.contains(Base64.encodeToString("본문".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
		assertTrue(strMail.contains(Base64.encodeToString("xyz".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
		assertFalse(strMail.toLowerCase().contains("bcc"));

		assertEquals(Arrays.asList("a@x.com", "b@y.com", "c@z.com"), GMailSender.splitAddresses(" a@x.com; b@y.com ,,c@z.com"));
	}
}
