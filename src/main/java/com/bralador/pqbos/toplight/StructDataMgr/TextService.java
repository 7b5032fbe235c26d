/*
 * Sends a structured-data request over HTTP, reads the reply as text, URL-decodes it and stores it
 * in the request's receive variables. executeService picks one of two routes. The relay route
 * posts to the relay URL with the query Base64-encoded into it. The direct route makes a GET or
 * POST to the endpoint, and is taken only when the Open API flag is "true" and the request type is
 * 1 or 0. Both direct calls share the static ms_strCookie: it is cleared before a login or
 * j_spring_security_check call, filled from Set-Cookie headers only while empty, and sent on later
 * direct calls. A reply then passes through handleStream, trimReceiveCookie and
 * bindingResponseService in that order.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import android.util.Log;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.HttpClientInfo;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.IStructDataNode;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class TextService extends StructDataService {

  public TextService(LightJDoc objDoc) {
    super(objDoc);
  }

  /**
   * Builds a new client whose connect timeout and socket-read timeout are both nTimeOut, which
   * HttpConnectionParams takes in milliseconds.
   */
  private DefaultHttpClient createHttpClient(int nTimeOut) {
    BasicHttpParams httpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(httpParams, nTimeOut);
    HttpConnectionParams.setSoTimeout(httpParams, nTimeOut);
    DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

    return httpClient;
  }

  @Override
  public Object executeService(StructDataObject objStdData) {

    // The Open API remap below makes this value negative, and a negative value is what selects the
    // direct branch.
    int nActionType = objStdData.getExtEnv(m_resR).getRequestType();

    // The flag must be exactly the string "true". Any other request type, such as 2, stays
    // non-negative and goes to the relay path even when Open API is on.
    if (objStdData.getExtEnv(m_resR).getOpenAPI() != null && objStdData.getExtEnv(m_resR).getOpenAPI().equals("true")) {
      // Open API: 1 -> GET (-1), 0 -> POST (-2)
      if (nActionType == 1)
        nActionType = -1;
      else if (nActionType == 0)
        nActionType = -2;
    }

    String strEndPoint = getRequestURL(objStdData);
    String strGetQuery = getRequestParameters(objStdData);
    String strEncoding = objStdData.getExtEnv(m_resR).getEncoding();
    // This text body serves the relay path; the direct POST branch builds it again with the same
    // encoding.
    String strPost = getSendParameterObject(objStdData, strEncoding);
    String strCookie = getRequestCookie(objStdData);
    String strContentType = objStdData.getExtEnv(m_resR).getContentType();
    String strHeaderContentType = "";

    InputStream objReturn = null;

    // Request types of 0 or higher (any value OpenAPI did not remap) take the relay path;
    // -1 reaches the direct branch as a GET and -2 as a POST.
    if (0 <= nActionType) {
      // endpoint URL
      String strSoapEndPoint = objStdData.getMbizRequestURL();

      // The relay parameter is joined to the encoded query with no separator, so the URL reads
      // "?<param><base64 query>&_ct=application/x-www-form-urlencoded".
      String strSoapParam = objStdData.getMbizRequestParam();

      try {
        // getBytes uses the platform default charset, and the Base64 output is plain ASCII, for
        // example "a=1" becomes "YT0x". Every Java platform must support utf-8, so the empty catch
        // below is not reached.
        byte[] arrBtGetQuery = strGetQuery.getBytes();
        strGetQuery = new String(Base64.encodeBase64(arrBtGetQuery), "utf-8"); // base64
        // 인코딩
      } catch (UnsupportedEncodingException e) {
      }

      // URL Connection 문자열 생성
      strSoapEndPoint += "?" + strSoapParam + strGetQuery + "&_ct=application/x-www-form-urlencoded";

      // POST Body 생성
      String strPostBody = strPost;

      // When a cookie is present, it travels inside the body after a fixed separator string
      // instead of as a header; the relay call below passes a null cookie.
      if (!StringLib.isEmpty(strCookie)) {
        strPostBody += "-----e-x-a-m-p-l-e-c-o-----" + strCookie;
      }

      objReturn = executeHttpPost(strSoapEndPoint, strPostBody, null);
    } else {
      // A direct call uses the configured content type, or form encoding when none is set.
      if (StringLib.isEmpty(strContentType) == false)
        strHeaderContentType = strContentType;
      else
        strHeaderContentType = "application/x-www-form-urlencoded"; // 컨텐트타입

      ArrayList arrHeader = getRequestHeaders(objStdData);

      String strRequestUrl = strEndPoint;
      // The query is appended as plain text and only when non-empty, so a bare endpoint gets no
      // trailing '?'.
      if (strGetQuery.length() > 0)
        strRequestUrl += "?" + strGetQuery;

      // Clearing the shared cookie before a login call lets that response's Set-Cookie headers
      // become the new stored cookie, because capture only happens while the cookie is empty.
      if (strEndPoint.indexOf("login") > 0)
        ms_strCookie = "";

      else if (strEndPoint.indexOf("j_spring_security_check") > 0) {
        ms_strCookie = "";
      }

      // Read after the clearing above, so a login request goes out with no Cookie header.
      String strTxCookie = TextService.ms_strCookie;
      if (nActionType == -1) {
        objReturn = executeHttpGetAction(strRequestUrl, strTxCookie);
      } else if (nActionType == -2) {
        String strPostObject = getSendParameterObject(objStdData, strEncoding);
        objReturn = executeHttpPostAction(strRequestUrl, strPostObject, strTxCookie, strHeaderContentType, arrHeader);
      }
    }

    String strReturn = null;
    // A null stream returns null and binds nothing. This happens after a relay exception or a
    // non-200 direct reply.
    if (objReturn != null) {
      strReturn = handleStream(objStdData, objReturn);
      // Trimming runs after decoding and before binding, so the bound text and the returned text
      // are the same string.
      strReturn = trimReceiveCookie(objStdData, strReturn);
      bindingResponseService(objStdData, strReturn);
    }

    return strReturn;
  }

  @Override
  public Object bindingResponseService(StructDataObject objStdData, String strResult) {
    bindingTextObject(objStdData, strResult);
    return strResult;
  }

  /**
   * Reads the stream in the platform default charset and joins the lines without their line
   * breaks. It then URL-decodes the whole text with the request's encoding, so "a%20b+c" becomes
   * "a b c". An IOException, including an unknown encoding name, returns whatever was read so far,
   * undecoded. A malformed % escape raises IllegalArgumentException, which logs the raw text and
   * returns it undecoded.
   */
  private String handleStream(StructDataObject objStdData, InputStream objReturn) {
    String strResult = "";
    BufferedReader objBuffer = new BufferedReader(new InputStreamReader(objReturn));
    try {

      String line;
      while ((line = objBuffer.readLine()) != null) {
        strResult += line;
      }
      objBuffer.close();

      strResult = URLDecoder.decode(strResult, objStdData.getExtEnv(m_resR).getEncoding());
    } catch (IOException e) {
      Log.e("=====TextService=====", "IOException error : Result = null ");
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      if (StringLib.isEmpty(strResult)) {
        Log.e("=====TextService=====", "IllegalArgumentException error : 죄송합니다, 요청하신 웹 페이지를 엑세스 할 수 없습니다 ");
      } else {
        Log.e("=====TextService=====", "IllegalArgumentException error : " + strResult);
        LogWriterLib.writeQueryLog("TextService Result", strResult);
      }
      e.printStackTrace();
    }

    return strResult;
  }

  /**
   * Relay POST on the client from HttpClientInfo. A non-empty body is sent as default-charset
   * bytes labelled text/html. The content is returned with no status check, so an error page also
   * comes back as text. Any exception shows a short Toast in the document's activity context, logs
   * the message, URI and body, and returns null.
   */
  private InputStream executeHttpPost(String strEndPoint, String strPost, String strCookie) {
    try {
      URI objURI = new URI(strEndPoint);

      HttpPost objPOST = new HttpPost(objURI);

      if (!StringLib.isEmpty(strPost)) {
        objPOST.setHeader("Content-Type", "text/html");
        objPOST.setEntity(new ByteArrayEntity(strPost.getBytes()));
      }

      if (strCookie != null && strCookie.length() > 0)
        objPOST.setHeader("Cookie", strCookie);

      DefaultHttpClient objHTTP = HttpClientInfo.getHttpClient();
      HttpResponse objHReturn = objHTTP.execute(objPOST);

      if (objHReturn != null) {
        HttpEntity entity = objHReturn.getEntity();
        InputStream objReturn = entity.getContent();

        return objReturn;
      }
    } catch (Exception e) {
      String strMsg = m_objDoc.getActivityCtx().getText(R.string.msg_cfuncserver_6).toString();
      Toast.makeText(m_objDoc.getActivityCtx(), strMsg, Toast.LENGTH_SHORT).show();
      LogWriterLib.writeQueryLog("TextService", e.getMessage());
      LogWriterLib.writeQueryLog("TextService URI", strEndPoint);
      LogWriterLib.writeQueryLog("TextService Post", strPost);
    }

    return null;
  }

  /**
   * Direct POST on the client from HttpClientInfo, using the compatibility cookie policy. A
   * non-200 status returns null; for a j_spring_security_check URL, each cookie in the client's
   * store is first appended to the shared cookie. On a 200 status, the body stream is returned
   * after the Set-Cookie capture below.
   */
  private InputStream executeHttpPostAction(String strUrl, String strParameter, String strCookie, String strContentType, ArrayList<String[]> arrRequestHeader) {

    // Connection Time Out 세팅
    BasicHttpParams httpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(httpParams, m_objDoc.getEnvironmentInfo().getTimeOut());
    HttpConnectionParams.setSoTimeout(httpParams, m_objDoc.getEnvironmentInfo().getTimeOut());

    DefaultHttpClient objHttpClient = HttpClientInfo.getHttpClient();
    objHttpClient.getParams().setParameter("http.protocol.cookie-policy", "compatibility");

    HttpPost objPOST = new HttpPost(strUrl);

    objPOST.setHeader("Accept", "text/html, application/xhtml+xml");
    objPOST.setHeader("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
    // strContentType is applied before the custom headers, so an entry in arrRequestHeader can
    // override it.
    objPOST.setHeader("Content-Type", strContentType);

    if (strCookie != null && strCookie.length() > 0) {
      objPOST.setHeader("Cookie", strCookie);
    }

    if (arrRequestHeader != null) {
      for (String[] strValue : arrRequestHeader) {
        // Entries that are not exactly a name and value pair are skipped.
        if (strValue.length == 2) {
          objPOST.setHeader(strValue[0], strValue[1]);
        }
      }
    }

    ByteArrayEntity objEntity = new ByteArrayEntity(strParameter.getBytes());
    objPOST.setEntity(objEntity);

    try {
      HttpResponse objHttpResponse = objHttpClient.execute(objPOST);
      if (objHttpResponse.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
        if (strUrl.indexOf("j_spring_security_check") > 0) {
          List<Cookie> cookies = objHttpClient.getCookieStore().getCookies();
          for (int i = 0; i < cookies.size(); i++) {
            Cookie obj = cookies.get(i);
            String strCookies = obj.getName() + "=" + obj.getValue();
            // Cookies a=1 and b=2 in the store are appended as "a=1;b=2;", after any text the
            // shared cookie already holds.
            ms_strCookie += strCookies + ";";
          }
        }
        return null;
      }

      // Capture only fills an empty shared cookie. Each Set-Cookie value is appended whole with
      // its attributes, so "id=7; Path=/" adds "id=7; Path=/;".
      if (StringLib.isEmpty(ms_strCookie)) {
        org.apache.http.Header[] headers = objHttpResponse.getHeaders("Set-Cookie");
        if (headers != null) {
          for (int i = 0; i < headers.length; i++) {
            String headerValue = headers[i].getValue();
            ms_strCookie += headerValue + ";";
          }
        }
      }
      HttpEntity entity = objHttpResponse.getEntity();
      if (entity != null) {
        return entity.getContent();
      }

    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Direct GET on the client from HttpClientInfo. It logs the URL to the query log and logcat,
   * then follows the POST's rules for status and Set-Cookie capture, but does not read the cookie
   * store.
   */
  private InputStream executeHttpGetAction(String strUrl, String strCookie) {
    // Connection Time Out 세팅
    BasicHttpParams httpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(httpParams, m_objDoc.getEnvironmentInfo().getTimeOut());
    HttpConnectionParams.setSoTimeout(httpParams, m_objDoc.getEnvironmentInfo().getTimeOut());

    HttpClient objHttpClient = HttpClientInfo.getHttpClient();

    HttpGet objGET = new HttpGet(strUrl);
    objGET.setHeader("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
    // With a cookie to send, the Firefox user agent is replaced by the Internet Explorer one that
    // the POST uses.
    if (!StringLib.isEmpty(strCookie)) {
      objGET.setHeader("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
      objGET.setHeader("Cookie", strCookie);
    }

    LogWriterLib.writeQueryLog("WebService", strUrl);
    Log.d("WebService", strUrl);

    try {
      HttpResponse objHttpResponse = objHttpClient.execute(objGET);
      if (objHttpResponse.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK) {
        return null;
      }

      if (StringLib.isEmpty(ms_strCookie)) {
        org.apache.http.Header[] headers = objHttpResponse.getHeaders("Set-Cookie");
        if (headers != null) {
          for (int i = 0; i < headers.length; i++) {
            org.apache.http.Header header = headers[i];
            String headerValue = header.getValue();
            ms_strCookie += headerValue + ";";
          }
        }
      }

      HttpEntity entity = objHttpResponse.getEntity();
      if (entity != null) {
        return entity.getContent();
      }

    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }

    return null;
  }

  @Override
  public String getSendParameterObject(StructDataObject objStdData, String strEncoding) {
    // Both request routes send the text form of the parameters.
    return getSendParameterText(objStdData, strEncoding);
  }

  /**
   * Each receive node whose variable begins with '#' gets the whole response text, with the '#'
   * removed, so "#result" writes the variable "result". Nodes whose variable is null, empty or
   * lacks the '#' are skipped.
   */
  protected void bindingTextObject(StructDataObject objStdData, String strData) {

    ArrayList<IStructDataNode> listNode = objStdData.getRecvStructDataList();

    for (IStructDataNode objItemNode : listNode) {

      objItemNode.getKey();
      String strVariable = objItemNode.getVariable();

      if (strVariable != null && strVariable.length() > 0) {

        if (strVariable.charAt(0) == '#') {
          strVariable = strVariable.substring(1);
          setValueOfVariable(strVariable, new CVariantX(strData), 0);
        }
      }
    }
  }
}
