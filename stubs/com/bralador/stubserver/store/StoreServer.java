/*
 * Stand-in for the store server (<market.uri>/ups/, also at the test-store settings): mbizstore.do (lists,
 * downloads, the store login, registers and checks), the Login.do key and login that the store login makes
 * at the same address, and Download.do for the products' pictures, answered from its own H2 database
 * (schema.sql, data.sql) and the products' files in this folder. A paid product is sent only to a buyer.
 */
package com.bralador.stubserver.store;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.SecurityLib;
import com.bralador.pqcore.param.MarketServiceParameter;
import com.bralador.stubserver.StubServer;
import com.bralador.stubserver.StubServer.Exchange;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreServer {
	private static final String s_strFolder = "/com/bralador/stubserver/store/";
	/** A product list row, read by these names (store/entity/ContentsItem) and by index (DOWNLOAD_URL 5th from 0). */
	private static final String s_strListColumns = "SITEM_CODE, ITEM_NAME, SALES_PRICE, SELLER_ID, ITEM_SUMMARY, DOWNLOAD_URL, VERSION, "
			+ "ITEM_ICON, USER_SCORE, ITEM_GROUP, POINTSALE_LIMIT, LASTUPDATE_DAY, OS_ENV, DOWNLOAD_NUM, REVIEW_RATE, ITEM_FILESIZE";
	/** The product detail row, read by index (AppDetailFragment). */
	private static final String s_strDetailColumns = "ITEM_NAME, ITEM_SUMMARY, SALES_PRICE, SELLER_ID, ITEM_DESCRIPT, SITEM_CODE, CATE_JOB, "
			+ "ITEM_SCRSHOT1, DOWNLOAD_URL, ITEM_AVI, ITEM_ICON, DOWNLOAD_NUM, TOTSALES_NUM, ITEM_FILESIZE, REGISTER_DAY, USER_SCORE, "
			+ "REVIEW_RATE, ITEM_GROUP, VERSION, LASTUPDATE_DAY, POINTSALE_LIMIT, USER_MP, ITEM_EFFICACY, ITEM_FUNCTION, ITEM_MERIT, "
			+ "FAVOR_LIST, APP_TYPE, OS_ENV";

	private final Connection m_db;
	private final Map<String, String> m_mapUsers = new ConcurrentHashMap<>();		// session -> logged-in store user
	private final Map<String, Integer> m_mapKeys = new ConcurrentHashMap<>();		// session -> Login.do key

	private StoreServer(Connection db) {
		m_db = db;
	}

	/** Opens its database and adds its handlers under /ups/. */
	public static void register(StubServer server) throws Exception {
		Connection db = StubServer.openDatabase("store", s_strFolder + "schema.sql", s_strFolder + "data.sql");
		server.own(db);
		StoreServer store = new StoreServer(db);
		server.handle("/ups/mbizstore.do", store::store).handle("/ups/Login.do", store::login).handle("/ups/Download.do", store::picture);
	}

	private synchronized void store(Exchange exchange) throws Exception {
		Map<String, String> mapQuery = StubServer.query(exchange);
		String strService = mapQuery.getOrDefault("sn", ""), strType = mapQuery.getOrDefault("st", "");
		if (strService.equals("li")) {
			storeLogin(exchange, mapQuery.getOrDefault("id", ""), decode(mapQuery.getOrDefault("pw", ""), "YOUR_ENCRYPTION_KEY"));
			return;
		}
		String strUser = m_mapUsers.get(StubServer.session(exchange));
		switch (strService) {
		case "list":
			list(exchange, mapQuery);
			break;
		case "dlx":
		case "dldat":
			download(exchange, mapQuery, strUser);
			break;
		case "dlcnt": {
			String[] astrFile = file(first("SELECT DOWNLOAD_URL FROM PRODUCT WHERE SITEM_CODE = ?", mapQuery.get("pid")));
			StubServer.answer(exchange, astrFile.length < 3 ? "0|" : astrFile[2] + "|" + astrFile[1]);
			break;
		}
		case "se":
			StubServer.answer(exchange, register(strType, mapQuery, strUser));
			break;
		case "marketcheck":
			StubServer.answer(exchange, check(strType, mapQuery, strUser));
			break;
		default:
			StubServer.answer(exchange, 404, new byte[0]);
		}
	}

	/** sn=li: a user of the table gets a new session (JSESSIONID header, which the app takes as the login). */
	private void storeLogin(Exchange exchange, String strId, String strPassword) throws Exception {
		String[] astrUser = row("SELECT PASSWORD, USER_NAME FROM STORE_USER WHERE USER_ID = ?", strId);
		if (astrUser.length == 0 || !astrUser[0].equals(strPassword)) {
			StubServer.answer(exchange, "N|Wrong id or password.");
			return;
		}
		String strSession = UUID.randomUUID().toString().replace("-", "");
		m_mapUsers.put(strSession, strId);
		exchange.setHeader("JSESSIONID", strSession);
		StubServer.answer(exchange, "Y|" + astrUser[1]);
	}

	/** Login.do at the store: the session's XOR key, then the login with the password Base64 of the password XOR the key. */
	private synchronized void login(Exchange exchange) throws Exception {
		Map<String, String> mapQuery = StubServer.query(exchange);
		String strSession = StubServer.session(exchange);
		if ("getKey".equals(mapQuery.get("ServiceName"))) {
			int nKey = ThreadLocalRandom.current().nextInt(1, 100);
			m_mapKeys.put(strSession, nKey);
			StubServer.answer(exchange, String.valueOf(nKey));
			return;
		}
		Integer nKey = m_mapKeys.get(strSession);
		String[] astrUser = row("SELECT PASSWORD FROM STORE_USER WHERE USER_ID = ?", mapQuery.getOrDefault("userId", ""));
		StubServer.answer(exchange, nKey != null && astrUser.length > 0
				&& StubServer.unmask(mapQuery.getOrDefault("password", ""), nKey).equals(astrUser[0]) ? "Y" : "N");
	}

	/** sn=list: the posted MarketServiceParameter with its result table, by service type. */
	private void list(Exchange exchange, Map<String, String> mapQuery) throws Exception {
		MarketServiceParameter param = (MarketServiceParameter) StubServer.readObject(StubServer.body(exchange));
		String strCondition = field(param, "m_strCondition"), strOrder = field(param, "m_strOrderBy"), strProduct = param.getProductID();
		String strCursor = field(param, "m_strCursor"), strPrice = field(param, "m_strPrice");
		int nCursor = strCursor.isEmpty() ? 0 : Integer.parseInt(strCursor);
		// the app and book tabs' lists send os (and at=BK for books); the others ask for both kinds
		String strWhere = !mapQuery.containsKey("os") ? "" : "BK".equals(mapQuery.get("at")) ? " AND APP_TYPE = 'BK'" : " AND APP_TYPE <> 'BK'";
		strWhere += strPrice.equals("0") ? " AND SALES_PRICE = 0" : strPrice.equals("1") ? " AND SALES_PRICE > 0" : "";
		JBinDataTable table;
		switch (param.getServiceType()) {
		case "ProductList":
			table = products(strWhere + " AND SITEM_CODE NOT LIKE 'TA%'" + condition(strCondition), strOrder, nCursor);
			break;
		case "TestAppList":
			table = products(strWhere + " AND SITEM_CODE LIKE 'TA%' AND SELLER_ID = ?", "", nCursor, strCondition);
			break;
		case "MemberList":
			if (strProduct.isEmpty())		// the user's membership stores, by the condition
				table = table("SELECT MARKET_ID, MARKET_NAME, MARKET_KEY, ADMIN_ID, OPENDAY, USERS, APPS FROM MEMBER_STORE_INFO WHERE MARKET_ID IN "
						+ "(SELECT MARKET_ID FROM MEMBER_STORE_SEARCH WHERE 1 = 1" + condition(strCondition) + ") " + strOrder);
			else		// the apps of the membership store strProduct
				table = products(strWhere + " AND SITEM_CODE IN (SELECT SITEM_CODE FROM STORE_APP WHERE MARKET_ID = ?)" + condition(strCondition),
						strOrder, nCursor, strProduct);
			break;
		case "ProductDetail":		// the condition is the membership store the product is opened from, if any
			table = table("SELECT " + s_strDetailColumns + " FROM PRODUCT_INFO WHERE SITEM_CODE = ? AND (? = '' OR SITEM_CODE IN "
					+ "(SELECT SITEM_CODE FROM STORE_APP WHERE MARKET_ID = ?))", strProduct, strCondition, strCondition);
			break;
		case "ProductScreenShot":
			table = table("SELECT SITEM_CODE, ITEM_NAME, ITEM_SCRSHOT1, ITEM_SCRSHOT2, ITEM_SCRSHOT3, ITEM_SCRSHOT4 FROM PRODUCT WHERE SITEM_CODE = ?", strProduct);
			break;
		case "AppReplyList":
			table = table("SELECT USER_ID, FORMATDATETIME(REG_DAY, 'yyyy-MM-dd'), GRADE, CONTENTS FROM APP_REPLY WHERE SITEM_CODE = ? "
					+ "ORDER BY REPLY_NUM DESC LIMIT 10 OFFSET " + nCursor, strProduct);
			break;
		case "UserInfo":		// read by index: name, (id), phone, point, cash, mail
			table = table("SELECT USER_NAME, USER_ID, MOBILE_PHONE, POINT, CASH, EMAIL FROM STORE_USER WHERE USER_ID = ?", strProduct);
			break;
		default:
			StubServer.answer(exchange, 404, new byte[0]);
			return;
		}
		Field field = MarketServiceParameter.class.getDeclaredField("m_objResultDataTable");
		field.setAccessible(true);
		field.set(param, table);
		StubServer.answerObject(exchange, param);
	}

	/** A page of 10 products from the cursor; strWhere and strOrder are SQL the app sends (ProductList, MemberList). */
	private JBinDataTable products(String strWhere, String strOrder, int nCursor, Object... aobjParams) throws SQLException {
		return table("SELECT " + s_strListColumns + " FROM PRODUCT_INFO WHERE SITEM_CODE IN (SELECT SITEM_CODE FROM PRODUCT_SEARCH WHERE 1 = 1"
				+ strWhere + ") " + strOrder + " LIMIT 10 OFFSET " + nCursor, aobjParams);
	}

	/** The app's condition joined to a WHERE: some start with AND (" AND ITEM_Name like ..."), some not (" FAVOR_LIST=8"). */
	private static String condition(String strCondition) {
		String strTrimmed = strCondition.trim();
		return strTrimmed.isEmpty() ? "" : strTrimmed.regionMatches(true, 0, "AND ", 0, 4) ? " " + strTrimmed : " AND " + strTrimmed;
	}

	/** sn=dlx (pid, fn: the file of its DOWNLOAD_URL) and sn=dldat (fn: <folder>.<i>.dat, the i-th of its n - 1 parts). */
	private void download(Exchange exchange, Map<String, String> mapQuery, String strUser) throws Exception {
		String strFile = mapQuery.getOrDefault("fn", "");
		Matcher part = Pattern.compile("(.+)\\.(\\d+)\\.dat").matcher(strFile);
		boolean bPart = "dldat".equals(mapQuery.get("sn")) && part.matches();
		String[] astrProduct = bPart ? row("SELECT SITEM_CODE, DOWNLOAD_URL, SALES_PRICE FROM PRODUCT WHERE DOWNLOAD_URL LIKE ?", part.group(1) + "$%")
				: row("SELECT SITEM_CODE, DOWNLOAD_URL, SALES_PRICE FROM PRODUCT WHERE SITEM_CODE = ?", mapQuery.getOrDefault("pid", ""));
		String[] astrFile = file(astrProduct.length == 0 ? "" : astrProduct[1]);
		if (astrFile.length < 3 || !(bPart || astrFile[1].equals(strFile))) {
			StubServer.answer(exchange, 404, "N|No such file.".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!astrProduct[2].equals("0") && first("SELECT CLIENT_ID FROM PURCHASE WHERE CLIENT_ID = ? AND SITEM_CODE = ?", strUser, astrProduct[0]).isEmpty()) {
			StubServer.answer(exchange, 403, "N|Not purchased.".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] arData;
		try (InputStream in = StoreServer.class.getResourceAsStream(s_strFolder + astrFile[1])) {
			arData = in.readAllBytes();
		}
		int nIndex = bPart ? Integer.parseInt(part.group(2)) : 0, nParts = bPart ? Integer.parseInt(astrFile[2]) - 1 : 1;
		int nSize = (arData.length + nParts - 1) / nParts;
		if (nIndex == 0)
			update("UPDATE PRODUCT SET DOWNLOAD_NUM = DOWNLOAD_NUM + 1 WHERE SITEM_CODE = ?", astrProduct[0]);
		StubServer.answer(exchange, 200, Arrays.copyOfRange(arData, Math.min(nIndex * nSize, arData.length), Math.min((nIndex + 1) * nSize, arData.length)));
	}

	/** sn=se: the registers write the logged-in user's posts; PayCheck says whether the user bought the product. */
	private String register(String strType, Map<String, String> mapQuery, String strUser) throws SQLException {
		String strProduct = mapQuery.getOrDefault("pid", ""), strId = mapQuery.getOrDefault("ui", "");
		if (strUser == null || !(strType.equals("TestAppDelete") || strUser.equals(strId)))
			return "N|Please log in to the store.";
		switch (strType) {
		case "AppReplyRegister":
			if (first("SELECT SITEM_CODE FROM PRODUCT WHERE SITEM_CODE = ?", strProduct).isEmpty() || !mapQuery.getOrDefault("po", "").matches("[0-5](\\.[05])?"))
				return "N|No such product or rating.";
			update("INSERT INTO APP_REPLY (SITEM_CODE, USER_ID, MARKET_ID, GRADE, CONTENTS, REG_DAY) VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
					strProduct, strId, mapQuery.getOrDefault("mid", ""), mapQuery.get("po"), decode(mapQuery.getOrDefault("de", ""), "key008"));
			return "Y|Your review is posted.";
		case "FavorRegister":
			if (!first("SELECT USER_ID FROM FAVOR WHERE USER_ID = ? AND SITEM_CODE = ?", strId, strProduct).isEmpty())
				return "N|Already in your favorites.";
			update("INSERT INTO FAVOR VALUES (?, ?)", strId, strProduct);
			return "Y|Added to your favorites.";
		case "CounselRegister":
			update("INSERT INTO COUNSEL (USER_ID, TITLE, CONTENTS, REG_DAY) VALUES (?, ?, ?, CURRENT_TIMESTAMP)", strId,
					decode(mapQuery.getOrDefault("ti", ""), "key008"), decode(mapQuery.getOrDefault("de", ""), "key008"));
			return "Y|Your inquiry is sent.";
		case "ReportRegister":
			update("INSERT INTO REPORT (SITEM_CODE, USER_ID, CATEGORY, CONTENTS, REG_DAY) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)", strProduct, strId,
					mapQuery.getOrDefault("ti", ""), decode(mapQuery.getOrDefault("de", ""), "key008"));
			return "Y|Your report is sent.";
		case "PayCheck":
			return first("SELECT CLIENT_ID FROM PURCHASE WHERE CLIENT_ID = ? AND SITEM_CODE = ?", strId, strProduct).isEmpty() ? "N|Not purchased." : "Y|Purchased.";
		case "TestAppDelete":
			return update("DELETE FROM PRODUCT WHERE SITEM_CODE = ? AND SITEM_CODE LIKE 'TA%' AND SELLER_ID = ?", strProduct, strUser) > 0
					? "Y|The test app is deleted." : "N|No such test app of yours.";
		default:
			return "N|Unknown service.";
		}
	}

	/** sn=marketcheck: FreePay records a free product as bought, AppCheck (0: the device is registered for the app), UserAppList counts. */
	private String check(String strType, Map<String, String> mapQuery, String strUser) throws SQLException {
		String strId = mapQuery.getOrDefault("id", "");
		switch (strType) {
		case "FreePay":
			if (!strId.equals(strUser) || !"0".equals(first("SELECT SALES_PRICE FROM PRODUCT WHERE SITEM_CODE = ?", mapQuery.getOrDefault("pid", ""))))
				return "N|Not a free product, or not logged in.";
			update("MERGE INTO PURCHASE KEY (CLIENT_ID, SITEM_CODE) VALUES (?, ?, ?, CURRENT_TIMESTAMP)", strId, mapQuery.get("pid"), mapQuery.getOrDefault("mid", ""));
			return "Y|The product is yours.";
		case "AppCheck":
			return first("SELECT APP_ID FROM APP_DEVICE WHERE APP_ID = ? AND DEVICE_ID = ?", mapQuery.getOrDefault("appid", ""),
					mapQuery.getOrDefault("did", "")).isEmpty() ? "1|This device is not registered." : "0|This device is registered.";
		case "UserAppList":		// joined stores|opened stores|test apps
			return first("SELECT COUNT(*) FROM STORE_MEMBER WHERE USER_ID = ?", strId) + "|" + first("SELECT COUNT(*) FROM MEMBER_STORE WHERE ADMIN_ID = ?", strId)
					+ "|" + first("SELECT COUNT(*) FROM PRODUCT WHERE SITEM_CODE LIKE 'TA%' AND SELLER_ID = ?", strId);
		default:
			return "N|Unknown service.";
		}
	}

	/** Download.do?ServiceName=WebPictureAtom&FileName=: a picture (icon, screenshot) a product names. */
	private synchronized void picture(Exchange exchange) throws Exception {
		String strName = StubServer.query(exchange).getOrDefault("FileName", "");
		InputStream in = strName.isEmpty() || first("SELECT SITEM_CODE FROM PRODUCT WHERE ? IN (ITEM_ICON, ITEM_SCRSHOT1, ITEM_SCRSHOT2, ITEM_SCRSHOT3, ITEM_SCRSHOT4)",
				strName).isEmpty() ? null : StoreServer.class.getResourceAsStream(s_strFolder + strName);
		if (in == null) {
			StubServer.answer(exchange, 404, new byte[0]);
			return;
		}
		try (in) {
			StubServer.answer(exchange, 200, in.readAllBytes());
		}
	}

	/** A DOWNLOAD_URL's parts: folder, file, number of files. */
	private static String[] file(String strDownloadUrl) {
		return strDownloadUrl.split("[$]");
	}

	/** The app's encoded texts: Base64 ('+' sent as '-') of the text with SecurityLib.encrypt and this key. */
	private static String decode(String strText, String strKey) {
		return SecurityLib.decrypt(new String(Base64.getDecoder().decode(strText.replace('-', '+')), StandardCharsets.UTF_8), strKey);
	}

	private static String field(MarketServiceParameter param, String strName) throws ReflectiveOperationException {
		Field field = MarketServiceParameter.class.getDeclaredField(strName);
		field.setAccessible(true);
		Object objValue = field.get(param);
		return objValue == null ? "" : objValue.toString();
	}

	/** The query's rows as a table of strings (null as ""). */
	private JBinDataTable table(String strSql, Object... aobjParams) throws SQLException {
		try (PreparedStatement statement = prepare(strSql, aobjParams); ResultSet rs = statement.executeQuery()) {
			JBinDataTable table = new JBinDataTable("T");
			table.colCount = rs.getMetaData().getColumnCount();
			table.colName = new String[table.colCount];
			table.colType = new String[table.colCount];
			table.colNullable = new boolean[table.colCount];
			for (int i = 0; i < table.colCount; i++) {
				table.colName[i] = rs.getMetaData().getColumnLabel(i + 1);
				table.colType[i] = "VARCHAR";
			}
			List<Object[]> alRows = new ArrayList<>();
			while (rs.next()) {
				Object[] arRow = new Object[table.colCount];
				for (int i = 0; i < table.colCount; i++)
					arRow[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
				alRows.add(arRow);
			}
			table.rowCount = alRows.size();
			table.rowData = alRows.toArray(new Object[0][]);
			return table;
		}
	}

	/** The first row (none: an empty array). */
	private String[] row(String strSql, Object... aobjParams) throws SQLException {
		JBinDataTable table = table(strSql, aobjParams);
		return table.rowCount == 0 ? new String[0] : Arrays.copyOf(table.rowData[0], table.colCount, String[].class);
	}

	/** The first value ("" when there is no row). */
	private String first(String strSql, Object... aobjParams) throws SQLException {
		String[] astrRow = row(strSql, aobjParams);
		return astrRow.length == 0 ? "" : astrRow[0];
	}

	private int update(String strSql, Object... aobjParams) throws SQLException {
		try (PreparedStatement statement = prepare(strSql, aobjParams)) {
			return statement.executeUpdate();
		}
	}

	private PreparedStatement prepare(String strSql, Object... aobjParams) throws SQLException {
		PreparedStatement statement = m_db.prepareStatement(strSql);
		for (int i = 0; i < aobjParams.length; i++)
			statement.setObject(i + 1, aobjParams[i]);
		return statement;
	}
}
