package com.bralador.pqandroid;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqcore.param.MarketServiceParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A store or app server for tests on this machine (127.0.0.1, a free port). A request whose path and
 * query contain a registered part gets that part's answer, a posted store request
 * (MarketServiceParameter, Java-serialized) gets the table registered for its service type, and
 * every answer carries a JSESSIONID header as the store login reads it. Anything else gets 404.
 */
public class LocalServer implements Closeable {
	private final ServerSocket m_socket;
	private final Map<String, byte[]> m_mapAnswers = new LinkedHashMap<>();
	private final Map<String, JBinDataTable> m_mapTables = new LinkedHashMap<>();
	private final List<String> m_alRequests = new CopyOnWriteArrayList<>();

	public LocalServer() throws IOException {
		m_socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (!m_socket.isClosed()) {
				try (Socket socket = m_socket.accept()) {
					handle(socket);
				} catch (IOException | RuntimeException e) {
					// a closed socket ends the loop; a broken request is dropped
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** http://127.0.0.1:port, without a trailing slash. */
	public String getUrl() {
		return "http://127.0.0.1:" + m_socket.getLocalPort();
	}

	public LocalServer answer(String strPart, String strText) {
		return answer(strPart, strText.getBytes(StandardCharsets.UTF_8));
	}

	public synchronized LocalServer answer(String strPart, byte[] arData) {
		m_mapAnswers.put(strPart, arData);
		return this;
	}

	/** A Java-serialized object as the answer (the app server's service parameters). */
	public LocalServer answer(String strPart, Serializable objAnswer) throws IOException {
		return answer(strPart, serialize(objAnswer));
	}

	private static byte[] serialize(Object objValue) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(objValue);
		}
		return bytes.toByteArray();
	}

	/**
	 * The table a posted store request of this service type gets; "type/product" answers only the
	 * requests for that product.
	 */
	public synchronized LocalServer table(String strServiceType, JBinDataTable table) {
		m_mapTables.put(strServiceType, table);
		return this;
	}

	/** A table of string columns. */
	public static JBinDataTable table(String[] astrColumns, Object[]... aRows) {
		JBinDataTable table = new JBinDataTable("T");
		table.rowCount = aRows.length;
		table.colCount = astrColumns.length;
		table.colName = astrColumns;
		table.colType = new String[astrColumns.length];
		table.rowData = aRows;
		return table;
	}

	/** The path and query of each request, in order. */
	public List<String> getRequests() {
		return m_alRequests;
	}

	private void handle(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		String strRequest = readLine(in).split(" ")[1];
		m_alRequests.add(strRequest);
		int nLength = 0;
		boolean bObject = false;
		for (String strHeader; !(strHeader = readLine(in)).isEmpty(); ) {
			String strLower = strHeader.toLowerCase(Locale.ROOT);
			if (strLower.startsWith("content-length:"))
				nLength = Integer.parseInt(strHeader.substring(15).trim());
			bObject |= strLower.startsWith("content-type:") && strLower.contains("application/octet-stream");
		}
		byte[] arBody = in.readNBytes(nLength);
		byte[] arAnswer = (bObject && arBody.length > 0) ? answerTable(arBody) : null;
		if (arAnswer == null)
			arAnswer = findAnswer(strRequest);
		String strStatus = arAnswer == null ? "404 Not Found" : "200 OK";
		arAnswer = arAnswer == null ? new byte[0] : arAnswer;
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 " + strStatus + "\r\nJSESSIONID: S" + m_socket.getLocalPort() + "\r\nContent-Length: "
				+ arAnswer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(arAnswer);
		out.flush();
	}

	private synchronized byte[] findAnswer(String strRequest) {
		for (Map.Entry<String, byte[]> entry : m_mapAnswers.entrySet()) {
			if (strRequest.contains(entry.getKey()))
				return entry.getValue();
		}
		return null;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int n; (n = in.read()) != -1 && n != '\n'; ) {
			if (n != '\r')
				bytes.write(n);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	private synchronized byte[] answerTable(byte[] arBody) throws IOException {
		try {
			Object objRequest = new ObjectInputStream(new ByteArrayInputStream(arBody)).readObject();
			if (!(objRequest instanceof MarketServiceParameter))
				return null;
			MarketServiceParameter objParam = (MarketServiceParameter) objRequest;
			JBinDataTable table = m_mapTables.get(objParam.getServiceType() + "/" + objParam.getProductID());
			if (table == null)
				table = m_mapTables.get(objParam.getServiceType());
			if (table == null)
				return null;
			Field field = MarketServiceParameter.class.getDeclaredField("m_objResultDataTable");
			field.setAccessible(true);
			field.set(objParam, table);
			return serialize(objParam);
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}

	@Override
	public void close() {
		try {
			m_socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
