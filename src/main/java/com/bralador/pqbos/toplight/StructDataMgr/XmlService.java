/*
 * Sends a request described by a StructDataObject over HTTP and binds the XML reply back into
 * script variables. executeService chooses a relayed POST or a direct GET or POST from the request
 * type, builds the body with getSendParameterObject, and hands a non-empty reply through
 * trimReceiveCookie to bindingResponseService. handleString parses the reply into a DOM, retrying
 * once with renamed Hangul tag names, and the bindingXmlObject family walks the DOM by dotted
 * path, matching nodes against receive nodes and storing values and attributes through
 * setValueOfVariable, with a row index for array content. After binding, the SUMINFO totals of
 * every browse are rebuilt, and the row counter fields plus m_strResult keep state between calls
 * on the same instance.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import android.text.Html;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.HttpClientInfo;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.library.NetworkLib;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.service.HttpSSLClient;
import com.bralador.pqbos.topatom.Browse;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.control.BrowseofAtom;
import com.bralador.pqbos.topatom.extra.SumInfoManager;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.IStructDataNode;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.MapEntry;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlService extends StructDataService {

	/**
	 * Text most recently given to the DOM parser; getBodyValue parses it again with a pull parser,
	 * so it has to be assigned before bindingXmlObject runs, which handleString does in both of
	 * its parse paths.
	 */
	private String m_strResult = "";
	/**
	 * Next row number for array binding, shared by every bindingXmlArrayObject call on this
	 * instance; it returns to 0 only when the parent key differs from m_strParentKey.
	 */
	private int m_nRowIndex = 0; 
	/**
	 * Key of the last array parent bound; an equal key on the next array call makes row numbering
	 * continue from m_nRowIndex instead of restarting.
	 */
	private String m_strParentKey = "";
	private boolean m_bEncodingHtml = false;
	
	public XmlService(LightJDoc objDoc) {
		super(objDoc);
	}

	@Override
	public Object executeService(StructDataObject structData) {
		
		// With an open API set, request types 1 and 0 become -1 and -2 so they take the direct
		// branch; every value of 0 or more is relayed. Example: type 1 without an open API stays 1
		// and is relayed, and type 2 stays 2 even with an open API.
		int nRequestType = structData.getExtEnv(m_resR).getRequestType();
		if (null != structData.getExtEnv(m_resR).getOpenAPI()) {
			if (nRequestType == 1) {
				nRequestType = -1;
			} else if (nRequestType == 0) {
				nRequestType = -2;
			}
		}

		String strResult = "";
		if (-1 < nRequestType) {
			
			// 중계 서버 경유: 요청 파라미터는 Base64로 전달하고 쿠키는 구분자 뒤에 붙인다
			String strEncoding = structData.getExtEnv(m_resR).getEncoding();		
			String strRequestUrl = structData.getMbizRequestURL();
			String strRequestAction = structData.getMbizRequestParam();
			String strRequestParam = this.getRequestParameters(structData);
			String strContentType = structData.getExtEnv(m_resR).getContentType();
			// The relay receives the content type as a query parameter; send struct type 2 forces
			// form encoding because getSendParameterObject then produces text instead of XML.
			String strHeader = "&_ct=" + strContentType;
			if (structData.getExtEnv(m_resR).getSendStructType() == 2) {
				strHeader =  "&_ct=application/x-www-form-urlencoded";				
			}			
			String strCookie = this.getRequestCookie(structData);						
			String strRequestParamBase64 = "";
			try {
				// Base64 output contains only ASCII, so decoding it as UTF-8 gives exactly the
				// encoded characters; the raw parameters are used only if that charset were
				// unavailable.
				byte[] baMyByteArray = Base64.encodeBase64(strRequestParam.getBytes());  
	            strRequestParamBase64 = new String(baMyByteArray, "utf-8");
			} catch (UnsupportedEncodingException e) {
				strRequestParamBase64 = strRequestParam; 
			}
				
			String strSendParam = this.getSendParameterObject(structData, strEncoding);
			String strSendData = strSendParam;
			if (!StringLib.isEmpty(strCookie)) {
				// The cookie goes inside the body after a fixed separator, so the receiving side
				// has to split on that exact text; an empty cookie leaves the body as the
				// parameters alone.
				strSendData = strSendParam + "-----w-o-n-d-e-r-f-u-l-s-o-f-t-----" + strCookie;
			}
			
			// The action string supplies its own key because the encoded parameters follow it
			// directly. Example: action "a=" with parameters "x=1" gives "url?a=eD0x&_ct=text/xml"
			// when the content type is text/xml.
			String strRequestURL = strRequestUrl + "?" + strRequestAction + strRequestParamBase64 + strHeader;	
			// A null cookie and null header list mean no Cookie header and no extra headers are
			// sent; the cookie travels only in the body.
			strResult = this.executeHttpPostActionString(strRequestURL, strSendData, null, "text/xml", null);
			// This log shows the plain parameters and send body, not the Base64 query that was
			// actually sent.
			Log.i("XmlService : ", "executeHttpPostAction : " + strRequestUrl + "?" + strRequestAction + strRequestParam + strHeader + strSendParam + " 암호화전");			
			
		} else {
			
			// 직접 연결 (-1: GET, -2: POST)
			String strEncoding = structData.getExtEnv(m_resR).getEncoding();
			String strRequestURL = this.getRequestURL(structData);
			String strRequestParam = this.getRequestParameters(structData);
			String strContentType = structData.getExtEnv(m_resR).getContentType();
			ArrayList<String[]> requestHeaderList = this.getRequestHeaders(structData);

			// indexOf greater than 0 matches "login.do" anywhere after the first character;
			// clearing the shared cookie first means a login request carries no earlier session
			// cookie.
			if(strRequestURL.indexOf("login.do") > 0) {
				ms_strCookie = "";
			}

			String strCookie = ms_strCookie; 
			
			// Parameters go into the query string for both GET and POST; a POST body comes
			// separately from getSendParameterObject.
			if (strRequestParam.length() > 0) {
				strRequestURL = strRequestURL + "?" + strRequestParam;
			}			
			
			if (-1 == nRequestType) {
				if (StringLib.isEmpty(strContentType)) {
					strContentType = "text/html";
				}
				// GET defaults to text/html only when no content type is configured; the header
				// list from getRequestHeaders is applied after the defaults and can override them.
				strResult = this.executeHttpGetActionString(strRequestURL, strCookie, strContentType, requestHeaderList);
			} else if (-2 == nRequestType) {
				
				if (StringLib.isEmpty(strContentType)) {
					strContentType = "application/x-www-form-urlencoded";
				}	
				
				String strSendParam = this.getSendParameterObject(structData, strEncoding);
				// Unlike the relay branch, the direct POST sends the shared cookie as a Cookie
				// header and uses the configured or form content type.
				strResult = this.executeHttpPostActionString(strRequestURL, strSendParam, strCookie, strContentType, requestHeaderList);
				Log.i("XmlService : ", "RequestType.POST : " + strRequestURL + "?" + strContentType + strSendParam + " 다이렉트연결");
			}
		}
		
		// Every failure path of the HTTP helpers returns "", so a failed call skips binding and
		// variables keep their previous values.
		if (!StringLib.isEmpty(strResult)) {
			Log.i("XmlService : ", "strResult : " + strResult);
			
			// Binding parses the string returned by trimReceiveCookie, and that same trimmed
			// string becomes the return value of executeService.
			strResult = this.trimReceiveCookie(structData, strResult);
			this.bindingResponseService(structData, strResult);
		}
		
		return strResult;
	}
	
	@Override
	public Object bindingResponseService(StructDataObject structData, String strResult) {

		// Binding errors are logged inside handleString and never thrown, so the caller gets null
		// whether or not parsing succeeded.
		handleString(structData, strResult);		
			
		return null;
	}
	
	/**
	 * Walks m_strResult with a namespace-aware pull parser and returns the text of the first TEXT
	 * event seen while the latest start tag is Body, body, termsCtt, content or cntns_bdtxt_cont.
	 * Because xmlTagName keeps the latest start tag, the match is always the first such tag in the
	 * whole document, not the node setStructValue is handling. Returns "" when nothing matches or
	 * parsing fails.
	 */
	private String getBodyValue(){
		String BodyValue = "";
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput( new StringReader ( m_strResult ) );
			int eventType = xpp.getEventType();
			String xmlTagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
		         if(eventType == XmlPullParser.START_TAG) {
		        	 xmlTagName = xpp.getName();
		     }
            else if(eventType == XmlPullParser.TEXT) {   				
                if (xmlTagName.equals("Body") || xmlTagName.equals("body") 
                       || xmlTagName.equals("termsCtt") || xmlTagName.equals("content")
                       || xmlTagName.equals("cntns_bdtxt_cont")) {
                    BodyValue = xpp.getText();
                    // Breaking here keeps only the first text chunk; a later TEXT event in the
                    // same tag is not appended.
                    break;
                }
            }
		        	 
		         eventType = xpp.next();
			}
		} catch (MalformedURLException e) {
			 e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return BodyValue;
	}
	
	/**
	 * Parses the reply into a DOM and binds it; for any exception other than the three caught
	 * first, it retries once after renaming tags whose names contain Hangul to Koritem
	 * placeholders, recording each original name in the inherited data map.
	 */
	@SuppressWarnings("resource")
	private void handleString(StructDataObject structData, String strResult) {

        InputStream objReturn;
        String strXml = strResult;
        
        try {
        	
			// html인코딩무시처리
			if (structData.getExtEnv(m_resR).getEncodingHtml() != null
					&& structData.getExtEnv(m_resR).getEncodingHtml().equals(
							"true")) {
				// Html.fromHtml renders the reply as HTML and keeps only its text, so XML that
				// arrives entity-escaped, such as &lt;row&gt;, becomes real markup the DOM parser
				// can read.
				strXml = Html.fromHtml(strResult).toString();
			}			
        	// The string is encoded as UTF-8 before parsing; the parser then reads the bytes
        	// according to the document's own declaration or its default.
        	objReturn = new ByteArrayInputStream(strXml.getBytes("UTF-8"));
        	
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(objReturn);
			
			// Assigned only after a successful parse, so getBodyValue always re-reads the same
			// text the DOM was built from.
			m_strResult = strXml;
			this.bindingXmlObject(structData, document);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			LogWriterLib.writeQueryLog("WebService", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			LogWriterLib.writeQueryLog("WebService", e.getMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			LogWriterLib.writeQueryLog("WebService", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("XmlService", "Has NonAscII tag in Xml data");
			LogWriterLib.writeQueryLog("WebService", e.getMessage());
			try{
				Log.i("XmlService", "Changing tag value in to ASCII");
				String intrStr = strXml;
				String returnStr = intrStr;
				
				// A new map replaces any earlier one, so placeholder names are numbered from
				// scratch for each reply.
				data = new HashMap<String, String>();
				
				String asciiValue = "";
				int tagCount = 1;
				
				// 한글 태그명을 Koritem{n} 으로 치환하고 원래 이름은 data 에 보관한다
				do{
					int[] tagSizes = {0,0};
					tagSizes[0] = intrStr.indexOf("<");
					if(tagSizes[0] == -1){
						break;
					}
					intrStr = intrStr.substring(tagSizes[0]+1);
					tagSizes[1] = intrStr.indexOf(">");
					// A '<' with no '>' after it makes indexOf return -1 and substring throw; the
					// outer catch for e2 then logs the failure and nothing is bound.
					asciiValue = intrStr.substring(0, tagSizes[1]);
					if(asciiValue.matches(".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*")){
						while(data.containsKey("Koritem"+tagCount)){
							tagCount++;
						}
						returnStr = returnStr.substring(0, tagSizes[0]) + returnStr.substring(tagSizes[0]).replaceAll(asciiValue+">", "Koritem"+tagCount+">");
						intrStr = intrStr.replaceAll(asciiValue+">", "Koritem"+tagCount+">");
						data.put(("Koritem"+tagCount), asciiValue);
					} else if(asciiValue.equals("item")){
						tagCount=1;
					}
				}while(true);
				// The renamed text is parsed again and becomes m_strResult, so getBodyValue and
				// every receive path see the Koritem names rather than the originals.
				ByteArrayInputStream objReturn2  = new ByteArrayInputStream(returnStr.getBytes("UTF-8"));
				
				DocumentBuilderFactory dbf2 = DocumentBuilderFactory.newInstance();
				DocumentBuilder db2 = dbf2.newDocumentBuilder();
				Document document2 = db2.parse(objReturn2);
				
				m_strResult = returnStr;
				this.bindingXmlObject(structData, document2);
				
			} catch (Exception e2){
				Log.e("XmlService", "unable to parse File.");
			}
			Log.i("xmlPull", strResult);				
		}
	}
	
	/**
	 * Reads the whole stream line by line with the platform charset, ending every line with "\n",
	 * so line endings are normalized and a trailing newline is added. The reader is closed before
	 * binding, and the text passes through trimReceiveCookie and bindingResponseService exactly as
	 * executeService's reply does.
	 */
	protected void handleStream(StructDataObject structData,InputStream objReturn) {

        try {
        	
        	String inputStreamString = "";
        	
            BufferedReader in = new BufferedReader(new InputStreamReader(objReturn));
			String line = "";
            while ((line = in.readLine()) != null) {
            	
            	inputStreamString += line + "\n";
            }
            in.close();
        	
            // 서비스 리턴 로그
            LogWriterLib.writeQueryLog("WebService", inputStreamString);
            
			// xml 연결User_Cookie 제거 처리
            inputStreamString = this.trimReceiveCookie(structData, inputStreamString);
			Log.i("RfcService : ","strResult : " +inputStreamString);
			
			this.bindingResponseService(structData, inputStreamString);
        	
        } catch (IOException e) {
			e.printStackTrace();
			LogWriterLib.writeQueryLog("WebService", e.getMessage());
		}
	}
       
	/**
	 * Posts strParam through the shared client from HttpClientInfo and returns the body decoded as
	 * UTF-8 for status 200 or 201; any other status or exception shows a toast and returns "".
	 */
	protected String executeHttpPostActionString(String szUrl, String strParam, String strCookie,
			String strContentType, ArrayList<String[]> requestHeaderList) {
		
        DefaultHttpClient client = HttpClientInfo.getHttpClient();      
		HttpSSLClient sslclient = new HttpSSLClient(client.getParams());
		
		String strUrl = szUrl;
		// A non-null URL from HttpSSLClient replaces szUrl entirely, including its query string.
		if (sslclient.getUrl() != null) {
			strUrl = sslclient.getUrl();			
		}

		client.getParams().setParameter("http.protocol.cookie-policy", CookiePolicy.BROWSER_COMPATIBILITY);
		
		HttpPost httpPost = new HttpPost(strUrl);
		httpPost.setHeader("Content-Type", strContentType);
		if (strCookie != null && strCookie.length() > 0) {
			httpPost.setHeader("Cookie", strCookie);  
		}
		if (requestHeaderList != null) {
			// Entries that are not exactly two strings are skipped; setHeader replaces an earlier
			// header of the same name, so list entries can override Content-Type or Cookie.
			for (String[] header : requestHeaderList) {
				if (header.length == 2) {
					httpPost.setHeader(header[0], header[1]);
				}
			}
		}
		
		ByteArrayEntity objByteEntity;
		// getBytes uses the platform default charset, UTF-8 on Android.
		objByteEntity = new ByteArrayEntity(strParam.getBytes());
		httpPost.setEntity(objByteEntity);

		HttpResponse response;
		try {
			response = client.execute(httpPost);

			final int nResult = response.getStatusLine().getStatusCode();
			// 200 or 201 with no entity breaks out and returns ""; 404 and 500 get their own
			// messages, and every other status shows the no-network message or a generic one
			// depending on connectivity.
			switch (nResult) {
			case HttpStatus.SC_OK:
			case HttpStatus.SC_CREATED:
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					return EntityUtils.toString(entity, "utf-8");
				}
				break;
			case HttpStatus.SC_NOT_FOUND:
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_xmlservice_1),
						Toast.LENGTH_LONG).show();
				break;
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_xmlservice_2),
						Toast.LENGTH_LONG).show();
				break;
			default:
				if (!NetworkLib.isEnableNetworkService(m_objDoc.getActivityCtx())) {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_developeractivity_4),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_xmlservice_3),
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Toast.makeText(
					this.m_objDoc.getActivityCtx(),
					this.m_objDoc.getActivityCtx().getString(R.string.msg_xmlservice_4),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			if (!NetworkLib.isEnableNetworkService(m_objDoc.getActivityCtx())) {
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_developeractivity_4),
						Toast.LENGTH_LONG).show();
			} else {
				// A non-null but empty exception message shows no toast at all; only a null
				// message falls back to the generic text.
				if (null != e.getMessage()) {
					if (false == StringLib.isEmpty(e.getMessage().toString())) {
						Toast.makeText(this.m_objDoc.getActivityCtx(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_xmlservice_3),
							Toast.LENGTH_LONG).show();
				}
			}
		}
		return "";
	}
	
	/**
	 * Same flow as executeHttpPostActionString but with a fixed text/xml type and no extra
	 * headers; only status 200 succeeds and returns the open entity stream, which the caller must
	 * read and close, otherwise null.
	 */
	protected InputStream executeHttpPostAction(String szUrl, String strParam, String strCookie) {

       
        DefaultHttpClient client = HttpClientInfo.getHttpClient();
        
		HttpSSLClient sslclient = new HttpSSLClient(client.getParams());
		
		String strUrl = szUrl;
		if (sslclient.getUrl() != null) {
			strUrl = sslclient.getUrl();			
		}
		
        client.getParams().setParameter("http.protocol.cookie-policy", CookiePolicy.BROWSER_COMPATIBILITY);

		// The null check comes after the SSL override, so a null szUrl still proceeds when
		// HttpSSLClient supplies a URL.
		if (null == strUrl) {
			return null;
		}
		
		HttpPost httpPost = new HttpPost(strUrl);
        httpPost.setHeader("Content-Type", "text/xml");
		if (strCookie != null && strCookie.length() > 0) {
			httpPost.setHeader("Cookie", strCookie);  
		}
		
		ByteArrayEntity objByteEntity;
		objByteEntity = new ByteArrayEntity(strParam.getBytes());
		httpPost.setEntity(objByteEntity);

		HttpResponse response;
		try {
			response = client.execute(httpPost);
			
			final int nResult = response.getStatusLine().getStatusCode();
			switch (nResult) {
			case HttpStatus.SC_OK:
				if (response.getEntity() != null) {
					return response.getEntity().getContent();
				}
				break;
			case HttpStatus.SC_NOT_FOUND:
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_xmlservice_1),
						Toast.LENGTH_LONG).show();
				break;
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_xmlservice_2),
						Toast.LENGTH_LONG).show();
				break;
			default:
				if (!NetworkLib.isEnableNetworkService(m_objDoc.getActivityCtx())) {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_developeractivity_4),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_xmlservice_3),
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Toast.makeText(
					this.m_objDoc.getActivityCtx(),
					this.m_objDoc.getActivityCtx().getString(R.string.msg_xmlservice_4),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			if (!NetworkLib.isEnableNetworkService(m_objDoc.getActivityCtx())) {
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_developeractivity_4),
						Toast.LENGTH_LONG).show();
			} else {
				if (null != e.getMessage()) {
					if (false == StringLib.isEmpty(e.getMessage().toString())) {
						Toast.makeText(this.m_objDoc.getActivityCtx(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_xmlservice_3),
							Toast.LENGTH_LONG).show();
				}
			}
		}
		return null;
	}
	
	/**
	 * Builds the client per URL with createHttpClient, sends a GET and returns the entity stream
	 * for status 200 only, or null after showing the same toasts as the POST helpers.
	 */
	protected InputStream executeHttpGetAction(String szUrl, String strCookie) {
		
        DefaultHttpClient client = this.createHttpClient(szUrl);
        
        HttpSSLClient sslclient = new HttpSSLClient(client.getParams());
		String strUrl = szUrl;
		if (sslclient.getUrl() != null) {
			strUrl = sslclient.getUrl();
		}

		HttpGet httpGet = new HttpGet(strUrl);

		httpGet.setHeader("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
		if (!StringLib.isEmpty(strCookie)) {
			// With a cookie present the User-Agent header set above is replaced, so exactly one
			// User-Agent is ever sent.
			httpGet.setHeader("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			httpGet.setHeader("Cookie", strCookie);  
		}		
		
    	LogWriterLib.writeQueryLog("XmlService", strUrl);
    	Log.d("XmlService", strUrl);

		try {
			HttpResponse response = client.execute(httpGet);
			
			final int nResult = response.getStatusLine().getStatusCode();
			switch (nResult) {
			case HttpStatus.SC_OK:
				if (response.getEntity() != null) {
					return response.getEntity().getContent();
				}
				break;
			case HttpStatus.SC_NOT_FOUND:
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_xmlservice_1),
						Toast.LENGTH_LONG).show();
				break;
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_xmlservice_2),
						Toast.LENGTH_LONG).show();
				break;
			default:
				if (!NetworkLib.isEnableNetworkService(m_objDoc.getActivityCtx())) {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_developeractivity_4),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_xmlservice_3),
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Toast.makeText(
					this.m_objDoc.getActivityCtx(),
					this.m_objDoc.getActivityCtx().getString(R.string.msg_xmlservice_4),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			if (!NetworkLib.isEnableNetworkService(m_objDoc.getActivityCtx())) {
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_developeractivity_4),
						Toast.LENGTH_LONG).show();
			} else {
				if (null != e.getMessage()) {
					if (false == StringLib.isEmpty(e.getMessage().toString())) {
						Toast.makeText(this.m_objDoc.getActivityCtx(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_xmlservice_3),
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Like executeHttpGetAction but applies a content type and extra headers, accepts 200 or 201,
	 * and returns the body decoded as UTF-8, or "" on any failure.
	 */
	protected String executeHttpGetActionString(String szUrl, String strCookie, String strContentType, ArrayList<String[]> requestHeaderList) {
		
        DefaultHttpClient client = this.createHttpClient(szUrl);
        
        HttpSSLClient sslclient;
        try {
        	// Uses the created client itself when it is already an HttpSSLClient; the
        	// ClassCastException from any other client type falls back to a wrapper built from its
        	// params.
        	sslclient = (HttpSSLClient) client;
        } catch (Exception e) {
        	sslclient = new HttpSSLClient(client.getParams());
        }      
        
		String strUrl = szUrl;
		if (sslclient.getUrl() != null) {
			strUrl = sslclient.getUrl();
		}
        
		HttpGet httpGet = new HttpGet(strUrl);

		httpGet.setHeader("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
        httpGet.setHeader("Content-Type", strContentType);
		if (!StringLib.isEmpty(strCookie)) {
			httpGet.setHeader("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
			httpGet.setHeader("Cookie", strCookie);  
		}		
		if (requestHeaderList != null) {
			for (String[] header : requestHeaderList) {
				if (header.length == 2) {
					httpGet.setHeader(header[0], header[1]);
				}
			}
		}		
		
		// The target port is the scheme registry's default for the URI scheme, so the request is
		// routed to the scheme's default port rather than to one written in the URL.
		HttpHost targetHost = new HttpHost(httpGet.getURI().getHost(), sslclient.getConnectionManager().
				getSchemeRegistry().get(httpGet.getURI().getScheme()).getDefaultPort(), httpGet.getURI().getScheme());
		
    	LogWriterLib.writeQueryLog("XmlService", strUrl);
    	Log.d("XmlService", strUrl);

		try {
			HttpResponse response = client.execute(targetHost, httpGet);
			
			final int nResult = response.getStatusLine().getStatusCode();
			switch (nResult) {
			case HttpStatus.SC_OK:
			case HttpStatus.SC_CREATED:
				if (response.getEntity() != null) {
					return EntityUtils.toString(response.getEntity(), "utf-8");
				}
				break;
			case HttpStatus.SC_NOT_FOUND:
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_xmlservice_1),
						Toast.LENGTH_LONG).show();
				break;
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_xmlservice_2),
						Toast.LENGTH_LONG).show();
				break;
			default:
				if (!NetworkLib.isEnableNetworkService(m_objDoc.getActivityCtx())) {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_developeractivity_4),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_xmlservice_3),
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Toast.makeText(
					this.m_objDoc.getActivityCtx(),
					this.m_objDoc.getActivityCtx().getString(R.string.msg_xmlservice_4),
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			if (!NetworkLib.isEnableNetworkService(m_objDoc.getActivityCtx())) {
				Toast.makeText(
						this.m_objDoc.getActivityCtx(),
						this.m_objDoc.getActivityCtx().getString(
								R.string.msg_developeractivity_4),
						Toast.LENGTH_LONG).show();
			} else {
				if (null != e.getMessage()) {
					if (false == StringLib.isEmpty(e.getMessage().toString())) {
						Toast.makeText(this.m_objDoc.getActivityCtx(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							this.m_objDoc.getActivityCtx(),
							this.m_objDoc.getActivityCtx().getString(
									R.string.msg_xmlservice_3),
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Binds the whole document starting from its top-level children, then rebuilds totals for
	 * every browse in the document that has a SumInfoManager, not only browses this reply filled.
	 */
	protected void bindingXmlObject(StructDataObject structData,
			Document objDocument) {
		
		long stTime = System.currentTimeMillis();
		
		NodeList objNodeList = objDocument.getChildNodes();
		if (objNodeList != null) {
			bindingXmlObject(structData, objNodeList);
		}

		// SUMINFO 회계처리 적용
		if (m_objDoc != null) {
			if (m_objDoc.getBrowseAtomList().size() > 0) {
				for (Browse browse : m_objDoc.getBrowseAtomList()) {
					if (browse.getSumInfoManager() != null) {
						SumInfoManager manger = browse.getSumInfoManager();
						// Clearing first keeps totals from accumulating when binding runs again
						// for the same browse.
						manger.clearSumInfo();
						BrowseofAtom bro = browse.getBrowseofAtom();
						int rowPos = 0;
						int nullIdx = 0;
						int titleColor = new Color(0, 180, 0).getRGB();
						int backColor = ((BrowseAttrib) browse.getAttrib())
								.getBackColor().getRGB();
						// Every current row is fed to the manager in order; the total rows from
						// getLastSumData are then appended in the order returned, drawn with text
						// colour RGB 0,180,0 on the browse's own background.
						while (true) {
							if (rowPos >= bro.getRowSize())
								break;
							String[] sRow;
							sRow = bro.getRowValue(rowPos);
							ArrayList<String> list = new ArrayList<String>(
									Arrays.asList(sRow));
							manger.getSumData(list);
							rowPos++;
						}
						ArrayList<ArrayList<String>> lastRow = manger
								.getLastSumData();
						while (true) {
							if (nullIdx == lastRow.size())
								break;
							bro.addListViewItem(lastRow.get(nullIdx++),
									titleColor, backColor);

						}

					}
				}
			}
		}
	}
	
	/**
	 * Top-level walk: a node's path is just its own name, and children are extended with ".name"
	 * by the four-argument overload. Example: <Root><List><Row> gives the keys "Root", "Root.List"
	 * and "Root.List.Row".
	 */
	protected void bindingXmlObject(StructDataObject structData, NodeList objNodeList) {
		
		for (int nIdx = 0; nIdx < objNodeList.getLength(); nIdx++) {
			
			Node objNode = objNodeList.item(nIdx);
			
			String strNodeName = objNode.getNodeName();
			IStructDataNode objReceiveNode =  getFindReceiveStructDataNode(strNodeName, structData);
			if (objReceiveNode != null) {
				
				// Value type 3 marks an array node; its children are bound row by row, and the
				// recursion further down visits them again with row -1.
				if (3 == objReceiveNode.getValueType()) {
					if (objNode.hasChildNodes()) {
						
						bindingXmlArrayObject(structData, objNode, objNode.getChildNodes(), strNodeName);
					}
				}
				
				String strVariableValue = objReceiveNode.getVariable();
				if (!StringLib.isEmpty(strVariableValue)) {
					// Values and attributes found at this level are always stored at row -1, the
					// non-row slot.
					setStructValue(strVariableValue, objNode, -1);
				}

				setStructAttribute(objReceiveNode, objNode, -1);
			}
			
			if (objNode.hasChildNodes()) {
				
				bindingXmlObject(structData, objNode.getChildNodes(), strNodeName, -1);
			}
		}
	}
	
	/**
	 * Binds each child of an array node as one row, counting only children whose path matches a
	 * receive node, so whitespace text nodes take no row. Example: <List> holding text, Row, text,
	 * Row gives rows 0 and 1; a second <List> with the same key continues at 2 and 3 because
	 * m_nRowIndex is kept rather than reset.
	 */
	protected void bindingXmlArrayObject(StructDataObject structData, Node xmlParentNode, NodeList objNodeList, String strPath) {
		
		// The key is the array's path plus the parent's name again, such as "Root.List.List", and
		// is used only for the comparison with m_strParentKey.
		String strCurParentKey = strPath+ "." + xmlParentNode.getNodeName(); 			 			
		if (!m_strParentKey.equals(strCurParentKey)) {			
			m_nRowIndex = 0;
		}

		int nRowIndex = m_nRowIndex;
		for (int nIdx = 0; nIdx < objNodeList.getLength(); nIdx++) {
			
			Node objNode = objNodeList.item(nIdx);
			
			String strNodeName = strPath + "." + objNode.getNodeName();
			IStructDataNode objReceiveNode =  getFindReceiveStructDataNode(strNodeName, structData);
			if ( objReceiveNode != null) {	
				 
				NodeList objChildNodeList = objNode.getChildNodes();
				bindingXmlObject(structData, objChildNodeList, strNodeName, nRowIndex);			
				
				nRowIndex++;				
			}
		}

		m_nRowIndex = nRowIndex;
		m_strParentKey = strCurParentKey;
	}
	
	/**
	 * Binds a value-type-1 node. With children, each child whose path "strPath.name" matches a
	 * receive node is stored at nChildIndex, filtered by its attribute conditions when it has any,
	 * and is then walked deeper. Without children, nothing happens at row -1; otherwise the node
	 * itself is stored under strPath.
	 */
	protected void bindingXmlArrayData(StructDataObject structData, Node xmlParentNode, String strPath, int nParentRow, int nChildIndex) {
		
		NodeList objChildNodeList = xmlParentNode.getChildNodes();			
		if (objChildNodeList != null &&
				objChildNodeList.getLength() > 0) {

			for (int nIdx = 0; nIdx < objChildNodeList.getLength(); nIdx++) {
				
				Node objChildNode = objChildNodeList.item(nIdx);
				
				String strNodeName = strPath + "." + objChildNode.getNodeName();			
				IStructDataNode objReceiveNode = getFindReceiveStructDataNode(strNodeName, structData);
				if (objReceiveNode != null) {
					
					if (isUseConditionList(objReceiveNode)) {						
						if (matchConditionList(objReceiveNode, objChildNode, nChildIndex)) {

							String strVariableValue = objReceiveNode.getVariable();
							if (!StringLib.isEmpty(strVariableValue)) {
								setStructValue(strVariableValue, objChildNode, nChildIndex);
							}
							setStructAttribute(objReceiveNode, objChildNode, nChildIndex);
						}
					} else {
						
						String strVariableValue = objReceiveNode.getVariable();
						if (!StringLib.isEmpty(strVariableValue)) {
							
							setStructValue(strVariableValue, objChildNode, nChildIndex);
						}
						setStructAttribute(objReceiveNode, objChildNode, nChildIndex);
					}		
				}
				
				NodeList subChildNodeList = objChildNode.getChildNodes();
				if (subChildNodeList != null) {
					bindingXmlObject(structData, subChildNodeList, strNodeName, nChildIndex);
				}
			}
		} else {
			
			if (-1 == nParentRow) {
				return;
			}
						
			IStructDataNode objReceiveNode = getFindReceiveStructDataNode(strPath, structData);														
			if (objReceiveNode != null) {
				
				if (isUseConditionList(objReceiveNode)) {
					
					if (matchConditionList(objReceiveNode, xmlParentNode, nChildIndex)) {
						
						String strVariableValue = objReceiveNode.getVariable();
						if (!StringLib.isEmpty(strVariableValue)) {
							
							// With conditions the leaf is stored at nParentRow, while the branch
							// without conditions stores it at nChildIndex.
							setStructValue(strVariableValue, xmlParentNode, nParentRow);
						}
						setStructAttribute(objReceiveNode, xmlParentNode, nParentRow);
					}
				} else {
					String strVariableValue = objReceiveNode.getVariable();
					if (!StringLib.isEmpty(strVariableValue)) {
						setStructValue(strVariableValue, xmlParentNode, nChildIndex);
					}
					
					setStructAttribute(objReceiveNode, xmlParentNode, nChildIndex);
				}
			}		
		}		
	}
	
	/**
	 * Recursive walk carrying the dotted path and row. Type 3 starts array row numbering, type 1
	 * binds the node through bindingXmlArrayData and stops descent here, and any other type stores
	 * the node's value and attributes at nRow before descending.
	 */
	protected void bindingXmlObject(StructDataObject structData,
			NodeList objNodeList, String strPath, int nRow) {

		for (int nIdx = 0; nIdx < objNodeList.getLength(); nIdx++) {
			
			Node objNode = objNodeList.item(nIdx);
			String strKey = strPath + "." + objNode.getNodeName();
			IStructDataNode objReceiveNode =  getFindReceiveStructDataNode(strKey, structData);
			// true 이면 하위 노드는 bindingXmlArrayData 에서 처리되므로 다시 탐색하지 않는다
			boolean bUseArrayIf = false;
			if (objReceiveNode != null) {
				
				if (3 == objReceiveNode.getValueType()) {

					if (objNode.hasChildNodes()) {
						
						bindingXmlArrayObject(structData, objNode, objNode.getChildNodes(), strKey);
					}
				} else if (1 == objReceiveNode.getValueType()) {
					
					// Set so the descent at the end of the loop is skipped, because
					// bindingXmlArrayData already walks this node's children.
					bUseArrayIf = true;
					int nChildIndex = 0;
					
					// previousSiblingNode.getPreviousSibling() null 처리
					Node previousSiblingNode = objNode.getPreviousSibling();
					// Names of nearby siblings are compared because whitespace text nodes usually
					// sit between element siblings; when the test passes, nChildIndex becomes the
					// count of earlier same-named siblings, otherwise it stays 0.
					if (previousSiblingNode != null 
							&& ((previousSiblingNode.getPreviousSibling() != null 
							&& objNode.getNodeName().equals(previousSiblingNode.getPreviousSibling().getNodeName()))
							|| (previousSiblingNode.getPreviousSibling() != null 
							&& objNode.getNodeName().equals(previousSiblingNode.getNextSibling().getNodeName()))
							|| objNode.getNodeName().equals(previousSiblingNode.getNodeName()))) {
						
						nChildIndex = getXmlNodeChildIndex(objNodeList, objNode);
					}
						
						if (isUseConditionList(objReceiveNode)) {

							// With conditions the node is bound only when matchConditionRow finds
							// a matching child, and it is then stored with child index 0, so every
							// matching repeat writes the same slot.
							if (matchConditionRow(objReceiveNode, objNode, nChildIndex)) {
								bindingXmlArrayData(structData, objNode, strKey, nRow, 0);
							}
						} else {
	
							bindingXmlArrayData(structData, objNode, strKey, nRow, nChildIndex);
						}
				} else {
					
					String strVariableValue = objReceiveNode.getVariable();
					if (!StringLib.isEmpty(strVariableValue)) {
						setStructValue(strVariableValue, objNode, nRow);
					}
					
					setStructAttribute(objReceiveNode, objNode, nRow);
				}
			}
			
			String tmp = objNode.getNodeName();
			if (objNode.hasChildNodes() && !bUseArrayIf) {				
				bindingXmlObject(structData, objNode.getChildNodes(), strKey, nRow);
			}
		}
	}

	/**
	 * Counts the earlier entries in objNodeList that share objNode's name, compared by identity
	 * for the node itself. Example: [Row, #text, Row, #text, Row] gives 2 for the third Row; a
	 * node absent from the list gives -1.
	 */
	protected int getXmlNodeChildIndex(NodeList objNodeList, Node objNode) {

		int nRet = 0;
		for (int nIdx = 0; nIdx < objNodeList.getLength(); nIdx++) {
			
			Node objCurNode = objNodeList.item(nIdx);
			
			if (objCurNode == objNode) {
				return nRet;				
			}
			
			if (!objCurNode.getNodeName().equals(objNode.getNodeName()))
				continue;

			nRet++;
		}

		return -1;
	}
	
	/**
	 * Picks one text value for the node and stores it in the named variable at nRow, after
	 * stripping one leading '#'.
	 */
	protected void setStructValue(String strVariableName, Node objNode, int nRow) {

		if (strVariableName.indexOf("#") == 0)
			strVariableName = strVariableName.substring(1);

		// With no children this stays the node's own value, which is null for an element and the
		// text for a text node.
		String strValue = objNode.getNodeValue();
		if (objNode.hasChildNodes()) {
			
			if (1 < objNode.getChildNodes().getLength()) {
				
				// The child at index 1 is checked because index 0 is usually the whitespace text
				// before the first nested element; when that child is an element, the first
				// child's value inside it is used.
				Node resultNode = objNode.getChildNodes().item(1);
				short nResultType = resultNode.getNodeType();
				if (Node.ENTITY_NODE == nResultType ||
						Node.ELEMENT_NODE == nResultType) {

					strValue = resultNode.getFirstChild() != null ? resultNode.getFirstChild().getNodeValue() : "";
				} else {
					if (objNode.getNodeName() != null &&
							(objNode.getNodeName().equals("Body") ||
	                         objNode.getNodeName().equals("body") ||
	                         objNode.getNodeName().equals("termsCtt") ||
	                         objNode.getNodeName().equals("content") ||
	                         objNode.getNodeName().equals("cntns_bdtxt_cont")
							 )) {
						// These content-style tags take their text from getBodyValue, that is from
						// the first such tag in m_strResult rather than from this node.
						strValue = getBodyValue();
					} else {
						strValue = objNode.getFirstChild().getNodeValue();
		
						if (strValue == null) {
							strValue = "";
						} else {
							// These two names concatenate the values of all remaining children.
							// Example: "abc<![CDATA[def]]>" yields a text node "abc" and a CDATA
							// node "def", which combine to "abcdef".
							if (1 < objNode.getChildNodes().getLength() && 
									(objNode.getNodeName().equals("SenderAddress") || 
											objNode.getNodeName().equals("fclt_dscrt"))) {
								StringBuilder sb = new StringBuilder();
								for (int loop = 1; loop < objNode.getChildNodes().getLength(); loop++) {
									Node childNode = objNode.getChildNodes().item(loop);
									
									if (childNode.getNodeValue() != null) {
										sb.append(childNode.getNodeValue());
									}
								}								
								strValue = strValue + sb.toString();
								Log.i("XmlService_NodeValues", strValue);								
							}
						}
					}
						
				}				
			} else {
				
				// A single child counts only when it is text or CDATA; any other kind leaves the
				// node's own value, null for an element.
				Node resultNode = objNode.getFirstChild();
				
				short nResultType = resultNode.getNodeType();
				if (Node.TEXT_NODE == nResultType ||
						Node.CDATA_SECTION_NODE == nResultType) {

					strValue = resultNode.getNodeValue();
				}
			}
		}
		this.setValueOfVariable(strVariableName, new CVariantX(strValue), nRow);
	}
	
	/**
	 * For each attribute entry whose value starts with '#', reads the XML attribute named by the
	 * key and stores it in the variable named by the rest. Example: key "code", value "#CODE" and
	 * code="7" set CODE to 7 at nRow; entries without '#' are skipped here.
	 */
	protected void setStructAttribute(IStructDataNode objStructData, Node objNode, int nRow) {

		ArrayList<MapEntry> objList = objStructData.getAttribute();
		if (objList != null) {
			
			for (MapEntry mapEntry : objList) {
				
				String strAttribName = mapEntry.getKey();
				String strAttribValue = mapEntry.getValue();
				
				if (!StringLib.isEmpty(strAttribValue)) {
					
					if (strAttribValue.indexOf("#") == 0) {
						strAttribValue = strAttribValue.substring(1); 
						String strValue = XmlLib.getAttribute(objNode, strAttribName);
						this.setValueOfVariable(strAttribValue, new CVariantX(strValue), nRow);
					}
				}
			}
		}
	}
	
	/**
	 * True only for a non-null, non-empty condition list; only then are the matching methods
	 * consulted.
	 */
	protected boolean isUseConditionList(IStructDataNode objStructData) {
	
		ArrayList<MapEntry> objList = objStructData.getConditionList();
		if (objList != null) {
			if (objList.size() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * All entries must agree: a value starting with '#' is resolved from the request parameters
	 * for nRow, and it must equal the node's attribute. An entry with an empty expected value is
	 * skipped, and an absent or empty attribute also counts as a match, so one real mismatch is
	 * the only way to return false.
	 */
	protected boolean matchConditionList(IStructDataNode objStructData, Node xmlNode, int nRow) {

		ArrayList<MapEntry> objList = objStructData.getConditionList();
		if (objList != null) {
			
			for (MapEntry mapEntry : objList) {
				
				String strAttribName = mapEntry.getKey();
				String strAttribValue = mapEntry.getValue();
				if (!StringLib.isEmpty(strAttribValue)) {
					
					if (strAttribValue.indexOf("#") == 0) {
						strAttribValue = getRequestParameterValue(strAttribValue.substring(1), strAttribValue, nRow);
					}
				
					String strValue = XmlLib.getAttribute(xmlNode, strAttribName);
					if (!StringLib.isEmpty(strValue)) {
						if (strAttribValue.compareTo(strValue) != 0) {
							return false;
						}
					}
				}
			}
		} else {
			return true;
		}
		return true;
	}
	
	/**
	 * Unlike matchConditionList this is an OR over entries: it compares the text of the child
	 * element named by each key and returns true on the first equal value, and false when none
	 * match or the list is null.
	 */
	protected boolean matchConditionRow(IStructDataNode objStructData, Node xmlParentNode, int nRow) {

		ArrayList<MapEntry> objList = objStructData.getConditionList();
		if (objList != null) {

			for (MapEntry mapEntry : objList) {
				
				String strAttribName = mapEntry.getKey();
				String strAttribValue = mapEntry.getValue();
				if (!StringLib.isEmpty(strAttribValue)) {
					
					if (strAttribValue.indexOf("#") == 0) {
						strAttribValue = getRequestParameterValue(strAttribValue.substring(1), strAttribValue, nRow);
					}
				
					Node xmlChildNode = XmlLib.selectSingleChildNode(xmlParentNode, strAttribName);
					if (xmlChildNode != null) {
						
						String strValue = XmlLib.getTextValue(xmlChildNode);
						if (strAttribValue.compareTo(strValue) == 0) {
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Type 2 sends text built by getSendParameterText; otherwise each top-level send node is
	 * written in order after a declaration carrying strEncoding and standalone, with no wrapping
	 * root, so several send nodes yield several root elements. An IOException returns "".
	 */
	@Override
	public String getSendParameterObject(StructDataObject structData, String strEncoding) {
		
		if (structData.getExtEnv(m_resR).getSendStructType() == 2) {
			return getSendParameterText(structData, strEncoding);
		}

		ArrayList<IStructDataNode> objList = structData.getSendStructDataList();
		
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		
		try {
            serializer.setOutput(writer);
	         
	 		/**
			 * encoding=지정된값, standalone=true 
			 */		
	        serializer.startDocument(strEncoding, true);
	        
			Iterator<IStructDataNode> iterator = objList.iterator();
			while (iterator.hasNext()) {

				IStructDataNode objNode = iterator.next();
				this.writeXmlSerialize(objNode, serializer);
			}
			
            serializer.flush();

            return new String(writer.getBuffer());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Writes one send node and its subtree. Attributes are copied literally with no '#' lookup,
	 * the text value is resolved first, and children of a value-type-3 node repeat once per
	 * request row. Example: List holding Row with a row count of 2 gives <List><Row>row
	 * 0</Row><Row>row 1</Row></List>.
	 */
	protected void writeXmlSerialize(IStructDataNode objNode, XmlSerializer objSerial) throws IOException
	{
		String strCurKey = objNode.getKey();
		String strCurValue = objNode.getVariable();

        objSerial.startTag(null, strCurKey);
		ArrayList<MapEntry> mapList = objNode.getAttribute();
		for (MapEntry mapEntry : mapList) {
			objSerial.attribute(null, mapEntry.getKey(), mapEntry.getValue());
		}
		
		if (strCurValue != null && strCurValue.length() > 0) {

			if (strCurValue.charAt(0) == '#') {
				// A '#' value is resolved by name from the request parameters; a value holding the
				// resource marker uses the text after its first five characters as a global info
				// key, and an unknown key sends an empty value.
				strCurValue = getRequestParameterValue(strCurValue.substring(1), strCurValue);
			} else if (strCurValue.contains(m_resR.getString(R.string.msg_socketservice_1))) {
				String strKey = strCurValue.substring(5);
				
				if (CScriptApp.containsGlobalInfo(strKey)) {
					strCurValue = CScriptApp.lookupGlobalInfo(strKey);
				} else {
					strCurValue = "";
				}
			}
			
			// Data type 12 writes a CDATA section, so markup in the value passes unescaped; other
			// types are written as escaped text.
			if (objNode.getDataType() == 12) {
				objSerial.cdsect(strCurValue);
			} else {
				objSerial.text(strCurValue);
			}
		}
		
		CObArray objList = objNode.getValueList();
		if (objList != null) {

			for (int nIdx = 0; nIdx < objList.size(); nIdx++) {

				IStructDataNode subNode = (IStructDataNode)(objList.get(nIdx)); 
				if (objNode.getValueType() == 3) {
					
					// A row count of 0 writes no element for this child at all.
					int nRowCount = this.getRequestArrayCount(subNode);
					for (int nRow = 0; nRow < nRowCount; nRow++) {
						this.writeXmlArrayDocument(subNode, objSerial, nRow);
					}
				} else {
					this.writeXmlSerialize(subNode, objSerial);
				}
			}
		}
		
        objSerial.endTag(null, strCurKey);
	}
	
	/**
	 * Same layout as writeXmlSerialize, but '#' values are resolved for nRow and there is no
	 * global info lookup. Every descendant shares the same nRow, so arrays nested inside a row are
	 * not expanded by their own count.
	 */
	protected void writeXmlArrayDocument(IStructDataNode objNode, XmlSerializer objSerial, int nRow) 
		throws IllegalArgumentException, IllegalStateException, IOException {

		String strCurKey = objNode.getKey();
		String strCurValue = objNode.getVariable();
		
        objSerial.startTag(null, strCurKey);
		ArrayList<MapEntry> mapList = objNode.getAttribute();
		for (MapEntry mapEntry : mapList) {
			objSerial.attribute(null, mapEntry.getKey(), mapEntry.getValue());
		}

		if (strCurValue != null && strCurValue.length() > 0) {

			if (strCurValue.charAt(0) == '#') {
				strCurValue = getRequestParameterValue(strCurValue.substring(1), strCurValue, nRow);
			}
			
			if (objNode.getDataType() == 12) {
				objSerial.cdsect(strCurValue);
			} else {
				objSerial.text(strCurValue);
			}
		}

		CObArray objList = objNode.getValueList();
		if (objList != null) {
			for (int nIdx = 0; nIdx < objList.size(); nIdx++) {
				IStructDataNode subNode = (IStructDataNode)(objList.get(nIdx));
				this.writeXmlArrayDocument(subNode, objSerial, nRow);
			}
		}
		
        objSerial.endTag(null, strCurKey);
	}
}
