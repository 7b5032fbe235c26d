/*
 * SAX handler that builds a list of ExternalFuncEnv objects from an environment XML document.
 * startElement clears the text buffer and raises the flag for the field element being opened.
 * characters routes the text gathered so far to the field of the first raised flag. endElement
 * lowers the flag and adds a HeaderItem when a HeaderItem element closes. When an
 * ExternalFunctionEnvironment element closes, endElement builds an environment from the current
 * field values and appends it to the result list.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExtEnvXmlHandler extends DefaultHandler{
    /**
     * Created in startDocument, so getResult returns null until parsing has begun.
     */
    private ArrayList<ExternalFuncEnv> m_alExtEnv;
    
    /**
     * Each flag is true only between the start and end tags of its element; characters tests them
     * in a fixed order and the first true one receives the text.
     */
    private boolean m_bReqNumber;
    private boolean m_bServiceName;
    private boolean m_bAddress;
    private boolean m_bServiceType;
    private boolean m_bTransmitService;
    private boolean m_bRequestType;
    private boolean m_bEncoding;
    private boolean m_bSendStructType;
    private boolean m_bReceiveStruct;
    private boolean m_bContentType;
    private boolean m_bOpenAPI;
    private boolean m_bName;
    private boolean m_bValue;
    private boolean m_bAuthorization;
    private boolean m_bEncodingHtml;

    /**
     * Field values persist across environments. Only the four optional strings reset at the end of
     * each environment is cleared, so an environment missing, say, Address keeps the previous
     * environment's address.
     */
    private String  m_strReqNumber;
    private String  m_strServiceName;
    private String  m_strAddress;
    
    private String  m_strEncoding;
    private int    m_nSendStruct;
    private int    m_nReceiveStruct;
    private int    m_nRequestType;
    
    private String m_strContentType;
    private String m_strOpenAPI;
    private String m_strAuthorization;
    private String m_strEncodingHtml;

    /**
     * Headers list for the environment being parsed; it is null until a Headers start tag and
     * reset to null after each environment.
     */
    private ArrayList<HeaderItem> m_Heders;
    /**
     * Cleared at every start tag, so text from earlier elements never leaks into the next field.
     */
    private final StringBuilder m_sbText = new StringBuilder();
    
    private int             m_nServiceType;
    private int             m_nTransmitService;
    private String          m_strName;
    private String          m_strValue;
    
    /**
     * Returns the same list instance that parsing fills, not a copy.
     */
    public ArrayList<ExternalFuncEnv> getResult(){
        return (m_alExtEnv);
    }
    
    @Override
    public void startDocument(){
        m_alExtEnv = new ArrayList<ExternalFuncEnv>();
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes){
        m_sbText.setLength(0);
        if(localName.equals("RegNumber")){
            m_bReqNumber = true;
        }else if(localName.equals("ServiceName")){
            m_bServiceName = true;
        }else if(localName.equals("Address")){
            m_bAddress = true;
        }else if(localName.equals("SServiceType")){
            m_bServiceType = true;
        }else if(localName.equals("STransmitService")){
            m_bTransmitService = true;
        }else if(localName.equals("SRequestType")){
            m_bRequestType = true;
        }else if(localName.equals("EncodingString")){
            m_bEncoding = true;
        }else if(localName.equals("SSendStructType")){
            m_bSendStructType = true;
        }else if(localName.equals("SReceiveStructType")){
            m_bReceiveStruct = true;
        }else if(localName.equals("ContentType")){
            m_bContentType = true;
        }else if(localName.equals("OpenAPI")){
            m_bOpenAPI = true;
        }else if(localName.equals("Name")){
            m_bName = true;
        }else if(localName.equals("Value")){
            m_bValue = true;
        }else if(localName.equals("Headers")){
            // Each Headers element starts a new list; an environment without Headers gets none.
            m_Heders = new ArrayList<HeaderItem>();
        }else if(localName.equals("Authorization")){
            m_bAuthorization = true;
        }else if(localName.equals("EncodingHTML")){
            m_bEncodingHtml = true;
        }
    }
    
    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
        // The closing tag of an environment snapshots every current field value into a new
        // ExternalFuncEnv.
        if(localName.equals("ExternalFunctionEnvironment")){
            ExternalFuncEnv funcEnv = new ExternalFuncEnv(m_strReqNumber, m_strServiceName, m_strAddress, 
                                        m_nServiceType, m_nTransmitService, m_nRequestType, m_strEncoding,
                                        m_nSendStruct, m_nReceiveStruct, m_strContentType, m_strOpenAPI, m_strAuthorization, m_strEncodingHtml);
            m_alExtEnv.add(funcEnv);
            // The handler's list reference is handed over here, so the environment owns it from
            // now on.
            funcEnv.setHeaders(m_Heders);
            // Cleared so the next environment does not share this list; it only gets a list if it
            // has its own Headers element.
            m_Heders = null;
            // These four are reset to empty so they count as optional per environment, unlike the
            // other fields, which carry over.
            m_strContentType = "";
            m_strOpenAPI = "";
            m_strAuthorization = "";
            m_strEncodingHtml = "";
        }else if(localName.equals("RegNumber")){
            m_bReqNumber = false;
        }else if(localName.equals("ServiceName")){
            m_bServiceName = false;
        }else if(localName.equals("Address")){
            m_bAddress = false;
        }else if(localName.equals("SServiceType")){
            m_bServiceType = false;
        }else if(localName.equals("STransmitService")){
            m_bTransmitService = false;
        }else if(localName.equals("SRequestType")){
            m_bRequestType = false;
        }else if(localName.equals("EncodingString")){
            m_bEncoding = false;
        }else if(localName.equals("SSendStructType")){
            m_bSendStructType = false;
        }else if(localName.equals("SReceiveStructType")){
            m_bReceiveStruct = false;
        }else if(localName.equals("ContentType")){
            m_bContentType = false;
        }else if(localName.equals("OpenAPI")){
            m_bOpenAPI = false;
        }else if(localName.equals("Name")){
            m_bName = false;
        }else if(localName.equals("Value")){
            m_bValue = false;
        }else if(localName.equals("HeaderItem")){
            // Uses the most recent Name and Value texts. A HeaderItem needs a Headers start tag
            // earlier in the same environment, since m_Heders is null otherwise.
            HeaderItem item = new HeaderItem(m_strName, m_strValue);
            m_Heders.add(item);
        }else if(localName.equals("Authorization")){
            m_bAuthorization = false;
        }else if(localName.equals("EncodingHTML")){
            m_bEncodingHtml = false;
        }
    }
    
    @Override
    public void characters(char[] ch, int start, int length){
        // characters may arrive in several chunks for one text node; chunks are accumulated
        // since the element started, so the field holds the whole text.
        String strValue = m_sbText.append(ch, start, length).toString();
        // Because the buffer accumulates, each call reassigns the field with the full text so far,
        // and the last call for the element leaves the complete value.
        if(m_bReqNumber){
            m_strReqNumber = strValue;
        }else if(m_bServiceName){
            m_strServiceName = strValue;
        }else if(m_bAddress){
            m_strAddress = strValue;
        }else if(m_bServiceType){
            // Numeric fields are reconverted with TypeX.toInt on every chunk; only the final
            // conversion of the full text matters.
            m_nServiceType = TypeX.toInt(strValue);
        }else if(m_bTransmitService){
            m_nTransmitService = TypeX.toInt(strValue);
        }else if(m_bRequestType){
            m_nRequestType = TypeX.toInt(strValue);
        }else if(m_bEncoding){
            m_strEncoding = strValue;
        }else if(m_bSendStructType){
            m_nSendStruct = TypeX.toInt(strValue);
        }else if(m_bReceiveStruct){
            m_nReceiveStruct = TypeX.toInt(strValue);
        }else if(m_bContentType){
            m_strContentType = strValue;
        }else if(m_bOpenAPI){
            m_strOpenAPI = strValue;
        }else if(m_bName){
            m_strName = strValue;
        }else if(m_bValue){
            m_strValue = strValue;
        }else if(m_bAuthorization){
            m_strAuthorization = strValue;
        }else if(m_bEncodingHtml){
            m_strEncodingHtml = strValue;
        }
    }
    
    /**
     * Nothing to finish; the result list is already complete when the last environment closes.
     */
    @Override
    public void endDocument() throws SAXException{
    }
}
