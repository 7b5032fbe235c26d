/*
 * Stand-in servers of this tree: one small HTTP server on this machine to which the stand-ins for the app
 * server, the store server and the translation service add their handlers (the JDK's com.sun.net.httpserver
 * handlers and exchanges; the connection is read and written with Apache HttpCore, so that a header keeps
 * the case its handler gives it: the app looks up "JSESSIONID" as written, and the JDK's server would send
 * "Jsessionid"). The real servers can't be had here; each part answers from the request and its own database.
 */
package com.bralador.stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpPrincipal;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.DefaultBHttpServerConnection;
import org.apache.http.impl.EnglishReasonPhraseCatalog;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class StubServer implements Closeable {
	private final ServerSocket m_socket;
	private final ExecutorService m_executor;
	private final Map<String, HttpHandler> m_mapHandlers = new ConcurrentHashMap<>();
	private final List<AutoCloseable> m_alParts = new ArrayList<>();

	/** Listens on 127.0.0.1 at this port (0: a free one). */
	public StubServer(int nPort) throws IOException {
		m_socket = new ServerSocket(nPort, 50, InetAddress.getLoopbackAddress());
		m_executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "stub-server");
			thread.setDaemon(true);
			return thread;
		});
		m_executor.execute(() -> {
			while (!m_socket.isClosed()) {
				try {
					Socket socket = m_socket.accept();
					m_executor.execute(() -> serve(socket));
				} catch (IOException | RejectedExecutionException e) {
					return;		// closed
				}
			}
		});
	}

	/** http://127.0.0.1:port, without a trailing slash. */
	public String getUrl() {
		return "http://127.0.0.1:" + m_socket.getLocalPort();
	}

	/** Answers the requests whose path starts with strPath; an exception answers 500 with its message. */
	public StubServer handle(String strPath, HttpHandler handler) {
		m_mapHandlers.put(strPath, handler);
		return this;
	}

	/** One request a connection, answered by the handler of the longest path it starts with (none: 404). */
	private void serve(Socket socket) {
		try (DefaultBHttpServerConnection connection = new DefaultBHttpServerConnection(8192)) {
			connection.bind(socket);
			HttpRequest request = connection.receiveRequestHeader();
			if (request instanceof HttpEntityEnclosingRequest)
				connection.receiveRequestEntity((HttpEntityEnclosingRequest) request);
			Exchange exchange = new Exchange(request);
			String strPath = exchange.getRequestURI().getPath(), strHandler = null;
			for (String strKey : m_mapHandlers.keySet()) {
				if (strPath.startsWith(strKey) && (strHandler == null || strKey.length() > strHandler.length()))
					strHandler = strKey;
			}
			try {
				if (strHandler == null)
					answer(exchange, 404, new byte[0]);
				else
					m_mapHandlers.get(strHandler).handle(exchange);
			} catch (Exception e) {
				exchange.m_body.reset();
				answer(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
			exchange.send(connection);
		} catch (IOException | HttpException | RuntimeException e) {
			// a broken request is dropped
		}
	}

	/** A part (its database) closed with the server. */
	public void own(AutoCloseable part) {
		m_alParts.add(part);
	}

	@Override
	public void close() throws IOException {
		m_socket.close();
		m_executor.shutdownNow();
		for (AutoCloseable part : m_alParts) {
			try {
				part.close();
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}

	/** A request and its answer, kept until the handler is done; the answer's headers keep their names' case. */
	private static class Exchange extends HttpExchange {
		private final HttpRequest m_request;
		private final Headers m_hdRequest = new Headers();
		private final Map<String, String> m_mapNames = new HashMap<>();
		private final Headers m_hdResponse = new Headers() {
			@Override
			public void set(String strName, String strValue) {
				m_mapNames.put(strName.toLowerCase(Locale.ROOT), strName);
				super.set(strName, strValue);
			}

			@Override
			public void add(String strName, String strValue) {
				m_mapNames.put(strName.toLowerCase(Locale.ROOT), strName);
				super.add(strName, strValue);
			}
		};
		private final ByteArrayOutputStream m_body = new ByteArrayOutputStream();
		private int m_nStatus = -1;

		Exchange(HttpRequest request) {
			m_request = request;
			for (Header header : request.getAllHeaders())
				m_hdRequest.add(header.getName(), header.getValue());
		}

		void send(DefaultBHttpServerConnection connection) throws IOException, HttpException {
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, m_nStatus, EnglishReasonPhraseCatalog.INSTANCE.getReason(m_nStatus, null));
			for (Map.Entry<String, List<String>> entry : m_hdResponse.entrySet()) {
				for (String strValue : entry.getValue())
					response.addHeader(m_mapNames.getOrDefault(entry.getKey().toLowerCase(Locale.ROOT), entry.getKey()), strValue);
			}
			response.setHeader("Content-Length", String.valueOf(m_body.size()));
			response.setHeader("Connection", "close");
			response.setEntity(new ByteArrayEntity(m_body.toByteArray()));
			connection.sendResponseHeader(response);
			connection.sendResponseEntity(response);
			connection.flush();
		}

		@Override
		public Headers getRequestHeaders() {
			return m_hdRequest;
		}

		@Override
		public Headers getResponseHeaders() {
			return m_hdResponse;
		}

		@Override
		public URI getRequestURI() {
			// The JDK's client (the app's under Robolectric) sends a non-ASCII query (sn=list&ca=모바일모델) as raw UTF-8,
			// read here a char a byte: percent-encode those bytes.
			StringBuilder uri = new StringBuilder();
			for (char c : m_request.getRequestLine().getUri().toCharArray())
				uri.append(c < 0x80 ? String.valueOf(c) : String.format("%%%02X", (int) c));
			return URI.create(uri.toString());
		}

		@Override
		public String getRequestMethod() {
			return m_request.getRequestLine().getMethod();
		}

		@Override
		public HttpContext getHttpContext() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void close() {
		}

		@Override
		public InputStream getRequestBody() {
			try {
				return m_request instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) m_request).getEntity().getContent() : InputStream.nullInputStream();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		@Override
		public OutputStream getResponseBody() {
			return m_body;
		}

		@Override
		public void sendResponseHeaders(int nStatus, long lLength) {
			m_nStatus = nStatus;
		}

		@Override
		public InetSocketAddress getRemoteAddress() {
			throw new UnsupportedOperationException();
		}

		@Override
		public int getResponseCode() {
			return m_nStatus;
		}

		@Override
		public InetSocketAddress getLocalAddress() {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getProtocol() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Object getAttribute(String strName) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setAttribute(String strName, Object objValue) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setStreams(InputStream in, OutputStream out) {
			throw new UnsupportedOperationException();
		}

		@Override
		public HttpPrincipal getPrincipal() {
			throw new UnsupportedOperationException();
		}
	}

	/** The query's parameters (UTF-8), in order. */
	public static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> mapParams = new LinkedHashMap<>();
		String strQuery = exchange.getRequestURI().getRawQuery();
		if (strQuery == null)
			return mapParams;
		for (String strPair : strQuery.split("&")) {
			int nEqual = strPair.indexOf('=');
			String strName = nEqual < 0 ? strPair : strPair.substring(0, nEqual);
			String strValue = nEqual < 0 ? "" : strPair.substring(nEqual + 1);
			mapParams.put(URLDecoder.decode(strName, StandardCharsets.UTF_8), URLDecoder.decode(strValue, StandardCharsets.UTF_8));
		}
		return mapParams;
	}

	public static byte[] body(HttpExchange exchange) throws IOException {
		return exchange.getRequestBody().readAllBytes();
	}

	/** The session the request's Cookie names; a request without one gets a new one in a JSESSIONID header. */
	public static String session(HttpExchange exchange) {
		String strCookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (strCookie != null) {
			for (String strPart : strCookie.split(";")) {
				strPart = strPart.trim();
				if (strPart.startsWith("JSESSIONID=") && strPart.length() > 11)
					return strPart.substring(11);
			}
		}
		String strSession = UUID.randomUUID().toString().replace("-", "");
		exchange.getResponseHeaders().set("JSESSIONID", strSession);
		return strSession;
	}

	public static void answer(HttpExchange exchange, int nStatus, byte[] arData) throws IOException {
		exchange.sendResponseHeaders(nStatus, arData.length == 0 ? -1 : arData.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(arData);
		}
	}

	public static void answer(HttpExchange exchange, String strText) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		answer(exchange, 200, strText.getBytes(StandardCharsets.UTF_8));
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

	public static void answerObject(HttpExchange exchange, Object objAnswer) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(objAnswer);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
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
