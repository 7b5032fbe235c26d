/*
 * Builds the pieces of an outgoing request from a StructDataObject (form parameters, cookie
 * string, headers, URL and text body) and writes values received back into the document. Any value
 * starting with '#' names a variable and is resolved in order against a document atom, then a
 * script variable, then global info. Received values go back through setValueOfVariable, which
 * picks the write method by atom type and falls back to an existing script variable. Lookups of
 * receive nodes are cached per key in m_mapKey for the life of the instance. createHttpClient
 * moves an explicit port out of the URL into the client's scheme registry and applies the
 * environment timeout.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.EncodeLib;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.service.HttpSSLClient;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.BindPopup;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ReportBrowse;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.StructureGrid;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.HeaderItem;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.IStructDataNode;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.MapEntry;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.RequestData;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.ConvertLib;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class StructDataService {
    /**
     * Cache for getFindReceiveStructDataNode, holding null results too, keyed by the key finally
     * looked up, which may be the rewritten one.
     */
    protected HashMap<String, IStructDataNode> m_mapKey = new HashMap<String, IStructDataNode>();
    protected HashMap<String, ReportBrowse> m_mapBrowse = new HashMap<String, ReportBrowse>();
    /**
     * Set only when a document is given; getRequestParameters and getRequestHeaders pass it to
     * getExtEnv, and getRequestParameters reads a string resource from it.
     */
    protected Resources m_resR = null;

    protected static String ms_strCookie = "";

    protected LightJDoc m_objDoc;

    /**
     * Maps a key's last dot segment to another name for the fallback lookup in
     * getFindReceiveStructDataNode; while null, that fallback is skipped.
     */
    protected Map<String, String> data;

    public StructDataService(LightJDoc objDoc){
        m_objDoc = objDoc;
        if(m_objDoc != null)
            m_resR = m_objDoc.getActivityCtx().getResources();
        m_mapKey.clear();
    }

    public LightJDoc getDocument(){
        return m_objDoc;
    }

    public Object bindingResponseService(StructDataObject objData, String strResult){
        return null;
    }

    public Object executeService(StructDataObject objData){
        return null;
    }
    /**
     * Here this always yields an empty string, so the special parameter in getRequestParameters is
     * sent with an empty value unless a subclass overrides this.
     */
    public String getSendParameterObject(StructDataObject obStructData, String strEncoding)
    {
        return "";
    }

    /**
     * Joins the request data list into "key=value" pairs separated by '&'. Example: name "id",
     * value "#user", atom user holding "a b", encoding UTF-8: the reference resolves to "a b",
     * URLEncoder turns it into "a+b", giving "id=a+b".
     */
    public String getRequestParameters(StructDataObject obStructData){
        String strEncoding = obStructData.getExtEnv(m_resR).getEncoding();
        ArrayList<RequestData> arrList = obStructData.getRequestDataList();
        String strSendData = "";

        for (RequestData obData : arrList) {
            String key = obData.getName();
            String strValue = obData.getValue();
            // Null or empty values drop the whole pair, key included, so nothing is sent for that
            // name.
            if (StringLib.isEmpty(strValue))
                continue;

            strValue = strValue.trim();
            // A leading '#' or the fixed marker string anywhere in the value marks it as a
            // variable reference; either way the first character is dropped to form the name.
            if( !strValue.isEmpty() && (strValue.charAt(0) == '#' || strValue.contains("\uc804\uc5ed\uc815\ubcf4")) ){
                String strProperVar = strValue.substring(1);

                // When the name equals the string resource, the whole value is replaced by
                // getSendParameterObject instead of a variable lookup.
                if(strProperVar.equals( m_resR.getString(R.string.msg_structdataservice_1) ))
                    strValue = getSendParameterObject(obStructData, strEncoding);
                else strValue = getRequestParameterValue(strProperVar, strValue);

                // Resolved values are encoded with the configured encoding only when one is set;
                // if the encoding is unsupported the exception is swallowed and the raw value is
                // kept.
                if( 0 < strEncoding.length() ){
                    try {
                        strValue = URLEncoder.encode(strValue, strEncoding);
                    } catch (UnsupportedEncodingException e) {}
                }

            }else if(!strValue.isEmpty() && 0 < strEncoding.length() ){
                strValue = ConvertLib.getURLEncodedString(strValue);
            }

            // Key and value are trimmed after encoding, so whitespace at either end never reaches
            // the output.
            strValue = MessageFormat.format("{0}={1}", key.trim(), strValue.trim());
            // Only pairs after the first get a leading '&', so the result has no leading or
            // trailing separator.
            if(0 == strSendData.length() ){
                strSendData += strValue;
            }else{
                strSendData += "&";
                strSendData += strValue;
            }
        }

        return strSendData;
    }

    /**
     * Builds a cookie header string; every pair, the last included, ends with "; ". Example:
     * sid="#s" resolving to "abc" and lang="en" give "sid=abc; lang=en; ". Returns "" when there
     * is no cookie list.
     */
    public String getRequestCookie(StructDataObject obStructData){
        ArrayList<MapEntry> arrList = obStructData.getSendCookieList();
        if(arrList == null) return "";

        String strSendData = "";

        for (MapEntry obData : obStructData.getSendCookieList()) {
            String key = obData.getKey();
            String strValue = obData.getValue();
            if (StringLib.isEmpty(strValue))
                continue;

            // Cookie values are resolved but never URL-encoded, unlike request parameters.
            if( strValue.charAt(0) == '#' ){
                String strProperVar = strValue.substring(1);
                strValue = getRequestParameterValue(strProperVar, strValue);
            }

            strValue = MessageFormat.format("{0}={1}", key.trim(), strValue.trim());

            strSendData += strValue;
            strSendData += "; ";
        }

        return strSendData;
    }

    /**
     * Splits a fixed separator off the response text: the part before it is returned as the body,
     * and the part after it is handed to bindingReceiveCookie. Any pieces past the second are
     * ignored, and text without the separator comes back unchanged.
     */
    protected String trimReceiveCookie(StructDataObject objData, String strResult)  {
        if(strResult.contains("-----w-o-n-d-e-r-f-u-l-s-o-f-t-----")){
            String split[] =  strResult.split("-----w-o-n-d-e-r-f-u-l-s-o-f-t-----");
            // split drops trailing empty strings, so text that is only the separator yields no
            // pieces and is returned as is.
            if(0 < split.length ){
                strResult = split[0];
                if(1 < split.length )
                    bindingReceiveCookie(objData, split[1]);
            }
        }

        return strResult;
    }

    /**
     * Parses "k=v;k=v" cookie text and writes each value into the variable named by a matching
     * receive-cookie entry whose value is "#name", always at row 0.
     */
    protected void bindingReceiveCookie(StructDataObject obStructData, String strCookie){
        if(StringLib.isEmpty(strCookie))
            return;

        String cookies[] = strCookie.split(";");
        for(String cook : cookies) {
            String cookie[] = cook.split("=");
            // Only pieces that split into exactly two parts are used, so "a=" or a value
            // containing '=' is skipped. Keys are compared untrimmed, so a space after ';' stays
            // part of the key.
            if(2 == cookie.length){
                String key       = cookie[0];
                String strValue  = cookie[1];
                if(obStructData.getReceiveCookieList() != null) {
                    for (MapEntry obData : obStructData.getReceiveCookieList()) {
                        if(key.equals(obData.getKey())){
                            String value = obData.getValue();
                            if(StringLib.isEmpty(value))
                                continue;
                            if( value.charAt(0) == '#' ){
                                String strProperVar = value.substring(1);
                                setValueOfVariable(strProperVar, new CVariantX(strValue), 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves a variable name to text. An atom's value is tried first, then a script variable,
     * then global info; if none matches the result is "".
     */
    protected String getRequestParameterValue(String strProperVar, String strVariable){
        String strValue = "";
        Atom obAtom = m_objDoc.getAtomByVarName(strProperVar);
        if(obAtom != null) { strValue = TypeX.toString( obAtom.getValue()); }
        else {
            // When the original text holds the marker followed by '.', the name is taken from
            // after that prefix, with one leading '#' removed.
            if( strVariable != null && strVariable.contains("\uc804\uc5ed\uc815\ubcf4.") ){
                strProperVar = strVariable.replace("\uc804\uc5ed\uc815\ubcf4.", "");
                if( strProperVar.startsWith("#") )
                    strProperVar = strProperVar.substring(1);
            }
            Object obj = m_objDoc.getScriptVarValue(strProperVar);
            if(obj != null) {
                strValue = (String)obj;
            }
            else {
                if( CScriptApp.containsGlobalInfo(strProperVar) ){
                    strValue = CScriptApp.lookupGlobalInfo(strProperVar);
                }
            }
        }

        return strValue;
    }

     /**
      * Writes a received value into an atom or script variable at row nRow. '@' is treated like
      * '.', so "grid@col" and "grid.col" both target column "col" of atom "grid".
      */
     protected void setValueOfVariable(String strVariable, CVariantX pValue, int nRow){
        String pGetValue   = pValue.toStringX();
        String strProperVar = strVariable.replace("@", ".");

        int findPos       = strProperVar.indexOf(".");
        Atom obAtom = null;

        if ( -1 < findPos ) {
            String strSubVar = strProperVar.substring(findPos + 1 );
            String strAtomVar = strProperVar.substring(0,findPos);

            obAtom  = m_objDoc.getAtomByVarName(strAtomVar);
            if( obAtom != null ) {
                // Dotted names write into one column of a row in a Scrollable, ReportBrowse or
                // StructureGrid; atoms of other types are left unchanged.
                if( obAtom.isClassOf( Scrollable.class ) ) {
                    Scrollable obScrollable = (Scrollable) obAtom;
                    // Grows the view to nRow+1 rows first so that row nRow exists before it is
                    // written.
                    obScrollable.checkAndMakeRowViewSize(nRow+1);
                    obScrollable.setValue(nRow, strSubVar, pGetValue);
                }
                else if(obAtom.isClassOf( ReportBrowse.class)){
                    ReportBrowse obBind = ((ReportBrowse) obAtom);
                    obBind.setAtGrowCellData(nRow, strSubVar, pGetValue);
                }
                else if(obAtom.isClassOf( StructureGrid.class)){
                    StructureGrid obBind = ((StructureGrid) obAtom);
                    obBind.setAtGrowCellData(nRow, strSubVar, pGetValue);
                }
            }

        } else {

            // A plain name is written through its scroll container when it belongs to one;
            // otherwise Combo and BindPopup get a help item, and other atoms have their value set
            // directly.
            obAtom = m_objDoc.getAtomByVarName(strProperVar);
            if (obAtom != null) {
                Scrollable atomScroll = obAtom.getScrollAtom();

                if( atomScroll != null ) {
                    atomScroll.checkAndMakeRowViewSize(nRow+1);
                    atomScroll.setValue(nRow, strProperVar, pGetValue);
                    // ExtensionScrollAtom rows are shown through a recycler, so the changed row is
                    // refreshed right away.
                    if (atomScroll instanceof ExtensionScrollAtom) {
                        ((ExtensionScrollofAtom)atomScroll.getControl()).recyclerNotifyItem(nRow);
                    }
                }
                else if(obAtom.isClassOf( Combo.class)){
                    ((Combo) obAtom).addMemoryHelpItem(nRow, pGetValue);
                }
                else if(obAtom.isClassOf( BindPopup.class)) {
                    ((BindPopup) obAtom).addMemoryHelpItem(nRow, pGetValue);
                }
                else  {
                    // Scan atoms take values beginning with "http" or "HTTP" as text; anything
                    // else is treated as Base64 image data.
                    if(obAtom.isClassOf(Scan.class)){
                        if( pGetValue.startsWith("http") || pGetValue.startsWith("HTTP") )
                            obAtom.setValue(pGetValue);
                        else setValueOfImage(obAtom, pGetValue);
                    }
                    else
                        obAtom.setValue(pGetValue);
                }
            }
        }

        // A script variable is written only when no atom was found and the variable already
        // exists; otherwise the value is dropped.
        if( obAtom == null && m_objDoc.getScriptVarValue(strProperVar) != null)
            m_objDoc.setScriptVarValue(strProperVar, pGetValue);
    }

    /**
     * Decodes Base64 text into bytes for a Scan atom; if decoding or setting fails, the error is
     * printed and the atom keeps its old data.
     */
    protected void setValueOfImage(Atom obAtom, String strGetData){
        try {
            EncodeLib objBase64 = new EncodeLib();
            byte[] bytes = strGetData.getBytes();
            byte[] data = objBase64.decodeBase64( bytes );
            ((Scan)obAtom).setValue(data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finds how many rows an array node repeats for. The first direct child whose variable starts
     * with '#' decides the count; if no child has one, children are searched depth-first and the
     * first result other than -1 wins. Returns -1 when nothing is found. Example: children "x" and
     * "#grid.col" give the row count of ReportBrowse grid.
     */
    protected int getRequestArrayCount(IStructDataNode objNode){
        int nArraySize = -1;
        CObArray objList = objNode.getValueList();

        if( objList != null ){
            for(int ii=0; ii < objList.size(); ii++){
                String strKey =((IStructDataNode) objList.get(ii)).getVariable();
                if( !StringLib.isEmpty(strKey) && strKey.charAt(0) == '#'){
                    nArraySize = getRequestArrayCount( strKey.substring(1) );
                    break;
                }
            }

            if( -1 == nArraySize ) {
                for(int jj = 0; jj < objList.size(); jj++){
                    nArraySize = getRequestArrayCount((IStructDataNode) objList.get(jj));
                    if( -1 != nArraySize ){ return nArraySize; }
                }
            }else{ return nArraySize; }
        }

        return nArraySize;
    }

    /**
     * Returns 0, never -1, when the atom is missing or of another type, so a '#' child ends the
     * search in the caller even when its count is 0.
     */
    private int getRequestArrayCount(String strVariable){
        int nArraySize = 0;
        int findPos  = strVariable.indexOf(".");
        if ( -1 < findPos ) {
            strVariable = strVariable.substring(0,findPos);

            Atom obAtom = m_objDoc.getAtomByVarName(strVariable);
            if( obAtom != null ){
                // A dotted name on a Scrollable counts as 0 rows; only ReportBrowse supplies a row
                // count here.
                if( obAtom.isClassOf( Scrollable.class ) ) { }
                else if(obAtom.isClassOf( ReportBrowse.class)){
                    ReportBrowse obBrowse = ((ReportBrowse) obAtom);
                    nArraySize  = obBrowse.getBrowseofAtom().getRowSize();
                }
            }
        }
        else{
            Atom obAtom = m_objDoc.getAtomByVarName(strVariable);
            if( obAtom != null ) {
                Scrollable atomScroll = obAtom.getScrollAtom();
                if (atomScroll != null) {
                    // A plain name counts its scroll container's input rows, called with false.
                    nArraySize = atomScroll.getCountSureInputRow(false);
                }
            }
        }
        return nArraySize;
    }

    /**
     * Per-row variant for array sending: reads row nRow from a ReportBrowse column or a scroll
     * container. When no source matches, strValue comes back unchanged, so a literal passes
     * through.
     */
    protected String getRequestParameterValue(String strProperVar, String strValue, int nRow){
        String strVariable = strValue;
        int findPos  = strProperVar.indexOf(".");

        if ( -1 < findPos ) {
            String strSubVar = strProperVar.substring(findPos + 1 );
            strProperVar = strProperVar.substring(0,findPos);
            Atom obAtom  = m_objDoc.getAtomByVarName(strProperVar);

            if( obAtom != null ){
                if( obAtom.isClassOf( Scrollable.class ) ) { }
                else if(obAtom.isClassOf( ReportBrowse.class)){
                    ReportBrowse obBatom = (ReportBrowse) obAtom;
                    String strData = obBatom.getValue(nRow, strSubVar);
                    strVariable = strData;
                }
            }
        }else{
            Atom obAtom = m_objDoc.getAtomByVarName(strProperVar);
            if( obAtom != null ) {
                Scrollable atomScroll = obAtom.getScrollAtom();
                if( atomScroll != null ) {
                    strVariable = atomScroll.getValue(nRow, strProperVar);
                }
            }
        }

        return strVariable;
    }

    /**
     * Writes each send node as "key=value" and joins them with '&', leaving no separator after the
     * last node.
     */
    protected String getSendParameterText(StructDataObject objData, String strEncoding){
        StringBuilder strBuilder = new StringBuilder();
        ArrayList<IStructDataNode> arrList = objData.getSendStructDataList();

        for(IStructDataNode objNode : arrList) {
            writeTextDocument(objNode, strBuilder, strEncoding);
            if(arrList.indexOf(objNode) < arrList.size() -1)
                strBuilder.append("&");
        }

        return strBuilder.toString();
    }

    /**
     * A '#' service function is first resolved to the variable's value, then passed to
     * objData.getRequestURL to build the final URL.
     */
    protected String getRequestURL(StructDataObject objData){
        String strUrl = objData.getServiceFunction();
        if(!StringLib.isEmpty(strUrl) && strUrl.charAt(0) == '#') {
            String strProperVar = strUrl.substring(1);
            strUrl = getRequestParameterValue(strProperVar, strProperVar);
        }

        strUrl = objData.getRequestURL(strUrl);
        return strUrl;
    }

    /**
     * Turns the environment's header items into {name, value} pairs, resolving '#' values; header
     * values are not encoded.
     */
    protected ArrayList<String[]> getRequestHeaders(StructDataObject objData){
        ArrayList<String[]> arrList = new ArrayList<>();

        if( objData.getExtEnv(m_resR).getHeaders() != null ){
            for (HeaderItem obData : objData.getExtEnv(m_resR).getHeaders() ) {
                String key = obData.getName();
                String strValue = obData.getValue();

                if( !StringLib.isEmpty(strValue ) && strValue.charAt(0) == '#' ){
                    String strProperVar = strValue.substring(1);
                    strValue = getRequestParameterValue(strProperVar, strProperVar);
                }

               arrList.add(new String[]{key, strValue});
            }
        }

        return arrList;
    }

    /**
     * Appends one "key=value" pair. A '#' variable is resolved and the value is URL-encoded when
     * an encoding is set. An empty value writes nothing after '=', and a null one writes the text
     * "null".
     */
    protected void writeTextDocument(IStructDataNode objNode, StringBuilder strbuilder, String strEncoding) {
        String key = objNode.getKey();
        String strValue = objNode.getVariable();

        if(strValue != null && strValue.length() > 0){
            if( strValue.charAt(0) == '#' ){
                String strProperVar = strValue.substring(1);
                strValue = getRequestParameterValue(strProperVar, strValue);
            }

            if( 0 < strEncoding.length() ){
                try {
                    strValue = URLEncoder.encode(strValue, strEncoding );
                } catch (UnsupportedEncodingException e) {}
            }
        }

        String strText = String.format("%s=%s", key, strValue);
        strbuilder.append(strText);
    }

    /**
     * Finds the receive node for a dotted key, caching the result, null included. On a miss, every
     * occurrence of the last segment is replaced by its name in data before retrying. Example:
     * "res.list.nm" with nm mapped to "name" becomes "res.list.name". The result is cached under
     * the rewritten key, so a later call with the original key repeats the lookup.
     */
    public IStructDataNode getFindReceiveStructDataNode(String strKey, StructDataObject obRequestObject) {
        IStructDataNode objStructDataNode;
        if( m_mapKey.containsKey(strKey)){
            objStructDataNode = m_mapKey.get(strKey);
        }
        else{
            objStructDataNode = obRequestObject.findReceiveStructDataNode(strKey);
            if (objStructDataNode == null) {
                if (data != null && (data.get(strKey.substring(strKey.lastIndexOf(".") + 1)) != null)) {
                    // Retry with the last key segment replaced by its mapped name.
                    if(strKey.contains(strKey.substring(strKey.lastIndexOf(".") + 1))) {
                        strKey = strKey.replace(strKey.substring(strKey.lastIndexOf(".") + 1)
                                , data.get(strKey.substring(strKey.lastIndexOf(".") + 1)));
                        objStructDataNode = obRequestObject.findReceiveStructDataNode(strKey);
                    }
                }
            }

            m_mapKey.put(strKey, objStructDataNode);
        }

        return objStructDataNode;
    }

    protected DefaultHttpClient createHttpClient(String strReqURL){
        int nHttpPort = 80;
        int nHttpsPort = 443;

        try{
            URI objURI = new URI(strReqURL);
            int nPort =  objURI.getPort();
            String strScheme = objURI.getScheme();
            if( strScheme.equalsIgnoreCase("http") && nPort != -1 ){
                strReqURL = strReqURL.replace(":" + nPort,"");
                nHttpPort = nPort;
            }
            else{
                if( strScheme.equalsIgnoreCase("https") && nPort != -1 ) {
                    strReqURL = strReqURL.replace(":" + nPort, "");
                    nHttpsPort = nPort;
                }
            }
        }catch (URISyntaxException e){
            e.printStackTrace();
        }

        org.apache.http.params.HttpParams params = new BasicHttpParams();
        // The environment timeout sets both the connect timeout and the socket read timeout.
        HttpConnectionParams.setConnectionTimeout(params, m_objDoc.getEnvironmentInfo().getTimeOut() );
        HttpConnectionParams.setSoTimeout(params, m_objDoc.getEnvironmentInfo().getTimeOut() );
        // This first client exists only to produce a scheme registry for the chosen ports, which
        // the thread-safe connection manager below reuses.
        ClientConnectionManager mgr = new HttpSSLClient(nHttpPort, nHttpsPort).createClientConnectionManager();

        return new HttpSSLClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params, strReqURL);
    }

}
