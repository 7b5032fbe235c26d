/*
 * Sends mail through Apache Commons Net's AuthenticatingSMTPClient. The constructor splits any
 * port off the host. The two public send methods build the MIME text with buildMessage and hand it
 * to send, which runs the SMTP dialogue. Both are synchronized, so a sender runs one dialogue at a
 * time. Bcc addresses get a RCPT command but no header.
 */
package com.bralador.pqbos.topsmartatom.mail;

import android.util.Base64;

import org.apache.commons.net.smtp.AuthenticatingSMTPClient;
import org.apache.commons.net.smtp.SMTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Sends mail through an SMTP server over TLS (port 465, or the port after ":" in the host) with
 * the account's user name and password, as UTF-8 text with an optional attached file.
 */
public class GMailSender {
	private String m_strMailHost;
	private int m_nPort = 465;
	private String m_strUser;
	private String m_strPassword;

	public GMailSender(String strMailHost, String strUser, String strPassword) {
		// A null host becomes "". "mail.host:587" becomes host "mail.host" and port 587. A host
		// with no colon, or a colon at index 0, keeps 465. A non-numeric port makes parseInt throw
		// NumberFormatException here.
		m_strMailHost = strMailHost == null ? "" : strMailHost.trim();
		int nColon = m_strMailHost.lastIndexOf(':');
		if (0 < nColon) {
			m_nPort = Integer.parseInt(m_strMailHost.substring(nColon + 1));
			m_strMailHost = m_strMailHost.substring(0, nColon);
		}
		m_strUser = strUser;
		m_strPassword = strPassword;
	}

	public synchronized void sendMail(String strSubject, String strBody, String strFrom, String strTo,
			String strFromName, String strToName, String strBCC) throws Exception {
		// Passing a null file name and null bytes makes buildMessage write a single-part text
		// mail.
		send(buildMessage(strSubject, strBody, strFrom, strTo, strFromName, strToName, null, null), strFrom, strTo, strBCC);
	}

	public synchronized void sendMailAttach(String strSubject, String strBody, String strFrom, String strTo, File objAttach,
			String strFromName, String strToName, String strBCC) throws Exception {
		// The whole file is read before connecting, so a read failure throws before any network
		// traffic.
		byte[] arFile = readFile(objAttach);
		send(buildMessage(strSubject, strBody, strFrom, strTo, strFromName, strToName, objAttach.getName(), arFile), strFrom, strTo, strBCC);
	}

	private void send(String strMessage, String strFrom, String strTo, String strBCC) throws Exception {
		// The "TLS" protocol with implicit true starts TLS as soon as the socket connects, before
		// any SMTP command is sent.
		AuthenticatingSMTPClient client = new AuthenticatingSMTPClient("TLS", true);
		client.setConnectTimeout(15000);
		try {
			client.connect(m_strMailHost, m_nPort);
			check(client, client.ehlo("localhost"));
			if (!client.auth(AuthenticatingSMTPClient.AUTH_METHOD.LOGIN, m_strUser, m_strPassword))
				throw new IOException("authentication failed: " + client.getReplyString());
			if (!client.setSender(strFrom))
				throw new IOException("sender refused: " + client.getReplyString());
			// The To and Bcc lists are merged. The first address the server refuses aborts the
			// whole send.
			ArrayList<String> alRecipients = splitAddresses(strTo);
			alRecipients.addAll(splitAddresses(strBCC));
			for (String strRecipient : alRecipients) {
				if (!client.addRecipient(strRecipient))
					throw new IOException("recipient refused: " + strRecipient);
			}
			// This returns null when the server does not accept DATA.
			Writer writer = client.sendMessageData();
			if (writer == null)
				throw new IOException("data refused: " + client.getReplyString());
			writer.write(strMessage);
			// Closing the writer ends the message data. completePendingCommand then reads the
			// server's verdict on it.
			writer.close();
			if (!client.completePendingCommand())
				throw new IOException("message refused: " + client.getReplyString());
			client.logout();
		} finally {
			// The finally block drops the connection on both success and failure.
			if (client.isConnected())
				client.disconnect();
		}
	}

	private static void check(AuthenticatingSMTPClient client, int nReply) throws IOException {
		if (!SMTPReply.isPositiveCompletion(nReply))
			throw new IOException(client.getReplyString());
	}

	/** Addresses separated by "," or ";", blanks dropped. */
	public static ArrayList<String> splitAddresses(String strAddresses) {
		ArrayList<String> alResult = new ArrayList<String>();
		if (strAddresses == null)
			return alResult;
		for (String strAddress : strAddresses.split("[,;]")) {
			if (!strAddress.trim().isEmpty())
				alResult.add(strAddress.trim());
		}
		return alResult;
	}

	private static String encodeWord(String strText) {
		// The result is an RFC 2047 "B" encoded word. NO_WRAP keeps it on one header line.
		return "=?UTF-8?B?" + Base64.encodeToString(strText.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "?=";
	}

	private static String formatAddress(String strName, String strAddress) {
		if (strName == null || strName.isEmpty())
			return strAddress;
		return encodeWord(strName) + " <" + strAddress + ">";
	}

	/**
	 * The mail as MIME text: a UTF-8 body in base64, and with an attachment a multipart/mixed mail
	 * whose second part is the file in base64. Bcc addresses are not written in the headers.
	 */
	public static String buildMessage(String strSubject, String strBody, String strFrom, String strTo,
			String strFromName, String strToName, String strFileName, byte[] arFile) {
		StringBuilder sb = new StringBuilder();
		sb.append("From: ").append(formatAddress(strFromName, strFrom)).append("\r\n");
		sb.append("To: ").append(formatAddress(strToName, strTo)).append("\r\n");
		sb.append("Subject: ").append(encodeWord(strSubject == null ? "" : strSubject)).append("\r\n");
		sb.append("MIME-Version: 1.0\r\n");

		String strBodyPart = "Content-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: base64\r\n\r\n"
				+ Base64.encodeToString((strBody == null ? "" : strBody).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replace("\n", "\r\n");
		if (arFile == null) {
			sb.append(strBodyPart);
			return sb.toString();
		}

		// The boundary is made from System.nanoTime in hex, so each message gets its own boundary.
		String strBoundary = "----=_Part_" + Long.toHexString(System.nanoTime());
		sb.append("Content-Type: multipart/mixed; boundary=\"").append(strBoundary).append("\"\r\n\r\n");
		sb.append("--").append(strBoundary).append("\r\n").append(strBodyPart).append("\r\n");
		sb.append("--").append(strBoundary).append("\r\n");
		sb.append("Content-Type: application/octet-stream; name=\"").append(encodeWord(strFileName)).append("\"\r\n");
		sb.append("Content-Transfer-Encoding: base64\r\n");
		sb.append("Content-Disposition: attachment; filename=\"").append(encodeWord(strFileName)).append("\"\r\n\r\n");
		sb.append(Base64.encodeToString(arFile, Base64.DEFAULT).replace("\n", "\r\n")).append("\r\n");
		sb.append("--").append(strBoundary).append("--\r\n");
		return sb.toString();
	}

	private static byte[] readFile(File objFile) throws IOException {
		FileInputStream in = new FileInputStream(objFile);
		try {
			// The array is sized from File.length. The loop is needed because a single read may
			// return fewer bytes than asked for.
			byte[] arData = new byte[(int) objFile.length()];
			int nOffset = 0;
			while (nOffset < arData.length) {
				int nRead = in.read(arData, nOffset, arData.length - nOffset);
				if (nRead < 0)
					break;
				nOffset += nRead;
			}
			return arData;
		} finally {
			in.close();
		}
	}
}
