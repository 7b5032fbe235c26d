/*
 * Stand-in servers of this tree: one small HTTP server on this machine to which the stand-ins for the app
 * server, the store server and the translation service add their handlers. It is Apache HttpCore's server,
 * which sends a header's name as its handler writes it (the app looks up "JSESSIONID" as written; the JDK's
 * server would send "Jsessionid"). The real servers can't be had here; each part answers from the request
 * and its own database.
 */
package com.bralador.stubserver;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class StubServer implements Closeable {
	private final HttpServer m_server;
	private final Map<String, Handler> m_mapHandlers = new ConcurrentHashMap<>();
	private final List<AutoCloseable> m_alParts = new ArrayList<>();

	/** A part's answer to the requests of one path. */
	public interface Handler {
		void handle(Exchange exchange) throws Exception;
	}

	/** One request and the answer its handler writes. */
	public static class Exchange {
		private final HttpRequest m_request;
		private final HttpResponse m_response;

		Exchange(HttpRequest request, HttpResponse response) {
			m_request = request;
			m_response = response;
		}

		/** The path and query as the client wrote them (its bytes as UTF-8). */
		public String getUri() {
			return new String(m_request.getRequestLine().getUri().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}

		public String getHeader(String strName) {
			Header header = m_request.getFirstHeader(strName);
			return header == null ? null : header.getValue();
		}

		/** A header of the answer, its name sent as written. */
		public void setHeader(String strName, String strValue) {
			m_response.setHeader(strName, strValue);
		}
	}

	/** Listens on 127.0.0.1 at this port (0: a free one). */
	public StubServer(int nPort) throws IOException {
		m_server = ServerBootstrap.bootstrap().setLocalAddress(InetAddress.getLoopbackAddress()).setListenerPort(nPort)
				.setHandlerMapper(request -> this::serve).create();
		m_server.start();
	}

	/** http://127.0.0.1:port, without a trailing slash. */
	public String getUrl() {
		return "http://127.0.0.1:" + m_server.getLocalPort();
	}

	/** Answers the requests of this path; an exception answers 500 with its message. */
	public StubServer handle(String strPath, Handler handler) {
		m_mapHandlers.put(strPath, handler);
		return this;
	}

	private void serve(HttpRequest request, HttpResponse response, org.apache.http.protocol.HttpContext context) throws IOException {
		Exchange exchange = new Exchange(request, response);
		Handler handler = m_mapHandlers.get(exchange.getUri().replaceFirst("[?].*", ""));
		try {
			if (handler == null)
				answer(exchange, 404, new byte[0]);
			else
				handler.handle(exchange);
		} catch (Exception e) {
			answer(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A part (its database) closed with the server. */
	public void own(AutoCloseable part) {
		m_alParts.add(part);
	}

	@Override
	public void close() throws IOException {
		m_server.shutdown(0, TimeUnit.SECONDS);
		for (AutoCloseable part : m_alParts) {
			try {
				part.close();
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}

	/** The query's parameters (UTF-8), in order. */
	public static Map<String, String> query(Exchange exchange) {
		Map<String, String> mapParams = new LinkedHashMap<>();
		String strUri = exchange.getUri();
		int nQuery = strUri.indexOf('?');
		if (nQuery < 0)
			return mapParams;
		for (String strPair : strUri.substring(nQuery + 1).split("&")) {
			int nEqual = strPair.indexOf('=');
			String strName = nEqual < 0 ? strPair : strPair.substring(0, nEqual);
			String strValue = nEqual < 0 ? "" : strPair.substring(nEqual + 1);
			mapParams.put(URLDecoder.decode(strName, StandardCharsets.UTF_8), URLDecoder.decode(strValue, StandardCharsets.UTF_8));
		}
		return mapParams;
	}

	public static byte[] body(Exchange exchange) throws IOException {
		return exchange.m_request instanceof HttpEntityEnclosingRequest
				? EntityUtils.toByteArray(((HttpEntityEnclosingRequest) exchange.m_request).getEntity()) : new byte[0];
	}

	/** The session the request's Cookie names; a request without one gets a new one in a JSESSIONID header. */
	public static String session(Exchange exchange) {
		String strCookie = exchange.getHeader("Cookie");
		if (strCookie != null) {
			for (String strPart : strCookie.split(";")) {
				strPart = strPart.trim();
				if (strPart.startsWith("JSESSIONID=") && strPart.length() > 11)
					return strPart.substring(11);
			}
		}
		String strSession = UUID.randomUUID().toString().replace("-", "");
		exchange.setHeader("JSESSIONID", strSession);
		return strSession;
	}

	public static void answer(Exchange exchange, int nStatus, byte[] arData) {
		exchange.m_response.setStatusCode(nStatus);
		exchange.m_response.setEntity(new ByteArrayEntity(arData));
	}

	public static void answer(Exchange exchange, String strText) {
		exchange.setHeader("Content-Type", "text/plain; charset=UTF-8");
		answer(exchange, 200, strText.getBytes(StandardCharsets.UTF_8));
	}

	/** A value as LoginService hides it for Login.do: base64 ('+' written '-') of the UTF-8 of its characters XOR the key. */
	public static String unmask(String strValue, int nKey) {
		char[] arChars = new String(Base64.getDecoder().decode(strValue.replace('-', '+')), StandardCharsets.UTF_8).toCharArray();
		for (int i = 0; i < arChars.length; i++)
			arChars[i] ^= nKey;
		return new String(arChars);
	}

	/** A posted Java-serialized object (the app's service parameters). */
	public static Object readObject(byte[] arData) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(arData)) {
			@Override
			protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				return Class.forName(desc.getName(), false, StubServer.class.getClassLoader());
			}
		}) {
			return in.readObject();
		}
	}

	public static void answerObject(Exchange exchange, Object objAnswer) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(objAnswer);
		}
		exchange.setHeader("Content-Type", "application/octet-stream");
		answer(exchange, 200, bytes.toByteArray());
	}

	/**
	 * An H2 database in this process's memory, made from SQL scripts on the class path (a schema, then its
	 * data), kept until closed.
	 */
	public static Connection openDatabase(String strName, String... astrScripts) throws SQLException {
		Connection connection = new org.h2.Driver().connect("jdbc:h2:mem:" + strName + ";DB_CLOSE_DELAY=-1", new Properties());
		try (Statement statement = connection.createStatement()) {
			statement.execute("DROP ALL OBJECTS");
			for (String strScript : astrScripts)
				statement.execute("RUNSCRIPT FROM 'classpath:" + strScript + "' CHARSET 'UTF-8'");
		}
		return connection;
	}
}
