/*
 * Sends a structured-data request as JSON over HTTP and binds the JSON reply back into the
 * document's variables. executeService picks one of two routes. The default route base64-encodes
 * the query parameters and POSTs everything to the Mbiz request URL held by the StructDataObject.
 * The Open API route calls the request URL directly by GET or POST, optionally with AES on the
 * POST body and reply. The outgoing body is built by getSendParameterObject, which walks the send
 * node tree through writeJsonString and WriteJsonStringArray. The reply goes through
 * bindingResponseService, whose bindingJsonObject and bindingJsonArray flatten it into dot-joined
 * key paths and row indices that setStructValue writes into variables.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import android.util.Log;
import android.widget.Toast;

import com.bralador.kakaolink.util.helper.Utility;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.HttpClientInfo;
import com.bralador.pqbos.library.AES128Cipher;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.server.JsonServer;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.IStructDataNode;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVariantX;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonService extends StructDataService
{
    /**
     * One HTTP client shared by every JsonService instance; the first constructor call creates it
     * and later instances reuse it, so per-request settings go on the request objects, not here.
     */
    static protected DefaultHttpClient m_objHttpClient = null;

    /**
     * When true, the direct POST route encrypts the request body with AES128Cipher and sends it as
     * a URL-encoded data= field, then decrypts the reply before it is checked and parsed; it
     * starts false and nothing in this class sets it.
     */
    protected boolean bAES = false;

    public JsonService(LightJDoc objDoc)
    {
        super(objDoc);

        initJsonService();
    }


    private void initJsonService()
    {
        // Lazy creation: only while the static field is still null is a client fetched from
        // HttpClientInfo, so every later instance keeps the first one.
        if(m_objHttpClient == null) {
            m_objHttpClient = HttpClientInfo.getHttpClient();
        }
    }

    @Override
    public Object executeService(final StructDataObject structData) {
        JsonServer objJsonServer = null;

        // Request type 1 means GET and 0 means POST; for Open API services they are remapped to -1
        // and -2, which pick the direct route, while any value of 0 or more goes through the Mbiz
        // route. For example type 1 with OpenAPI "true" becomes -1 and is sent as a GET, but type
        // 1 without it stays 1 and is POSTed via Mbiz.
        int nRequestType = structData.getExtEnv(m_resR).getRequestType();
        if( structData.getExtEnv(m_resR).getOpenAPI() != null && structData.getExtEnv(m_resR).getOpenAPI().equals("true")) //Open API type
        {
            if(nRequestType == 1) //GET
                nRequestType = -1;
            else if(nRequestType == 0) //Post
                nRequestType = -2;
        }

        String strParam = getRequestParameters(structData);

        String strData  = "";
        // Built here with no encoding for the Mbiz route and for logging; the direct POST route
        // rebuilds it with the configured encoding.
        String strSendParameter = getSendParameterObject(structData, "");

        String strCookie = getRequestCookie(structData);
        String strContentType = structData.getExtEnv(m_resR).getContentType();

        String strURL = null;

        if(-1 < nRequestType)  //Mbiz 서버 경유로 POST 전송
        {
            // On this route the content type travels as a _ct query parameter, not a header:
            // form-urlencoded when the send structure type is 2, otherwise the configured type,
            // e.g. "&_ct=application/json".
            strContentType = (structData.getExtEnv(m_resR).getSendStructType() == 2)? "&_ct=application/x-www-form-urlencoded" : "&_ct=" + strContentType;

            String strMasterBizUrl = structData.getMbizRequestURL();

            String strMasterParam = structData.getMbizRequestParam();

            // 파라미터는 Base64로 인코딩하여 전송
            try { strParam = new String(Base64.encodeBase64(strParam.getBytes()), "utf-8"); } catch (UnsupportedEncodingException e) { }

            // The cookie rides in the body here, appended after a fixed separator string, and the
            // POST below is sent with no Cookie header.
            if(!StringLib.isEmpty(strCookie))
                strSendParameter += "-----p-a-r-a-m-s-e-p-a-r-a-t-o-r-----"+strCookie;


            // The final URL is Mbiz URL, "?", Mbiz params, base64 params and the _ct part, with
            // the body posted as text/html; strURL keeps the same URL without _ct and is used only
            // for logging.
            strData = executeHttpPostAction(strMasterBizUrl+"?"+strMasterParam+strParam+strContentType,strSendParameter,null,"text/html",null);
            strURL = strMasterBizUrl+"?"+strMasterParam+strParam;
        }
        else
        {
            // Direct route: the request URL is called with the raw query string, the configured
            // encoding and any custom headers.
            String strEncoding = structData.getExtEnv(m_resR).getEncoding();
            String strRequestURL = getRequestURL(structData);
            ArrayList<String[]> listHeader = getRequestHeaders(structData);

            strURL = strRequestURL+"?"+strParam;

            if(-1 == nRequestType) { //GET 방식으로 strData를 만듬
                // With no configured content type, the GET header follows the send structure type:
                // 0 gives application/json, 1 gives application/xml, anything else text/html.
                strData = executeHttpGetAction(strURL, strEncoding, strCookie,
                        (StringLib.isEmpty(strContentType)) ?
                                ((structData.getSendStructType() == 0) ? "application/json" : (structData.getSendStructType() == 1) ? "application/xml" : "text/html")
                                : strContentType,
                        listHeader);

            }
            else if(-2 == nRequestType)
            {
                // Default for a direct POST that has no configured content type.
                if(StringLib.isEmpty(strContentType)) {
                    strContentType = "application/x-www-form-urlencoded";
                }

                strSendParameter = getSendParameterObject(structData, strEncoding);

                if(this.bAES) {

                    try {
                        // A failure only prints the trace: the body stays plain if AES_Encode
                        // throws, or stays encrypted without the data= wrapper if URL encoding
                        // throws.
                        strSendParameter = AES128Cipher.AES_Encode(strSendParameter, "YOUR_AES128_KEY!");
                        strSendParameter = "data=" + URLEncoder.encode(strSendParameter, strEncoding);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                strData = executeHttpPostAction(strURL,strSendParameter,"",strContentType, listHeader);

                if(this.bAES) {

                    try {
                        // If decryption throws, strData keeps the raw reply and goes through the
                        // same check below.
                        strData = AES128Cipher.AES_Decode(strData, "YOUR_AES128_KEY!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // An empty reply (including one from a negative request type other than -1 or -2, which
        // sends nothing) or one not starting with { or [ counts as a failed call: the URL and any
        // body go to the query log and null is returned.
        if(StringLib.isEmpty(strData) || (!strData.startsWith("{") && !strData.startsWith("["))) {
            LogWriterLib.writeQueryLog("JsonService", strURL);

            if(!StringLib.isEmpty(strSendParameter))
                LogWriterLib.writeQueryLog("JsonService Post", strSendParameter);

            Log.e("JsonService", "strURL : " +  strURL);
            Log.e("JsonService", "strResult Empty");
            return null;
        }

        // The reply passes through trimReceiveCookie first, so the image renaming and parsing
        // below both see its result.
        strData = this.trimReceiveCookie(structData, strData);
        // Every "_s.jpg" in the reply text becomes "_b.jpg", e.g. "img_s.jpg" turns into
        // "img_b.jpg"; as a plain text replace it also touches keys or any other text holding that
        // string.
        strData = strData.replace("_s.jpg", "_b.jpg");

        // A top-level array cannot be parsed as a JSONObject, so it is wrapped under the key
        // mbizjsondata and its elements bind under paths starting with mbizjsondata. A reply that
        // starts with [ but does not end with ] is not wrapped and fails to parse.
        if(strData.startsWith("[") && strData.endsWith("]")) {
            strData = "{mbizjsondata:"+strData+"}";
        }

        // Returns the JsonServer built from the parsed reply, or null when parsing failed.
        objJsonServer = (JsonServer) bindingResponseService(structData, strData);

        if(objJsonServer != null) {
            return objJsonServer;
        }

        return null;
    }

    /**
     * Parses the reply, binds its values into document variables, then wraps the parsed object in
     * a JsonServer. A parse failure leaves objJsonData null and null is returned. A JSONException
     * thrown while binding comes after parsing, so a JsonServer is still returned with whatever
     * was bound up to that point.
     */
    @Override
    public Object bindingResponseService(StructDataObject structData, String strData) {
        JsonServer objJsonServer = null;

        JSONObject objJsonData = null;
        try {
            objJsonData = new JSONObject(strData);
            // Top-level values start with an empty key prefix and row -1, meaning they are not
            // inside an array.
            this.bindingJsonObject(structData, objJsonData, "", -1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(objJsonData != null) {
            objJsonServer = new JsonServer( m_objDoc, objJsonData);
        }

        return objJsonServer;
    }

    /**
     * POSTs strPost to strEndPoint and returns the reply body whatever the HTTP status, or null on
     * any exception. Content-Type and the body are set only when strPost is non-empty. Custom
     * headers are applied last, so a two-element entry named Content-Type or Cookie replaces the
     * earlier value, since setHeader overwrites. Entries whose length is not 2 are skipped.
     */
    private String executeHttpPostAction(String strEndPoint, String strPost, String strCookie, String strContentType, ArrayList<String[]> listHeader) {
        String strData = null;

        try
        {
            URI uriURI = new URI(strEndPoint);

            HttpPost objHttpPost = new HttpPost(uriURI);

            if(!StringLib.isEmpty(strPost)) {
                objHttpPost.setHeader("Content-Type", strContentType);
                objHttpPost.setEntity(new ByteArrayEntity(strPost.getBytes()));
            }

            if(strCookie != null && strCookie.length() > 0) {
                objHttpPost.setHeader("Cookie", strCookie);
            }

            if(listHeader != null) {
                for(String[] arHeader : listHeader) {
                    if(arHeader.length == 2)
                        objHttpPost.setHeader(arHeader[0], arHeader[1]);
                }
            }
            HttpResponse objHttpResponse = m_objHttpClient.execute(objHttpPost);

            if(objHttpResponse != null) {
                // No charset argument, so EntityUtils uses the entity's declared charset or falls
                // back to ISO-8859-1.
                strData = EntityUtils.toString(objHttpResponse.getEntity());
            }
        }
        catch(Exception ex)
        {
            // Every failure, including a malformed URI, shows a short toast with the resource
            // message and logs the exception message; the caller then sees null.
            String strMessage = m_objDoc.getActivityCtx().getText(R.string.msg_cfuncserver_6).toString();
            Toast.makeText(m_objDoc.getActivityCtx(), strMessage, Toast.LENGTH_SHORT).show();
            LogWriterLib.writeQueryLog("JsonService", ex.getMessage());
        }

        return strData;
    }

    /**
     * GETs strRequest and returns the body decoded with strEncoding only on HTTP 200; other
     * statuses, a 200 with no entity, and protocol, I/O or state errors all give null.
     */
    private String executeHttpGetAction( String strRequest, String strEncoding, String strCookie, String strContentType, ArrayList<String[]> listHeader)
    {
        HttpGet objHttpGet = new HttpGet(strRequest);

        objHttpGet.setHeader("User-Agent","Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
        // Content-Type is sent even though a GET carries no body; executeService always passes a
        // non-empty value.
        objHttpGet.setHeader("Content-Type", strContentType);

        // A default User-Agent is always set; with a cookie present it is replaced by a different
        // browser string and the Cookie header is added. Custom headers come after both and can
        // override them.
        if(strCookie != null && strCookie.length() > 0) {
            objHttpGet.setHeader("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
            objHttpGet.setHeader("Cookie", strCookie);
        }

        if(listHeader != null) {
            for(String[] arHeader : listHeader) {
                if(arHeader.length == 2)
                    objHttpGet.setHeader(arHeader[0], arHeader[1]);
            }
        }

        String strResult = null;

        // The full URL with its query parameters is logged before the call; on success the body is
        // logged as well.
        LogWriterLib.writeQueryLog("JsonService", strRequest);
        Log.d("JsonService", strRequest);

        try
        {
            HttpResponse objHttpResponse = m_objHttpClient.execute(objHttpGet);

            if(objHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                if(objHttpResponse.getEntity() != null) {
                    strResult = EntityUtils.toString(objHttpResponse.getEntity(), strEncoding);
                    LogWriterLib.writeQueryLog("JsonService", strResult);
                }
            }
            else
            {
                Log.e("JsonService", "Status Code : " +  objHttpResponse.getStatusLine().getStatusCode());
                EntityUtils.consume(objHttpResponse.getEntity()); // releases the shared client's connection
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return strResult;
    }

    /**
     * Flattens a JSONObject into variables. Keys are joined with dots under strKey, so
     * {"a":{"b":1}} with an empty prefix binds "a.b". Nested objects keep the current row, arrays
     * go to bindingJsonArray with the joined key, and scalars are matched to a receive node by
     * full path and written to that node's variable at row nRow. Paths with no receive node, or
     * whose node has no variable, are ignored.
     */
    protected void bindingJsonObject(StructDataObject structData, JSONObject objJsonData, String strKey, int nRow) throws JSONException {
        JSONArray arJsonName = objJsonData.names();

        if(arJsonName == null) return;

        for(int i=0; i<arJsonName.length(); i++) {
            Object nameObj = arJsonName.get(i);

            if(!(nameObj instanceof String)) continue;

            String strName = (String)nameObj;

            Object value = objJsonData.get(strName);

            if(value == null) continue;

            if(strKey.length() > 0)
                strName = strKey+"."+strName;

            if(value instanceof JSONObject) {
                bindingJsonObject(structData, (JSONObject)value, strName, nRow);
            } else if(value instanceof JSONArray) {
                bindingJsonArray(structData, (JSONArray) value, strName);
            } else {
                IStructDataNode objStructDataNode  = structData.findReceiveStructDataNode(strName);

                if(objStructDataNode != null) {
                    String strVarName = objStructDataNode.getVariable();

                    if(!StringLib.isEmpty(strVarName))
                    {
                        setStructValue(strVarName, value, nRow);
                    }
                }
            }
        }
    }

    /**
     * Each array element becomes a row: an object element at index i is bound with row i under the
     * same key, so {"list":[{"x":1},{"x":2}]} sets list.x at rows 0 and 1. A scalar element binds
     * through the array's own key at row i. A nested array reuses the key and restarts rows at 0,
     * so its rows land on the same indices as the outer ones.
     */
    protected void bindingJsonArray(StructDataObject structData, JSONArray arJsonData, String strKey) throws JSONException {

        for(int i=0; i<arJsonData.length(); i++) {
            Object value = arJsonData.get(i);

            if(value == null) continue;

            if(value instanceof JSONObject) {
                bindingJsonObject(structData, (JSONObject)value, strKey, i);
            } else if(value instanceof JSONArray) {
                bindingJsonArray(structData, (JSONArray) value, strKey);
            } else {
                IStructDataNode objStructDataNode  = structData.findReceiveStructDataNode(strKey);

                if(objStructDataNode != null) {
                    String strVarName = objStructDataNode.getVariable();

                    if(!StringLib.isEmpty(strVarName))
                    {
                        setStructValue(strVarName, value, i);
                    }
                }
            }
        }
    }

    /**
     * Writes one received value into a document variable at a row, or -1 outside arrays; the value
     * is turned into a string by TypeX.toString and wrapped in a CVariantX before
     * setValueOfVariable stores it.
     */
    protected void setStructValue(String strVarName, Object objValue, int nRow) {
        // #로 시작하는 변수는 첫 문자 '#'를 제거
        if(strVarName.indexOf("#") == 0) strVarName = strVarName.substring(1);

        String strValue = TypeX.toString(objValue);
        CVariantX objCValueX = new CVariantX(strValue);

        setValueOfVariable(strVarName, objCValueX, nRow);
    }

    /**
     * Builds the request body. Send structure type 2 uses the text form from getSendParameterText.
     * Otherwise the top-level send nodes become comma-separated members of one JSON object, e.g.
     * two nodes give { "a":"x","b":1 } with a line break before each member. Any exception while
     * writing yields an empty string rather than a partial body.
     */
    @Override
    public String getSendParameterObject(StructDataObject structData, String strEncoding) {
        // Send 전문이 HTML 형태
        if(structData.getExtEnv(m_resR).getSendStructType() == 2)
        {
            return getSendParameterText(structData, strEncoding);
        }

        ArrayList<IStructDataNode> listSendData = structData.getSendStructDataList();
        StringWriter objStringWriter = new StringWriter();

        try {
            objStringWriter.append("{ ");

            int nIndex = 0;
            for(IStructDataNode objSendStructData : listSendData) {
                writeJsonString(objSendStructData, objStringWriter);

                if(nIndex < listSendData.size()-1)
                    objStringWriter.append(",");
                nIndex++;
            }

            objStringWriter.append(" }");
        } catch(Exception e) {
            e.printStackTrace();
            return "";
        }

        return objStringWriter.toString();
    }

    /**
     * Collects one value per scroll row for an Input atom; any other class, even a subclass of
     * Input, gets null. ExtensionScrollAtom rows are read from its data by the atom's variable
     * name. Other scrollables are read from each row's view, which must be an EditofAtom or the
     * cast throws.
     */
    protected ArrayList<String> getRequestparameterScrollValueList(Atom objAtom) {
        if(objAtom.getClass() != Input.class) {
            return null;
        }

        ArrayList<String> listString = new ArrayList<String>();

        Scrollable objScrollable = objAtom.getScrollAtom();

        if(objScrollable instanceof ExtensionScrollAtom) {
            for(int i=0; i < objScrollable.getDataRowCount(); i++) {
                String strValue = objScrollable.getValue(i, objAtom.getVarName());
                listString.add(strValue);
            }
        } else {
            for(int i=0; i < objScrollable.getDataRowCount(); i++) {
                EditofAtom objEditofAtom = (EditofAtom)objScrollable.getAtomView(objAtom, i);

                listString.add(objEditofAtom.getValue());
            }
        }

        return listString;
    }

    /**
     * Writes one send node as "key":value, resolving '#' variables for row nRow when it is 0 or
     * more. Children are written through this same method with the same row, which is how nested
     * members inside an array element pick up that element's row.
     */
    protected void writeJsonString(IStructDataNode structData, StringWriter objStringWriter, int nRow) {
        String strKey = structData.getKey();
        String strValue = structData.getVariable();

        objStringWriter.append("\n");

        //------------------------------------------------------------------------//
        // 1 작업 : 변수의 값을 가져온다.
        // 변수라면 그 변수의 값을 전달해야 한다.
        //------------------------------------------------------------------------//
        if(strValue != null && strValue.length() > 0 && strValue.charAt(0) == '#') {
            // Inside an array element the lookup is per row, e.g. "#qty" at nRow 2 reads qty for
            // row 2; a missing value becomes an empty string below.
            if(nRow > -1)
                strValue = getRequestParameterValue(strValue.substring(1), strValue, nRow);
            else
                strValue = getRequestParameterValue(strValue.substring(1), strValue);
        }

        if(strValue == null)
            strValue = "";

        // Data types 0 and 8 are written as JSON strings, so backslashes, quotes and newlines are
        // escaped. Backslashes must go first, or the backslashes just added for quotes would be
        // doubled: a"b must become a\"b, not a\\"b.
        if(0 == structData.getDataType() || 8 == structData.getDataType())
            strValue = strValue.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");

        objStringWriter.append(String.format("\"%s\":", strKey));

        // 값 형식 3: 요청 배열 개수만큼 객체 배열을 형성
        if(structData.getValueType() == 3) {
            // A count of -1 means there is no request array, and the resolved value is written
            // as-is without quotes. Otherwise nCount objects are written, each filled by
            // WriteJsonStringArray for its own row, e.g. a count of 2 gives [{...},{...}].
            int nCount = getRequestArrayCount(structData);

            if(-1 != nCount) {
                objStringWriter.append("\n[");

                for(int i=0; i<nCount; i++) {
                    objStringWriter.append("{");
                    WriteJsonStringArray(structData, objStringWriter,i);
                    objStringWriter.append("}");

                    if(i < nCount -1)
                        objStringWriter.append(",");
                }
                objStringWriter.append("\n]");
            }
            // Array가 아닐경우
            else {
                objStringWriter.append(strValue);
            }
        } else if(structData.getValueType() == 1) {
            // Value type 1: the node's value names a script variable. Its value is used, or else
            // the global info entry of the same name, or else an empty string, and the result is
            // the name of the atom to look up.
            String strVarName = m_objDoc.getScriptVarValue(strValue);

            if(strVarName == null ) {
                if(!CScriptApp.containsGlobalInfo(strValue)) {
                    strVarName = "";
                } else {
                    strVarName = CScriptApp.lookupGlobalInfo(strValue);
                }
            }

            Atom objAtom = m_objDoc.getAtomByVarName(strVarName);

            //------------------------------------------------------------------------//
            // 초이스 형태로 Send 전문의 변수를 선언하여 변수에 값이 있는 경우
            //------------------------------------------------------------------------//
            if(objAtom != null) {
                // With an array count, the atom's scroll rows become a JSON array of quoted
                // strings, e.g. rows a and b give ["a","b"]; with no scroll, the resolved name
                // itself is the single element. A count of -1 writes that name unquoted.
                int nCount = getRequestArrayCount(structData);

                if(-1 != nCount) {
                    objStringWriter.append("[");

                    Scrollable objScrollable = objAtom.getScrollAtom();

                    String strScroll = "";

                    // Scroll정보가 있을경우 array를 형성
                    if(objScrollable != null) {
                        for(int i= 0; i< objScrollable.getDataRowCount(); i++) {
                            if(i!=0) strScroll += ",";

                            strScroll += "\"" + objScrollable.getValue(i, strVarName) + "\"";
                        }

                        objStringWriter.append(strScroll);
                    }
                    // Scroll정보가 없을경우 단일배열 형성
                    else {
                        objStringWriter.append("\"");
                        objStringWriter.append(strVarName);
                        objStringWriter.append("\"");
                    }

                    objStringWriter.append("]");
                } else {
                    objStringWriter.append(strVarName);
                }
            } else {
                // No matching atom, so the node's children are written as a nested object instead.
                objStringWriter.append("\n{");

                int nIndex = 0;

                for(int i = 0; i < structData.getValueList().size(); i++) {
                    writeJsonString((IStructDataNode)structData.getValueList().get(i), objStringWriter, nRow);

                    if(nIndex < structData.getValueList().size()-1)
                        objStringWriter.append(",");
                    nIndex++;
                }

                objStringWriter.append("\n}");
            }
        }
        else if(structData.getValueList() != null && structData.getValueList().size() > 0 )
        {
            // A node with children becomes a nested object whatever its own value is, and its
            // children keep the current row.
            objStringWriter.append("\n{");

            //-- Send 전문의 하위요소가 있는 경우

            for(int i= 0; i< structData.getValueList().size(); i++) {
                writeJsonString((IStructDataNode)structData.getValueList().get(i), objStringWriter, nRow);

                if(i < structData.getValueList().size()-1)
                    objStringWriter.append(",");
            }

            objStringWriter.append("\n}");
        }
        else
        {
            // Leaf values are quoted when they are empty or of data type 0 or 8; other types such
            // as numbers are written raw, e.g. 5 stays 5, while an empty number still becomes "".
            if(Utility.isNullOrEmpty(strValue) || 8 == structData.getDataType() || 0 == structData.getDataType()) {
                objStringWriter.append("\"");
                objStringWriter.append(strValue);
                objStringWriter.append("\"");
            } else
                objStringWriter.append(strValue);
        }
    }

    /**
     * Same layout and branches as the row version above, but '#' variables are always resolved
     * without a row and children recurse through this method, so no row reaches them.
     */
    protected void writeJsonString(IStructDataNode structData, StringWriter objStringWriter) {
        String strKey = structData.getKey();
        String strValue = structData.getVariable();

        objStringWriter.append("\n");

        //------------------------------------------------------------------------//
        // 1 작업 : 변수의 값을 가져온다.
        // 변수라면 그 변수의 값을 전달해야 한다.
        //------------------------------------------------------------------------//
        if(strValue != null && strValue.length() > 0 && strValue.charAt(0) == '#') {
            // Row-less lookup, as used for top-level send nodes.
            strValue = getRequestParameterValue(strValue.substring(1), strValue);
        }

        if(strValue == null)
            strValue = "";

        if(0 == structData.getDataType() || 8 == structData.getDataType())
            strValue = strValue.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");

        objStringWriter.append(String.format("\"%s\":", strKey));

        // 값 형식 3: 요청 배열 개수만큼 객체 배열을 형성
        if(structData.getValueType() == 3) {
            int nCount = getRequestArrayCount(structData);

            if(-1 != nCount) {
                objStringWriter.append("\n[");

                for(int i=0; i<nCount; i++) {
                    objStringWriter.append("{");
                    WriteJsonStringArray(structData, objStringWriter,i);
                    objStringWriter.append("}");

                    if(i < nCount -1)
                        objStringWriter.append(",");
                }
                objStringWriter.append("\n]");
            }
            // Array가 아닐경우
            else {
                objStringWriter.append(strValue);
            }
        } else if(structData.getValueType() == 1) {
            String strVarName = m_objDoc.getScriptVarValue(strValue);

            if(strVarName == null ) {
                if(!CScriptApp.containsGlobalInfo(strValue)) {
                    strVarName = "";
                } else {
                    strVarName = CScriptApp.lookupGlobalInfo(strValue);
                }
            }

            Atom objAtom = m_objDoc.getAtomByVarName(strVarName);

            //------------------------------------------------------------------------//
            // 초이스 형태로 Send 전문의 변수를 선언하여 변수에 값이 있는 경우
            //------------------------------------------------------------------------//
            if(objAtom != null) {
                int nCount = getRequestArrayCount(structData);

                if(-1 != nCount) {
                    objStringWriter.append("[");

                    Scrollable objScrollable = objAtom.getScrollAtom();

                    String strScroll = "";

                    // Scroll정보가 있을경우 array를 형성
                    if(objScrollable != null) {
                        for(int i= 0; i< objScrollable.getDataRowCount(); i++) {
                            if(i!=0) strScroll += ",";

                            strScroll += "\"" + objScrollable.getValue(i, strVarName) + "\"";
                        }

                        objStringWriter.append(strScroll);
                    }
                    // Scroll정보가 없을경우 단일배열 형성
                    else {
                        objStringWriter.append("\"");
                        objStringWriter.append(strVarName);
                        objStringWriter.append("\"");
                    }

                    objStringWriter.append("]");
                } else {
                    objStringWriter.append(strVarName);
                }
            } else {
                objStringWriter.append("\n{");

                int nIndex = 0;

                for(int i = 0; i < structData.getValueList().size(); i++) {
                    writeJsonString((IStructDataNode)structData.getValueList().get(i), objStringWriter);

                    if(nIndex < structData.getValueList().size()-1)
                        objStringWriter.append(",");
                    nIndex++;
                }

                objStringWriter.append("\n}");
            }
        }
        else if(structData.getValueList() != null && structData.getValueList().size() > 0 )
        {
            objStringWriter.append("\n{");

            //-- Send 전문의 하위요소가 있는 경우

            for(int i= 0; i< structData.getValueList().size(); i++) {
                writeJsonString((IStructDataNode)structData.getValueList().get(i), objStringWriter);

                if(i < structData.getValueList().size()-1)
                    objStringWriter.append(",");
            }

            objStringWriter.append("\n}");
        }
        else
        {
            if(Utility.isNullOrEmpty(strValue) || 8 == structData.getDataType() || 0 == structData.getDataType()) {
                objStringWriter.append("\"");
                objStringWriter.append(strValue);
                objStringWriter.append("\"");
            } else
                objStringWriter.append(strValue);
        }
    }

    /**
     * Writes the members of one array element at row nIndex, and the caller adds the surrounding
     * braces. A child with its own children becomes a nested object whose descendants go through
     * the row-aware writeJsonString with the same row. A leaf child resolves a '#' variable for
     * that row.
     */
    private void WriteJsonStringArray(IStructDataNode structData,StringWriter objStringWriter, int nIndex) {
        for(int  i=0; i < structData.getValueList().size(); i++) {
            IStructDataNode objSendDataNode = (IStructDataNode)structData.getValueList().get(i);

            String strKey = objSendDataNode.getKey();
            String strValue = objSendDataNode.getVariable();

            if(objSendDataNode.getValueList() != null && objSendDataNode.getValueList().size() > 0) {
                objStringWriter.append(String.format("\"%s\":",strKey));
                objStringWriter.append("\n{");

                int nNodeIndex = 0;

                for(int k = 0; k < objSendDataNode.getValueList().size(); k++) {
                    writeJsonString((IStructDataNode)objSendDataNode.getValueList().get(k), objStringWriter, nIndex);

                    if(nNodeIndex < objSendDataNode.getValueList().size()-1)
                        objStringWriter.append(",");
                    nNodeIndex++;
                }

                objStringWriter.append("\n}");
            } else {

                if(!StringLib.isEmpty(strValue) && strValue.length() > 0 && strValue.charAt(0) == '#') {
                    strValue = getRequestParameterValue(strValue.substring(1), strValue, nIndex);
                }

                if(strValue == null)
                    strValue = "";

                // Unlike writeJsonString, newlines are escaped for every data type, while
                // backslashes and quotes are escaped and the value quoted only for types 0 and 8,
                // e.g. a type 0 value x at key k writes "k":"x", while any other type writes
                // "k":x.
                if(8 == objSendDataNode.getDataType() || 0 == objSendDataNode.getDataType() )
                    strValue = strValue.replace("\\", "\\\\").replace("\"", "\\\"");
                strValue = strValue.replace("\n", "\\n");
                if(8 == objSendDataNode.getDataType() || 0 == objSendDataNode.getDataType() )
                    strValue = String.format("\"%s\"",strValue);
                objStringWriter.append(String.format("\"%s\":%s",strKey, strValue));
            }

            if(i < structData.getValueList().size()-1)
                objStringWriter.append(",");
        }
    }
}
