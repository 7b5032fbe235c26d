/*
 * Stand-in for the app server (<server.uri>/ups/): Login, GlobalInfoService, MobileService, DataService,
 * Download and UploadSimple, answered from its own H2 databases and a folder of files. TOP_COMM.sql makes
 * the common database (departments and users); each department names the database of its data, made from
 * <database>.sql (SHOPDB.sql), which the posted SQL of its module key runs on. The files are kept in a
 * temporary folder made at register.
 */
package com.bralador.stubserver.appserver;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.apserver.cursor.data.JCursorDBTable;
import com.bralador.pqcore.db.dbmanager.BlobInfo;
import com.bralador.pqcore.db.dbmanager.CursorInfo;
import com.bralador.pqcore.param.DataServiceParameter;
import com.bralador.pqcore.param.GlobalInfoParameter;
import com.bralador.pqcore.param.MobileServiceParameter;
import com.bralador.pqcore.state.DataSourceInfo;
import com.bralador.pqcore.state.DataSourceManager;
import com.bralador.pqcore.state.StateManager;
import com.bralador.pqcore.state.UserInfo;
import com.bralador.stubserver.StubServer;
import com.bralador.stubserver.StubServer.Exchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class AppServer {
	private static final String s_strScripts = "/com/bralador/stubserver/appserver/";

	private final Connection m_dbCommon;
	private final Map<String, Connection> m_mapDatabases = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);	// module key -> database
	private final Map<String, Session> m_mapSessions = new ConcurrentHashMap<>();
	private final Path m_pathFiles;
	private final AtomicInteger m_nModels = new AtomicInteger();

	/** What the server keeps of a session (JSESSIONID): the login key, the logged-in user and the models' transactions. */
	private static class Session {
		int m_nKey;
		String m_strUserId, m_strPassword;
		String[] m_arDepCodes = new String[0];
		final Map<String, String> m_mapModelUIDs = new HashMap<>();
		final Map<String, Connection> m_mapTransactions = new HashMap<>();		// model UID -> its open transaction
		final Map<String, Boolean> m_mapCanTransaction = new HashMap<>();
	}

	/** Opens its databases and its folder of files and adds its handlers under /ups/. */
	public static void register(StubServer server) throws Exception {
		AppServer app = new AppServer(server);
		server.handle("/ups/Login.do", app::login).handle("/ups/GlobalInfoService.do", app::globalInfo).handle("/ups/MobileService.do", app::mobile)
				.handle("/ups/DataService.do", app::data).handle("/ups/Download.do", app::download).handle("/ups/UploadSimple.do", app::upload);
	}

	private AppServer(StubServer server) throws Exception {
		m_dbCommon = StubServer.openDatabase("TOP_COMM", s_strScripts + "TOP_COMM.sql");
		server.own(m_dbCommon);
		m_mapDatabases.put("TOP_COMM", m_dbCommon);
		for (Object[] arDep : read(m_dbCommon, "SELECT S08 FROM dbo.TOP_DEP", 0, 0).TABLE.rowData) {
			String[] arData = ((String) arDep[0]).split(",");
			String strDBName = arData[1].trim();
			Connection db = null;
			for (Connection dbOpen : m_mapDatabases.values()) {
				if (dbOpen.getCatalog().equalsIgnoreCase(strDBName))
					db = dbOpen;
			}
			if (db == null) {
				db = StubServer.openDatabase(strDBName, s_strScripts + strDBName + ".sql");
				server.own(db);
			}
			m_mapDatabases.put(arData[3].trim(), db);
		}
		m_pathFiles = Files.createTempDirectory("appserver-files").toRealPath();
		server.own(() -> {
			try (Stream<Path> paths = Files.walk(m_pathFiles)) {
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		});
	}

	private Session session(Exchange exchange) {
		return m_mapSessions.computeIfAbsent(StubServer.session(exchange), strSession -> new Session());
	}

	/** getKey: a new key for the session's login; login: "Y" for a user of TOP_USR with its password, "N" otherwise. */
	private void login(Exchange exchange) throws Exception {
		Map<String, String> mapQuery = StubServer.query(exchange);
		Session session = session(exchange);
		String strService = mapQuery.getOrDefault("ServiceName", "");
		if (strService.equals("getKey")) {
			session.m_nKey = ThreadLocalRandom.current().nextInt(1, 128);
			StubServer.answer(exchange, String.valueOf(session.m_nKey));
			return;
		}
		if (!strService.equals("login")) {
			StubServer.answer(exchange, 404, new byte[0]);
			return;
		}
		String strUserId = mapQuery.getOrDefault("userId", "");
		if ("Y".equals(mapQuery.get("encrypt")))
			strUserId = StubServer.unmask(strUserId, session.m_nKey);
		String strPassword = StubServer.unmask(mapQuery.getOrDefault("password", ""), session.m_nKey);
		boolean bLogin = session.m_nKey != 0 && read(m_dbCommon, "SELECT 1 FROM dbo.TOP_USR WHERE USER_ID = ? AND PASSWORD = ?", 0, 1, strUserId, strPassword).TABLE.rowCount > 0;
		session.m_strUserId = bLogin ? strUserId : null;
		session.m_strPassword = bLogin ? strPassword : null;
		session.m_arDepCodes = bLogin ? mapQuery.getOrDefault("depCode", "").split(",") : new String[0];
		StubServer.answer(exchange, bLogin ? "Y" : "N");
	}

	/**
	 * The logged-in user's state: TOP_COMM at DB index 0, then the database of each department of the
	 * login, the user of the first department and the global values; no session user: 403.
	 */
	private void globalInfo(Exchange exchange) throws Exception {
		GlobalInfoParameter objParam = (GlobalInfoParameter) StubServer.readObject(StubServer.body(exchange));
		Session session = session(exchange);
		if (session.m_strUserId == null) {
			StubServer.answer(exchange, 403, new byte[0]);
			return;
		}
		StateManager objState = new StateManager();
		DataSourceManager objSources = objState.getDataSourceManager();
		objSources.addDataSourceInfo("TOP_COMM", new DataSourceInfo("TOP_COMM", "TOP_COMM", "", "TOP_COMM", 0, 0, "", "TOP_COMM", "dbo", session.m_strUserId, session.m_strPassword));
		for (String strDepCode : session.m_arDepCodes) {
			JBinDataTable objDep = read(m_dbCommon, "SELECT S02, S08 FROM dbo.TOP_DEP WHERE S01 = ?", 0, 1, strDepCode.trim()).TABLE;
			if (objDep.rowCount == 0)
				continue;
			String[] arData = ((String) objDep.rowData[0][1]).split(",");
			objSources.addDataSourceInfo(arData[3].trim(), new DataSourceInfo(strDepCode.trim(), (String) objDep.rowData[0][0], "", arData[3].trim(), objSources.getDataSourceLength(),
					Integer.parseInt(arData[2].trim()) - 1, arData[0].trim(), arData[1].trim(), arData[4].trim(), session.m_strUserId, session.m_strPassword));
		}
		DataSourceInfo objLogin = objState.getLoginDataSourceInfo();
		String strUserName = (String) read(m_dbCommon, "SELECT USER_NAME FROM dbo.TOP_USR WHERE USER_ID = ?", 0, 1, session.m_strUserId).TABLE.rowData[0][0];
		String strDepCode = objLogin == null ? "" : objLogin.getDepCode(), strDepName = objLogin == null ? "" : objLogin.getDepName();
		objState.setUserInfo(new UserInfo(session.m_strUserId, strUserName, session.m_strUserId, session.m_strPassword, strDepCode, strDepName,
				"", "", "", "", "", objLogin == null ? "" : objLogin.getModuleKey(), ""));
		objState.addGlobalInfo("USER_ID", session.m_strUserId);
		objState.addGlobalInfo("USER_NAME", strUserName);
		objState.addGlobalInfo("DP_SCODE", strDepCode);
		objState.addGlobalInfo("DP_SNAME", strDepName);
		objParam.getGlobalInfo().putAll(objState.getGlobalInfo());
		objParam.setLoginInfo(session.m_strUserId, session.m_strPassword, objState.getDBKind(), objState);
		StubServer.answerObject(exchange, objParam);
	}

	/** GetDepList: the departments (code, name, data); TransactionManagerForAndroid: the logged-in session's UID of the model. */
	private void mobile(Exchange exchange) throws Exception {
		MobileServiceParameter objParam = (MobileServiceParameter) StubServer.readObject(StubServer.body(exchange));
		Session session = session(exchange);
		if ("GetDepList".equals(objParam.getServiceName()))
			objParam.setResultTable(read(m_dbCommon, "SELECT S01, S02, S08 FROM dbo.TOP_DEP ORDER BY S01", 0, 0).TABLE);
		else if ("TransactionManagerForAndroid".equals(objParam.getServiceName()) && session.m_strUserId != null) {
			synchronized (session) {
				objParam.setModelUID(session.m_mapModelUIDs.computeIfAbsent(objParam.getModelName(), strModel -> "M" + m_nModels.incrementAndGet()));
			}
		}
		StubServer.answerObject(exchange, objParam);
	}

	/** Runs the posted event on the database of its module key (or the open transaction of its model UID). */
	private void data(Exchange exchange) throws Exception {
		DataServiceParameter objParam = (DataServiceParameter) StubServer.readObject(StubServer.body(exchange));
		Session session = session(exchange);
		try {
			if (session.m_strUserId == null)
				throw new SQLException("Not logged in");
			synchronized (session) {
				execute(session, objParam);
			}
		} catch (SQLException e) {
			objParam.setIsOccurException(true);
			objParam.setExceptionMessage(e.getMessage());
		}
		StubServer.answerObject(exchange, objParam);
	}

	private void execute(Session session, DataServiceParameter objParam) throws SQLException {
		String strEvent = objParam.getEventName(), strUID = objParam.getUniqueID(), strQuery = objParam.getQuery();
		switch (strEvent) {
		case "TransactionCommit":
		case "TranactionFinally":
		case "TransactionRollback":
			Connection transaction = session.m_mapTransactions.remove(strUID);
			if (transaction != null) {
				try (Connection db = transaction) {
					if (strEvent.equals("TransactionRollback"))
						db.rollback();
					else
						db.commit();
				}
			}
			return;
		case "SetCanTransaction":
			session.m_mapCanTransaction.put(strUID, objParam.getCanTransaction());
			return;
		case "GetCanTransaction":
			objParam.setCanTransaction(session.m_mapCanTransaction.getOrDefault(strUID, true));
			return;
		}

		Connection db = session.m_mapTransactions.get(strUID);
		boolean bBegin = db == null && (strEvent.equals("TransactionBegin") || strEvent.equals("TransactionEx")
				|| (strEvent.equals("TransactionKey") && objParam.isContiueTransaction()));
		if (db == null) {
			db = m_mapDatabases.get(objParam.getModuleKey());
			if (db == null)
				throw new SQLException("No database for the module key " + objParam.getModuleKey());
		}
		if (bBegin) {
			db = new org.h2.Driver().connect(db.getMetaData().getURL(), new Properties());
			db.setAutoCommit(false);
			session.m_mapTransactions.put(strUID, db);
		}

		synchronized (db) {
			switch (strEvent) {
			case "TransactionBegin":
				break;
			case "Scalar":
				objParam.setResultScalar((String) first(db, strQuery, false));
				break;
			case "OpenBlob":
				objParam.setResultBlob((byte[]) first(db, strQuery, true));
				break;
			case "DataRow":
				JBinDataTable table = read(db, strQuery, 0, 1).TABLE;
				objParam.setResultDataRow(table.rowCount == 0 ? null : table.rowData[0]);
				break;
			case "DataTable":
				objParam.setResultDataTable(read(db, strQuery, 0, 0).TABLE);
				break;
			case "Cursor":
				// open (action 0) reads from the first row, fetch from the position the last page reached
				CursorInfo objCursor = objParam.getCursorInfo();
				if (objCursor.getCursorAction() != 0 && !objCursor.getQuery().isEmpty())
					strQuery = objCursor.getQuery();
				JCursorDBTable objPage = read(db, strQuery, objCursor.getCursorAction() == 0 ? 0 : objCursor.getCursorPosition(), objCursor.getPageSize());
				objCursor.setQuery(strQuery);
				objCursor.setCursorPosition(objPage.CURSOR_POSITION);
				objCursor.setCursorRemain(objPage.CURSOR_REMAIN);
				objParam.setResultCursorTable(objPage);
				break;
			case "executeBlob":
				BlobInfo objBlob = objParam.getBlobInfo();
				if (update(db, "UPDATE " + objBlob.getTable() + " SET " + objBlob.getField() + " = ? WHERE " + objBlob.getWhere(), objBlob.getBlobData()) == 0)
					update(db, "INSERT INTO " + objBlob.getTable() + " (" + objBlob.getField() + ") VALUES (?)", objBlob.getBlobData());
				break;
			case "Transaction":
				update(db, strQuery);
				break;
			case "TransactionKey":
				// the key of the insert is marked [<key>]; it goes back in the real value
				String strKey = "";
				Matcher matcher = Pattern.compile("\\[<(.*?)>\\]").matcher(strQuery);
				if ("_CheckDuplicate_".equals(objParam.getRealValue()) && matcher.find())
					strKey = matcher.group(1);
				update(db, strQuery.replace("[<", "").replace(">]", ""));
				objParam.setRealValue(strKey);
				break;
			case "TransactionEx":
				// the batch ends the model's transaction: all of it or, on an error, none
				session.m_mapTransactions.remove(strUID);
				try (Connection dbBatch = db) {
					try {
						for (String strStatement : objParam.getQueryArray())
							update(dbBatch, strStatement);
						dbBatch.commit();
					} catch (SQLException e) {
						dbBatch.rollback();
						throw e;
					}
				}
				break;
			default:
				throw new SQLException("Unknown event " + strEvent);
			}
		}
	}

	/** The first column of the first row (a string or, bBlob, bytes); no row: null. */
	private static Object first(Connection db, String strQuery, boolean bBlob) throws SQLException {
		try (Statement statement = db.createStatement(); ResultSet rs = statement.executeQuery(strQuery)) {
			return !rs.next() ? null : bBlob ? rs.getBytes(1) : rs.getString(1);
		}
	}

	private static int update(Connection db, String strQuery, Object... arValues) throws SQLException {
		try (PreparedStatement statement = db.prepareStatement(strQuery)) {
			for (int i = 0; i < arValues.length; i++)
				statement.setObject(i + 1, arValues[i]);
			return statement.executeUpdate();
		}
	}

	/**
	 * A page of a query (with its values for '?'): its rows from row nSkip on, at most nMax (0: all) as
	 * strings (binary columns as bytes), with the query's row count, the rows read so far and whether rows
	 * remain.
	 */
	private static JCursorDBTable read(Connection db, String strQuery, int nSkip, int nMax, String... arValues) throws SQLException {
		JCursorDBTable objPage = new JCursorDBTable();
		JBinDataTable table = objPage.TABLE;
		try (PreparedStatement statement = db.prepareStatement(strQuery)) {
			for (int i = 0; i < arValues.length; i++)
				statement.setString(i + 1, arValues[i]);
			ResultSet rs = statement.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			table.colCount = meta.getColumnCount();
			table.tableName = meta.getTableName(1);
			table.colName = new String[table.colCount];
			table.colType = new String[table.colCount];
			table.colNullable = new boolean[table.colCount];
			boolean[] arBinary = new boolean[table.colCount];
			for (int i = 0; i < table.colCount; i++) {
				table.colName[i] = meta.getColumnLabel(i + 1);
				table.colNullable[i] = meta.isNullable(i + 1) != ResultSetMetaData.columnNoNulls;
				switch (meta.getColumnType(i + 1)) {
				case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
					table.colType[i] = "int";
					break;
				case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
					table.colType[i] = "float";
					break;
				case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
					table.colType[i] = "image";
					arBinary[i] = true;
					break;
				default:
					table.colType[i] = "string";
				}
			}
			List<Object[]> alRows = new ArrayList<>();
			int nRow = 0;
			for (; rs.next(); nRow++) {
				if (nRow < nSkip || (nMax > 0 && alRows.size() == nMax))
					continue;
				Object[] arRow = new Object[table.colCount];
				for (int i = 0; i < table.colCount; i++)
					arRow[i] = arBinary[i] ? rs.getBytes(i + 1) : rs.getString(i + 1);
				alRows.add(arRow);
			}
			table.rowCount = alRows.size();
			table.rowData = alRows.toArray(new Object[0][]);
			objPage.CURSOR_RECORD = nRow;
			objPage.CURSOR_POSITION = Math.min(nSkip, nRow) + table.rowCount;
			objPage.CURSOR_REMAIN = objPage.CURSOR_POSITION < nRow;
		}
		return objPage;
	}

	/** A file of the folder: Directory (if given) and FileName, not outside the folder. */
	private Path file(Map<String, String> mapQuery, String strNameKey) {
		String strName = mapQuery.getOrDefault("Directory", "") + "/" + mapQuery.getOrDefault(strNameKey, "");
		Path path = m_pathFiles.resolve(strName.replaceFirst("^/+", "")).normalize();
		return path.startsWith(m_pathFiles) && !path.equals(m_pathFiles) ? path : null;
	}

	/** The bytes of the file FileName (in Directory, if given); none: 404. */
	private void download(Exchange exchange) throws Exception {
		Path path = file(StubServer.query(exchange), "FileName");
		if (path == null || !Files.isRegularFile(path)) {
			StubServer.answer(exchange, 404, new byte[0]);
			return;
		}
		exchange.setHeader("Content-Type", "application/octet-stream");
		StubServer.answer(exchange, 200, Files.readAllBytes(path));
	}

	/** Keeps the file part of the posted multipart body as fileName (in Directory, if given): "Y"; none: "N". */
	private void upload(Exchange exchange) throws Exception {
		Path path = file(StubServer.query(exchange), "fileName");
		String strType = exchange.getHeader("Content-Type");
		String strBody = new String(StubServer.body(exchange), StandardCharsets.ISO_8859_1);	// a byte a character
		Matcher matcher = Pattern.compile("boundary=\"?([^\";]+)").matcher(strType == null ? "" : strType);
		if (path != null && matcher.find()) {
			for (String strPart : strBody.split(Pattern.quote("--" + matcher.group(1)))) {
				int nHead = strPart.indexOf("\r\n\r\n");
				if (nHead < 0 || !strPart.substring(0, nHead).contains("filename="))
					continue;
				Files.createDirectories(path.getParent());
				Files.write(path, strPart.substring(nHead + 4, strPart.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
				StubServer.answer(exchange, "Y");
				return;
			}
		}
		StubServer.answer(exchange, "N");
	}
}
