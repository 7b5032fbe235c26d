/*
 * Wraps the HTTP calls a client makes to a market or store web server, each building a query page,
 * posting it and returning the reply. Most calls go through the text overload of executeHttpPost.
 * The list and data calls send a serialized parameter object through the object overloads and read
 * one back. Class-wide static state is shared by every call: the base URLs, the store/market
 * switch, the locale suffix and the session ID. executeMarketLogin captures the session ID from
 * the reply headers, and setPropertyUrlConnection then sends it as a cookie on every later
 * request. executeHttpPost also leaves the header map of its last reply in objMap, and the login
 * reads it straight after its own post.
 */
package com.bralador.pqbos.service;

import android.util.Log;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.SecurityLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.application.LauncherDefine;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.param.DataServiceParameter;
import com.bralador.pqcore.param.MarketServiceParameter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public class MarketService {

	/**
	 * Empty until a login or setMarketSessionID fills it. While it is empty,
	 * setPropertyUrlConnection adds no Cookie header.
	 */
	protected static String m_strMarketSessionID = "";
	
	protected static boolean m_bMarketConnectStatus; //해당 존재 마켓과 connect 가 수립되었는지 여부
	protected static boolean m_bPortalConnectStatus; //PQ Language 포탈 connect 가 수립되었는지 여부
	private static boolean s_bUseStore; // 마켓 사용(false),   스토어 사용(true)

	private static String s_strAppMarket = "";
	/**
	 * Page names such as "Login.do?..." are appended to this directly, so it must already end with
	 * the path separator the server expects.
	 */
	private static String s_strMarketUrl = "";
	/**
	 * Base used instead of s_strMarketUrl for test apps: product IDs starting with "TA" in
	 * executeMarketPost, and the "TestAppList" service type in executeABCStorePost.
	 */
	private static String s_strTestMarketUrl = "http://storage.appstore.example/ups/";
	
	/**
	 * Appended to the list URLs built in executeMarketPost and executeABCStorePost. It stays empty
	 * for a Korean locale, so no language parameter is sent.
	 */
	private static String s_strLocaleEN = "";
	/**
	 * Header map of the most recent text-overload reply. executeMarketLogin reads it right after
	 * its own post and then sets it back to null; any text post made in between replaces it.
	 */
	private static Map<String, List<String>> objMap;
	
	private static int nPostPort;  
	private static int nSSLPort;

	/**
	 * Stores both base URLs first and then applies the locale. Because setLocaleEN only fills an
	 * empty suffix, a second init cannot switch an English suffix back to Korean.
	 */
	public static void initMarketService(String strMarketUrl, String strAppMarket, boolean bKRLocale) {
		s_strMarketUrl = strMarketUrl;
		s_strAppMarket = strAppMarket;
		setLocaleEN(bKRLocale);
	}
	
	public static void setUseStore(boolean bUseStore) {
		s_bUseStore = bUseStore;
	}
	
	public static boolean getUseStore() {
		return s_bUseStore;
	}

	/**
	 * The suffix is written at most once. For example, setLocaleEN(false) sets "&lo=EN", and a
	 * later setLocaleEN(true) leaves it unchanged, because the suffix is no longer empty.
	 */
	public static void setLocaleEN(boolean bKRLocale) {
		if (StringLib.isEmpty(s_strLocaleEN)) {
			if (!bKRLocale) {
				s_strLocaleEN = "&lo=EN";  //상태열 영문 처리
			}
		}
	}	
	
	public static void setMarketUrl(String strMarketUrl) {
		s_strMarketUrl = strMarketUrl;
	}

	public static void setTestMarketUrl(String strTestMarketUrl) {
		s_strTestMarketUrl = strTestMarketUrl;
	}
	
	public static String getMarketSessionID() {
		return m_strMarketSessionID;
	}
	/**
	 * Whatever is stored here is sent as a JSESSIONID cookie on every later request from this
	 * class.
	 */
	public static void setMarketSessionID(String strSessionID) {
		m_strMarketSessionID = strSessionID;
	}
	
	
	public static void setPortalConnectStatus(boolean bStatus) {
		m_bPortalConnectStatus = bStatus;
	}
	public static boolean isPortalConnectStatus() {
		return m_bPortalConnectStatus;
	}
	
	public static void setMarketConnectStatus(boolean bStatus) {
		m_bMarketConnectStatus = bStatus;
	}
	public static boolean isMarketConnectStatus() {
		return m_bMarketConnectStatus;
	}
	
	/**
	 * Sends the key request with no body and returns the raw reply text. It returns an empty
	 * string if the post fails or throws.
	 */
	private static String executeGetKey(){
		
		String strHttpPostResult = "";
		//-----------------------------------------------------------------
		//비밀번호 암호화용 키 요청           
		//-----------------------------------------------------------------
		try
		{
			String strPage = "Login.do?ServiceName=getKey";
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(s_strMarketUrl + strPage, contentType, "");
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
	}
	

	//-----------------------------------------------------------------
	//로그인           
	//-----------------------------------------------------------------
	public static boolean executePortalLogin(String strId, String strPWD, String strProject, String strDepCode)
	{
		boolean bResult;
		String strHttpPostResult = "";
		String strEncoding = "utf-8";
		
		// The key reply text is turned into an int through TypeX.toInt, and the password is
		// XOR-encrypted with that number before it is encoded. The key request therefore always
		// runs before the login request.
		strPWD = SecurityLib.xorEncrypt(strPWD, TypeX.toInt(executeGetKey()));
		
		try
		{
			// The encrypted password is Base64-encoded and each '+' is replaced with '-', so the
			// value survives in a query string. For example, "ab+c" becomes "ab-c". The user ID
			// and department code are inserted unencoded.
			String strPage = "?ServiceName=login&pn=wonderfulsoft&clk=wonderfulsoft&userId=" + strId +
					"&password=" + (new String(Base64.encodeBase64(strPWD.getBytes()), strEncoding)).replaceAll("[+]", "-") + 
					"&depCode=" + strDepCode + "&loginType=1";
			
			strPage = "Login.do" + strPage;
			
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(s_strMarketUrl + strPage, contentType, "");
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		bResult = false;
		// Only a reply that is exactly "Y" counts as success. An empty reply from a failed post,
		// or any other text, gives false.
		if((strHttpPostResult != null) && (strHttpPostResult.equals("Y"))) {
			bResult = true;
		}
		
		return bResult;
	}
	
	//-----------------------------------------------------------------
	//로그인           
	//-----------------------------------------------------------------
	public static boolean executeMarketLogin(String strId, String strPWD)
	{
		String strHttpPostResult  = "";
		String strEncoding = "utf-8";
		String strPage = "";
		
		// The store flag picks the servlet page. Both pages take the same three placeholders,
		// which are filled below with the service name, the ID and the encoded password.
		if(s_bUseStore) {
			strPage = "mbizstore.do?sn=%s" + "&id=%s" + "&pw=%s";
		} else {
			strPage = "mbizmarket.do?sn=%s" + "&id=%s" + "&pw=%s";
		}
		
		boolean bResult = false;
		try
		{
		    strPWD = SecurityLib.encrypt(strPWD, "YOUR_ENCRYPTION_KEY");
		        
		    // The password is first encrypted with SecurityLib.encrypt, then Base64-encoded with
		    // '+' mapped to '-', the same encoding setStringEncode applies.
		    strPage = String.format(strPage, "li", strId, 
		    		 (new String(Base64.encodeBase64(strPWD.getBytes()),strEncoding)).replaceAll("[+]", "-"));
		        
		    if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
		        
		    //-----------------------------------------------------------------
			//응답 헤더에서 세션 ID 확인           
			//-----------------------------------------------------------------
			String contentType = "text/html";
			// The reply body is not examined. Success depends only on the headers that this post
			// leaves in objMap, so the check below must follow this call directly.
			strHttpPostResult = executeHttpPost(s_strMarketUrl + strPage, contentType, "");
		    
			// Reads the first value under the header key "JSESSIONID". An empty value leaves the
			// stored session and the result unchanged.
			if(( objMap != null) && (objMap.get("JSESSIONID").size() > 0 )) {
				String strID = objMap.get("JSESSIONID").get(0);
				if(!StringLib.isEmpty(strID)) {
					setMarketSessionID(strID);
					bResult = true;
				}
				// Clearing the map keeps a later login from reusing headers from this reply.
				objMap = null;
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return bResult;
	}
	
	//-----------------------------------------------------------------
	//마켓 트레이드 요청
	//-----------------------------------------------------------------
	public static boolean executeTradeMarket(String strProductClass, String strProductID)
	{
		String strHttpPostResult = "";
		boolean bResult = false;
		
		try
		{
			String strPage = "mbizmarket.do?sn=td&pcl=%s&pid=%s";    
			strPage = String.format(strPage, strProductClass, strProductID);
			
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(s_strMarketUrl + strPage, contentType, "");
			
			// The reply must begin with "success". For example, "success:1" gives true, while
			// "fail success" has an index of 5 and gives false.
			if((strHttpPostResult != null) && (strHttpPostResult.indexOf("success") == 0)) {
				bResult = true;
			}
		
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return bResult;
	}
	
	//-----------------------------------------------------------------
	//버전체크 업데이트 확인
	//-----------------------------------------------------------------
	public static String executeMarketUpdateCheck(String strAppID, String strMarketLicense, String strVersion, String strCreateDate, String strAppMarket)
	{
		
		String strHttpPostResult  = "";
		String strPage = "mbizstore.do?sn=update&appid=%s&lic=%s&vs=%s&date=%s&OS_ENV=And";
		
		try
		{
			strPage = String.format(strPage, strAppID, strMarketLicense, strVersion, strCreateDate);
		    
		    if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
		       
			String contentType = "text/html";
			// Unlike the login calls, this one posts to the base URL passed in by the caller, not
			// to s_strMarketUrl. The dbname parameter is added only for the smart launcher.
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
	}
	
	//-----------------------------------------------------------------
	//마켓등록 파일 Count 값 Check
	//-----------------------------------------------------------------
	public static String executeMarketFileCheck(String strProductID, String strMarketLicense, String strAppMarket, String strMemberShipMarketID) {
		
		String strHttpPostResult  = "";
		String strPage = "mbizstore.do?sn=dlcnt&pid=%s&lic=%s&mid=%s&ta=%s";
		
		try {
			// The ta flag is "TRUE" when "TA" appears anywhere in the product ID, so both "TA01"
			// and "APP_TA01" set it. Otherwise it is sent empty, as "&ta=".
			strPage = String.format(strPage, strProductID, strMarketLicense, strMemberShipMarketID,
					(strProductID.contains("TA")? "TRUE" : ""));
			
			if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
		    
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return strHttpPostResult;
		
	}
	
	//-----------------------------------------------------------------
	//마켓 체크
	//-----------------------------------------------------------------
	public static String executeMarketCheck(String strAppID, String strCreateDate, String strAppMarket, String locals)
	{
		
		String strHttpPostResult  = "";
		String strPage = "mbizstore.do?sn=marketcheck&appid=%s";
		
		try
		{
			strPage = String.format(strPage, strAppID, strCreateDate);
		    
		    if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
		       
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
	}
	
	/**
	 * Posts the data-service request object to DataService.do under the market base URL. If no
	 * object comes back, it returns the request object it was given, so executeOpenX never
	 * receives null from this path.
	 */
	private static DataServiceParameter executePost(DataServiceParameter objDataServiceParameter){
						
		try {
			//-----------------------------------------------------------------
			//요청 및 응답데이터를 전송           
			//-----------------------------------------------------------------
			String contentType = "application/octet-stream";
			DataServiceParameter objDataServiceParameterTemp = executeHttpPost(s_strMarketUrl + "DataService.do", contentType, objDataServiceParameter);
			
			// A null reply comes from the object executeHttpPost whenever the connection or the
			// read fails.
			if(objDataServiceParameterTemp == null) {
				Log.e("DataService.executePost", "no result");
			}else{
				objDataServiceParameter = objDataServiceParameterTemp;
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return objDataServiceParameter;
	}
	
	//-----------------------------------------------------------------
	//실행데이터를 전송           
	//-----------------------------------------------------------------
	public static JBinDataTable executeOpenX(String strQuery, String strUniqueID, 
            int nDbIndex, String strModuleKey, boolean bLocal)throws PQRemoteException
	{
		JBinDataTable jbinTable = null;
		
		DataServiceParameter objDataServiceParameter = new DataServiceParameter("DataTable", strQuery, strUniqueID, nDbIndex, strModuleKey);
		DataServiceParameter objDataServiceParameterTemp = null;
		
		// The returned object is either the server's reply or the request itself. When the result
		// table is missing, the exception flag decides whether to throw or to return null.
		objDataServiceParameterTemp = executePost(objDataServiceParameter);
		jbinTable = objDataServiceParameterTemp.getResultDataTable();
		
		// With no table and no exception flag set, the method returns null without an error. With
		// the flag set, it throws, combining the server message with the localized text and " .
		// [Open X]".
		if(jbinTable == null) {
			//-----------------------------------------------------------------
			//통신상태 오류로서 에러메시지 출력               
			//-----------------------------------------------------------------
			if(objDataServiceParameterTemp.getIsOccurException()) {
				String strErr1 = objDataServiceParameterTemp.getExceptionMessage();
				
				String strErr2 = ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_12);
				
				throw PQRemoteException.create(DataService.class, strErr1, strErr2 + " . [Open X]");
			}
		}else
		{
			StringLib.trimEndTwoDimArray(jbinTable.rowData);
		}
		
		return jbinTable;
	}
	
	//-----------------------------------------------------------------
	//MarketServiceParameter를 전송           
	//-----------------------------------------------------------------
	public static JBinDataTable getMarketList(String strType, String strCondition,
			String strProductID, String strLicenseID, String strLaunch)throws PQRemoteException
	{
		JBinDataTable jbinTable = null;
		// This constructor call passes empty strings for the last two arguments, where the
		// getStoreList overloads pass the caller's cursor and order-by values.
		MarketServiceParameter objParam = new MarketServiceParameter(strType, strCondition, strProductID, strLicenseID, strLaunch, "", "");
		MarketServiceParameter objRecvParam = executeMarketPost(objParam);
		
		// executeMarketPost can return null after a failed post, so the table is read only from a
		// non-null reply.
		jbinTable = (objRecvParam == null) ? null : objRecvParam.getResultDataTable();
		
		if(jbinTable != null)
		{
			StringLib.trimEndTwoDimArray(jbinTable.rowData);
		}
		
		return jbinTable;
	}
	
	//-----------------------------------------------------------------
	//MarketServiceParameter를 전송           
	//-----------------------------------------------------------------
	private static MarketServiceParameter executeMarketPost(MarketServiceParameter objParam)throws PQRemoteException{

		MarketServiceParameter objMarketParameter = objParam;
		MarketServiceParameter objTemp = null;
		
		// The query is built in this order: page, fixed category, locale suffix. For example, with
		// the store on, an English locale and the smart launcher, the URL ends
		// "...&lo=EN&dbname=SMARTM". In market mode the dbname parameter is never added.
		String strHttpPostURL = "mbizmarket.do?sn=list&ca=모바일모델" + s_strLocaleEN; 
		if (s_bUseStore) {
			strHttpPostURL = "mbizstore.do?sn=list&ca=모바일모델" + s_strLocaleEN;
			if (LauncherDefine.isSmartLauncher()) {
				strHttpPostURL += "&dbname=SMARTM";
			}
		}
		try {
			// Only a product ID that starts with "TA" (index 0) is sent to the test base URL;
			// "APP_TA01" goes to the normal one.
			if(objParam.getProductID().indexOf("TA") == 0) {
				//테스트앱 CASE
				//웹서비스 전송 
				objTemp = executeHttpPost(s_strTestMarketUrl + strHttpPostURL, "application/octet-stream", objParam);
			}else {
				//일반앱 CASE
				//웹서비스를 통한 데이터 전송
				objTemp = executeHttpPost(s_strMarketUrl + strHttpPostURL, "application/octet-stream", objParam);
			}
			// This overwrites the request object with the reply, which is null if the post failed.
			// Only an IllegalStateException leaves the request object as the return value.
			objMarketParameter = objTemp;
			
		}catch(IllegalStateException ex) {
			
		}
		return objMarketParameter;
	}
	
	//-----------------------------------------------------------------
	//MarketServiceParameter를 전송           
	//-----------------------------------------------------------------
	private static MarketServiceParameter executeABCStorePost(MarketServiceParameter objParam, boolean bLibType)throws PQRemoteException{

		MarketServiceParameter objMarketParameter = objParam;
		
		// Same list URL as executeMarketPost. In store mode with the smart launcher it also adds
		// "&os=And", and "&at=BK" when bLibType is true. bLibType has no effect outside that
		// branch.
		String strHttpPostURL = "mbizmarket.do?sn=list&ca=모바일모델" + s_strLocaleEN; 
		if (s_bUseStore) {
			strHttpPostURL = "mbizstore.do?sn=list&ca=모바일모델" + s_strLocaleEN;
			if (LauncherDefine.isSmartLauncher()) {
				strHttpPostURL += "&dbname=SMARTM&os=And";
				
				if(bLibType) {
					strHttpPostURL += "&at=BK";
				}
				
			}
		}
		
		try {
			
			// The test base URL is chosen by the service type here, not by the product ID. Any
			// exception leaves the request object as the result, while a failed post returns null.
			if(objParam.getServiceType().equals("TestAppList")) {
				//테스트앱 CASE
				//웹서비스 전송
				objMarketParameter = executeHttpPost(s_strTestMarketUrl + strHttpPostURL, "application/octet-stream", objParam);
			}else {
				//일반앱 CASE
				//웹서비스 전송
				objMarketParameter = executeHttpPost(s_strMarketUrl + strHttpPostURL, "application/octet-stream", objParam);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return objMarketParameter;
	}
	
	//-----------------------------------------------------------------
	//MarketServiceParameter를 전송           
	//-----------------------------------------------------------------
	public static JBinDataTable getStoreList(String strType, String strCondition, String strProductID, String strLicenseID, 
			String strLaunch, String strCursor, String strOrderBy,  String strPRICE, boolean bLibType) throws PQRemoteException{
		
		JBinDataTable jbinTable = null;
		MarketServiceParameter objParam = new MarketServiceParameter(strType, strCondition, strProductID, strLicenseID, strLaunch, strCursor, strOrderBy, strPRICE);
		
		// This overload is the only caller of executeABCStorePost. The overload without bLibType
		// below goes through executeMarketPost and its product-ID routing instead.
		MarketServiceParameter objRecvParam = executeABCStorePost(objParam, bLibType);
		jbinTable = (objRecvParam == null) ? null : objRecvParam.getResultDataTable();
		
		if(jbinTable != null)
		{
			StringLib.trimEndTwoDimArray(jbinTable.rowData);
		}
		
		return jbinTable;
	}
	
	//-----------------------------------------------------------------
	//MarketServiceParameter를 전송           
	//-----------------------------------------------------------------
	public static JBinDataTable getStoreList(String strType, String strCondition, String strProductID, String strLicenseID, 
			String strLaunch, String strCursor, String strOrderBy,  String strPRICE) throws PQRemoteException {
		
		JBinDataTable jbinTable = null;
		MarketServiceParameter objParam = new MarketServiceParameter(strType, strCondition, strProductID, strLicenseID, strLaunch, strCursor, strOrderBy, strPRICE);
		// Routing follows the product ID's "TA" prefix, not the service type.
		MarketServiceParameter objRecvParam = executeMarketPost(objParam);
		
		jbinTable = (objRecvParam == null) ? null : objRecvParam.getResultDataTable();
		
		if(jbinTable != null) {
			StringLib.trimEndTwoDimArray(jbinTable.rowData);
		}
		
		return jbinTable;
	}
	
	//-----------------------------------------------------------------
	//스토어 등록 요청
	//-----------------------------------------------------------------
	public static String executeStoreRegister(String strServiceType, String strAppID, String strUserID, String nPonit, String strTitle, String strDescript, String strAppMarket, String strMemberShipMarketID) {
		
		String strHttpPostResult  = "";
		// This variant adds the mid parameter. The overload below sends the same request without
		// it. The values are inserted into the query unencoded.
		String strPage = "mbizstore.do?sn=se&st=%s&pid=%s&ui=%s&po=%s&ti=%s&de=%s&mid=%s";
		
		try
		{
			strPage = String.format(strPage, strServiceType, strAppID, strUserID, nPonit, strTitle, strDescript, strMemberShipMarketID);
		    
		    if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
		        
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
		
	}
	
	//-----------------------------------------------------------------
	//스토어 등록 요청
	//-----------------------------------------------------------------
	public static String executeStoreRegister(String strServiceType, String strAppID, String strUserID, String nPonit, String strTitle, String strDescript, String strAppMarket) {
		
		String strHttpPostResult  = "";
		String strPage = "mbizstore.do?sn=se&st=%s&pid=%s&ui=%s&po=%s&ti=%s&de=%s";
		
		try
		{
			strPage = String.format(strPage, strServiceType, strAppID, strUserID, nPonit, strTitle, strDescript);
		    
		    if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
		        
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
		
	}
	
	//-----------------------------------------------------------------
	//스토어 Id Check
	//-----------------------------------------------------------------
	public static String executeUserIDCheck(String strServiceType, String strUserID, String strAppMarket) {
		
		String strHttpPostResult  = "";
		String strPage = "mbizstore.do?sn=se&st=%s&ui=%s";
		
		try
		{
			strPage = String.format(strPage, strServiceType, strUserID);
		    
		    if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
		        
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
		
	}
	
	//-----------------------------------------------------------------
	//스토어 Join
	//-----------------------------------------------------------------
	public static String executeUserJoin(String strServiceType, String strAppMarket, String strUserID,
			String strPass, String strUserName, String strMobilePhnum, String strTelecomm, String strCompany, 
			String strDepartment, String strAddress, String strIndustry, String strJob, String strInterest,
			String strOInteres, String strDeviceID) {
		
		String strHttpPostResult  = "";
		String strPage = 
				"mbizstore.do?sn=se&st=%s&ui=%s&pw=%s&un=%s&mp=%s&tc=%s&co=%s&dp=%s&ad=%s&ds=%s&jo=%s&in=%s&oi=%s&did=%s";
		
		try {
			strPage = String.format(strPage, strServiceType, strUserID, strPass, strUserName, strMobilePhnum, strTelecomm, strCompany, strDepartment, 
					strAddress, strIndustry, strJob, strInterest, strOInteres, strDeviceID);
			
			if(LauncherDefine.isSmartLauncher()) {
			    strPage += "&dbname=SMARTM";
			}
			
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return strHttpPostResult;
	}
	
	//-----------------------------------------------------------------
	//스토어 사용자  유료결재 권한 Check
	//-----------------------------------------------------------------
	public static String executePayCheck(String strServiceType, String strAppMarket, String strUserID, String strProductID)
	{

		String strHttpPostResult  = "";
		String strPage = "mbizstore.do?sn=se&st=%s&ui=%s&pid=%s";
		
		try
		{
			strPage = String.format(strPage, strServiceType, strUserID, strProductID);
		    
		    if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
		        
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
	}
	
	//-----------------------------------------------------------------
	//스토어 무료 결재
	//-----------------------------------------------------------------
	public static String executeFreePay(String strServiceType, String strAppMarket, String strProductID, String strUserID, String strSellerID,
			String strMemberShipMarketID) {
		
		String strHttpPostResult = "";
		String strPage = "mbizstore.do?sn=marketcheck&st=%s&pid=%s&id=%s&si=%s&mid=%s";
		
		try {
			strPage = String.format(strPage, strServiceType, strProductID, strUserID, strSellerID, strMemberShipMarketID);
			
			if(LauncherDefine.isSmartLauncher()) {
			    strPage += "&dbname=SMARTM";
			}
			
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return strHttpPostResult;
		
	}
	
	//-----------------------------------------------------------------
	//스토어 IMEI Check
	//-----------------------------------------------------------------
	public static String executeIMEICheck(String strServiceType, String strAppMarket, String strAppID, String strPhoneNumbe)
	{
		String strHttpPostResult  = "";
		String strPage = "mbizstore.do?sn=marketcheck&st=%s&appid=%s&did=%s";
		
		try
		{
			strPage = String.format(strPage, strServiceType, strAppID, strPhoneNumbe);
		    
		    if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
		        
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
	}
	
	//-----------------------------------------------------------------
	//스토어 기기 등록
	//-----------------------------------------------------------------
	public static String executeDeviceRegister(String strServiceType, String strAppMarket, String strID, String strPW, String strPhoneNumbe) {
		
		String strHttpPostResult = "";
		String strPage = "mbizstore.do?sn=marketcheck&st=%s&id=%s&pw=%s&did=%s";
		
		try{
			// Only the password goes through setStringEncode. The ID and device value are placed
			// into the query as passed.
			strPage = String.format(strPage, strServiceType, strID, setStringEncode(strPW), strPhoneNumbe);
		    
		    if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
		        
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
	}
	
	//-----------------------------------------------------------------
	//스토어 테스트 앱 삭제 로직
	//-----------------------------------------------------------------
	public static String executeDeleteTestApp(String strServiceType, String strAppMarket, String strProductID)
	{

		String strHttpPostResult  = "";
		String strPage = "mbizstore.do?sn=se&st=%s&pid=%s";
		
		try
		{
			strPage = String.format(strPage, strServiceType, strProductID);
		    
		    if(LauncherDefine.isSmartLauncher()) {
		    	strPage += "&dbname=SMARTM";
		    }
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
		
	}
	
	//-----------------------------------------------------------------
	//스토어 마이룸 Count
	//-----------------------------------------------------------------
	public static String executeMyRoomCount(String strServiceType, String strAppMarket, String strID) {
		
		String strHttpPostResult = "";
		String strPage = "mbizstore.do?sn=marketcheck&st=%s&id=%s";
		
		try {
			strPage = String.format(strPage, strServiceType, strID);
			
			if(LauncherDefine.isSmartLauncher()) {
				// 조건절에 들어가는 작은따옴표 이스케이프
				String strEscID = (strID == null) ? null : strID.replace("'", "''");
				// The condition is built and then has its spaces replaced. For example, ID
				// "o'neil" yields "&co=AND%20USER_ID='o''neil'" after "&dbname=SMARTM&os=And". The
				// condition is added only for the smart launcher.
				strPage += "&dbname=SMARTM&os=And" + getURLEncode(String.format("&co=%s", "AND USER_ID='" + strEscID + "'"));
			}
			
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(strAppMarket + strPage, contentType, "");

		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
	}
	
	//---------------------------------------------------
	//Contents를 암호화 시키는 로직
	//암호화가 필요시 사용될 수 있다
	//---------------------------------------------------
	private static String setStringEncode(String strOriginalContents) {
		
		String strEncoding = "utf-8";
		// Encrypts with SecurityLib.encrypt before the Base64 step. This is the same transform
		// executeMarketLogin applies to its password.
		String strPWD = SecurityLib.encrypt(strOriginalContents, "YOUR_ENCRYPTION_KEY");
		
		try {
			// The bytes come from the platform default charset, and the Base64 text is decoded as
			// UTF-8. If that decode throws, the encrypted text is returned without Base64 and only
			// the '+' replacement is applied.
			strPWD = new String(Base64.encodeBase64(strPWD.getBytes()),strEncoding);
		} catch(UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		
		// '+' is mapped to '-' so it is not read as a space in the query. For example, "Zm9v+YmFy"
		// becomes "Zm9v-YmFy".
		return strPWD.replaceAll("[+]", "-");
	}
	
	/**
	 * Only spaces are replaced with "%20". Quotes, '&' and '=' pass through unchanged, which is
	 * why the caller builds the whole "&co=..." fragment before calling this.
	 */
	private static String getURLEncode(String strURL) {
		// "?" (물음표) 기호가 있을 경우 다시 처리를 해야한다. 
		return strURL.replaceAll(" ", "%20"); 
	}

	
	/**
	 * Sends the market key to IniMarket.do under the market base URL. It returns the reply text,
	 * or an empty string on failure.
	 */
	public static String executeIniMaket(String strMarketKey) {
		
		String strHttpPostResult  = "";
		
		try
		{
			String strPage = "IniMarket.do?marketKey=%s";   
			strPage = String.format(strPage, strMarketKey);
		    
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(s_strMarketUrl + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
		
	}
	
	/**
	 * Sends the P_OID value on the "test" page under the market base URL and returns the reply
	 * text, or an empty string on failure.
	 */
	public static String executeRreturn(String strPOID) {
		
		String strHttpPostResult  = "";
		try
		{
			String strPage = "test?P_OID=%s";   
			strPage = String.format(strPage, strPOID);
		    
			String contentType = "text/html";
			strHttpPostResult = executeHttpPost(s_strMarketUrl + strPage, contentType, "");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return strHttpPostResult;
		
	}
	
	
	
	/**
	 * Text overload: it opens the connection, applies the shared headers, optionally writes a
	 * body, reads the whole reply as a string and records the reply headers in objMap.
	 */
	public static String executeHttpPost(String strUrl, String contentType, String strData)
	{
		String strResult = "";
		
		InputStream in = null;
		ByteArrayOutputStream bo = null;
		
		URL url;
		URLConnection urlConnection = null;           
		
		try{
			url = new URL(strUrl);
	        
			urlConnection = (HttpURLConnection) url.openConnection();  
	        setPropertyUrlConnection(urlConnection, getMarketSessionID(), contentType);
	        
			//-----------------------------------------------------------------
			//데이터 전송과 응답           
			//-----------------------------------------------------------------
			if(StringLib.isEmpty(strData) == false) {
				// A body is written only for non-empty data, and then as a serialized String
				// object, not raw text. Every call in this class passes an empty string, so none
				// of them writes a body.
				sendRequest((HttpURLConnection)urlConnection, strData);
			}
			
			in = urlConnection.getInputStream();
			
			// Headers are captured only after getInputStream succeeds, so a failed request leaves
			// objMap holding the previous reply's headers.
			objMap = urlConnection.getHeaderFields();
			
			bo = new ByteArrayOutputStream();
		    // The reply is read in chunks of up to 16384 bytes until read returns -1, so replies
		    // of any length are collected whole.
		    byte[] buffer = new byte[16384];
		    
		    int r = 0;
		    while( (r = in.read(buffer)) != -1){
		        bo.write(buffer, 0, r);
		    }
		    
		    bo.flush();
		    // Decoded with the platform default charset.
		    strResult = new String(bo.toByteArray());
			
		    in.close();
			( (HttpURLConnection) urlConnection).disconnect();
			
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// strResult is assigned only after the full read, so any IOException, including a timeout,
		// yields an empty string, never a partial reply.
		return strResult;
		
	}
	
	/**
	 * Object overload for list requests: it serializes the parameter as the request body and
	 * deserializes a MarketServiceParameter from the reply. It returns null if the connection
	 * fails or the reply cannot be read.
	 */
	public static MarketServiceParameter executeHttpPost(String strUrl, String contentType, MarketServiceParameter objData) {
		
		InputStream in = null;
		
		URL url;
		URLConnection urlConnection = null;           
		
		MarketServiceParameter objParam = null;
		
		try{
			
			url = new URL(strUrl);
	        urlConnection = (HttpURLConnection) url.openConnection();
	  
	        setPropertyUrlConnection(urlConnection, getMarketSessionID(), contentType);
	        
			//-----------------------------------------------------------------
			//데이터 전송과 응답           
			//-----------------------------------------------------------------
			sendRequest((HttpURLConnection)urlConnection, objData);
	        
			in = urlConnection.getInputStream();
			
			MarketServiceResponseHandler obj = new MarketServiceResponseHandler();
			// Uses the stream overload of the handler, which swallows its own errors, so a reply
			// that cannot be deserialized gives null rather than an exception.
			objParam = obj.handleResponse(in);
			
			
			in.close();
			( (HttpURLConnection) urlConnection).disconnect();
			
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return objParam;
		
	}
	
	/**
	 * Object overload for DataService.do. It works like the market overload but uses
	 * DataServiceResponseHandler and returns null on IOException.
	 */
	public static DataServiceParameter executeHttpPost(String strUrl, String contentType, DataServiceParameter objData){

		InputStream in = null;
		
		URL url;
		URLConnection urlConnection = null;           
		
		DataServiceParameter objParam = null;
		
		try{
			
			url = new URL(strUrl);
	        urlConnection = (HttpURLConnection) url.openConnection();
	  
	        setPropertyUrlConnection(urlConnection, getMarketSessionID(), contentType);
	        
			//-----------------------------------------------------------------
			//데이터 전송과 응답           
			//-----------------------------------------------------------------
			sendRequest((HttpURLConnection)urlConnection, objData);
	        
			in = urlConnection.getInputStream();
			
			DataServiceResponseHandler obj = new DataServiceResponseHandler();
			objParam = obj.handleResponse(in);
			
			
			in.close();
			( (HttpURLConnection) urlConnection).disconnect();
			
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return objParam;
		
	}
	
	/**
	 * Applies the same setup to every request: caching, fixed User-Agent and Content-Type, an
	 * optional session cookie, timeouts and input/output enabled. It must run before any output is
	 * opened or the reply is read.
	 */
	private static void setPropertyUrlConnection(URLConnection urlConnection, String strID, String contentType) {
		
		//-----------------------------------------------------------------
		//연결을 위한 초기화 설정           
		//-----------------------------------------------------------------
        urlConnection.setUseCaches(true);      
        urlConnection.setRequestProperty("User-Agent",  "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)"); 
        urlConnection.setRequestProperty("Content-Type",contentType);            
        
     	//-----------------------------------------------------------------
		//세션을 유지하기 위하여 최초 세션아이디를 통한 재설정   
		//-----------------------------------------------------------------
        if(StringLib.isEmpty(strID) == false)  { 
            // The stored session ID is what keeps later requests in the session that
            // executeMarketLogin started.
            urlConnection.setRequestProperty("Cookie", "JSESSIONID=" + strID); 
        }
        //-----------------------------------------------------------------
		//연결 및 응답시간 설정  
		//-----------------------------------------------------------------
        urlConnection.setConnectTimeout(100000);//milisecond
        // Both the connect and read timeouts are 100000 ms, which is 100 seconds. A timeout
        // surfaces as SocketTimeoutException and is caught by the post methods.
        urlConnection.setReadTimeout(100000);   //milisecond
        
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
	
	}

	public static URL createURLobj(URL objOldURL, int portNumber){
		URL objURL = null;
		try{
			//-----------------------------------------------------------------
			//타입 SSL/http 에 따라 URL 객체를 변경한다            
			//-----------------------------------------------------------------			
			objURL = new URL(objOldURL.getProtocol(), objOldURL.getHost(), 
					         portNumber, objOldURL.getFile());
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return objURL;
	}
	
	/**
	 * Turns a reply body into a MarketServiceParameter through ServiceObjectInputStream. Both
	 * overloads return null on any exception instead of throwing.
	 */
	private static class MarketServiceResponseHandler implements ResponseHandler<MarketServiceParameter>{

		@Override
		public MarketServiceParameter handleResponse(HttpResponse obj)  {
			
			HttpEntity httpEntity = obj.getEntity();
			
			InputStream in = null;
			MarketServiceParameter objData = null;
			
			try {
				in = httpEntity.getContent();
				
				BufferedInputStream objBufferedInputStream = new BufferedInputStream(in);
				// The entity stream is buffered before it is read as one serialized object. A read
				// error or a wrong type is swallowed and gives null.
				objData = (MarketServiceParameter) new ServiceObjectInputStream(objBufferedInputStream).readObject();
				
			}catch(Exception e){
				
			}
			return objData;
		}
	
		/**
		 * Stream overload used by executeHttpPost, which already holds the connection's input
		 * stream and has no HttpResponse.
		 */
		public MarketServiceParameter handleResponse(InputStream objStream) {
			InputStream in = null;
			MarketServiceParameter objData = null;
			
			try {
				
				in = objStream;
				
				BufferedInputStream objBufferedInputStream = new BufferedInputStream(in);
				objData = (MarketServiceParameter) new ServiceObjectInputStream(objBufferedInputStream).readObject();
				
			}catch(Exception e){
				
			}
			return objData;
		}
	}
	
	/**
	 * Serializes one object into the request body. The stream is closed in finally, which flushes
	 * the buffered bytes to the connection before the caller asks for the reply.
	 */
	private static void sendRequest(HttpURLConnection objURLConnection, Object objRequest){
		
		ObjectOutputStream objOutStream = openOutputStream(objURLConnection);
		try{
			objOutStream.writeObject(objRequest);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Without this close, buffered serialized bytes could stay unsent when getInputStream
			// is called.
			closeOutputStream(objOutStream);
		}
	}

	/**
	 * Stacks an ObjectOutputStream on a buffered connection output stream. It returns null if the
	 * output stream cannot be opened, and the IOException is only printed.
	 */
	private static ObjectOutputStream openOutputStream(HttpURLConnection objURLConnection){
		ObjectOutputStream objOutStream = null;
		try{
			OutputStream objStream = objURLConnection.getOutputStream();
			if(objStream != null){
				BufferedOutputStream objBufferedOutputStream = new BufferedOutputStream(objStream);
				objOutStream = new ObjectOutputStream(objBufferedOutputStream);
			}			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return objOutStream;
	}

	/**
	 * Accepts null, so sendRequest can call it in finally even when opening the stream failed.
	 */
	private static void closeOutputStream(ObjectOutputStream objInStream){
		if(objInStream != null){
			try {
				objInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
