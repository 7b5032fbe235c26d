/*
 * Stand-in servers of this tree: one small HTTP server on this machine (the JDK's com.sun.net.httpserver)
 * to which the stand-ins for the app server, the store server and the translation service add their
 * handlers. The real servers can't be had here; each part answers from the request and its own database.
 */
package com.bralador.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer implements Closeable {
	private final HttpServer m_server;
	private final ExecutorService m_executor;
	private final List<AutoCloseable> m_alParts = new ArrayList<>();

	/** Listens on 127.0.0.1 at this port (0: a free one). */
	public StubServer(int nPort) throws IOException {
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 50);
		m_executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "stub-server");
			thread.setDaemon(true);
			return thread;
		});
		m_server.setExecutor(m_executor);
		m_server.start();
	}

	/** http://127.0.0.1:port, without a trailing slash. */
	public String getUrl() {
		return "http://127.0.0.1:" + m_server.getAddress().getPort();
	}

	/** Answers the requests whose path starts with strPath; an exception answers 500 with its message. */
	public StubServer handle(String strPath, HttpHandler handler) {
		m_server.createContext(strPath, exchange -> {
			try {
				handler.handle(exchange);
			} catch (Exception e) {
				answer(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
		return this;
	}

	/** A part (its database) closed with the server. */
	public void own(AutoCloseable part) {
		m_alParts.add(part);
	}

	@Override
	public void close() throws IOException {
		m_server.stop(0);
		m_executor.shutdownNow();
		for (AutoCloseable part : m_alParts) {
			try {
				part.close();
			} catch (Exception e) {
				throw new IOException(e);
			}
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
