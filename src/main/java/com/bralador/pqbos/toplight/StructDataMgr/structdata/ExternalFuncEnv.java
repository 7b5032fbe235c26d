/*
 * Holds the settings of one external function environment. These are its request number, address,
 * encoding, struct types, optional HTTP fields, header list, and service and transmit kinds. One
 * constructor maps integer codes from XML to the ServiceType and TransmitService enums. The other
 * takes the enums directly. getReqeustString combines the transmit kind and address into a base
 * request URL for the web and RFC service types.
 */
package com.bralador.pqbos.toplight.StructDataMgr.structdata;

import com.bralador.pqbos.toplight.StructDataMgr.structdata.define.ServiceType;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.define.TransmitService;

import java.util.ArrayList;

public class ExternalFuncEnv {
    private String    m_strRegNumber;
    private String    m_strServiceName;
    private String    m_strAddress;
    private String    m_strEncoding;
    private int        m_SendStructType;
    private int       m_ReceiveStructType;        
    private int        m_RequestType;
    
    /**
     * These defaults are overwritten by both constructors with whatever argument is passed,
     * including null.
     */
    private String    m_strContentType = "";
    private String    m_strOpenAPI = "";
    private String    m_strAuthorization = "";
    private String    m_strEncodingHtml = "";
    
    /**
     * Starts as an empty list, but setHeaders replaces it, possibly with null when the XML had no
     * Headers element.
     */
    private ArrayList<HeaderItem>   m_Headers = new ArrayList<HeaderItem>();
    private ServiceType             m_ServiceType;
    private TransmitService         m_TransmitService;
    
    
    public ExternalFuncEnv(String strRegNum, String strServiceName, String strAddress, int nServiceType, 
                           int nTransmitService, int nReqStructType, String strEncoding,
                           int nSendStructType, int nRecvStructType, String strContentType, String strOpenAPI, String strAuthorization, String strEncodingHtml){
        m_strRegNumber = strRegNum;
        m_strServiceName = strServiceName;
        m_strAddress = strAddress;
        m_strEncoding = strEncoding;
        
        m_SendStructType = nSendStructType;
        m_ReceiveStructType = nRecvStructType;
        m_RequestType = nReqStructType;
        
        m_strContentType = strContentType;
        m_strOpenAPI = strOpenAPI;
        m_strAuthorization = strAuthorization;
        m_strEncodingHtml = strEncodingHtml;
        
        // Unknown codes fall to REST. For example, 6 becomes SPoSA, while 8 and 9 have no case and
        // become WebService_REST.
        switch(nServiceType){
            case 1:
                m_ServiceType = ServiceType.WebService_SOAP;
                break;
            case 2:
                m_ServiceType = ServiceType.SAP_RFC;
                break;
            case 3:
                m_ServiceType = ServiceType.JavaAPI;
                break;
            case 4:
                m_ServiceType = ServiceType.NetApi;
                break;
            case 5:
                m_ServiceType = ServiceType.ExchangeServer;
                break;
            case 6:
                m_ServiceType = ServiceType.SPoSA;
                break;
            case 7:
                m_ServiceType = ServiceType.SEMP;
                break;
            case 10:
                m_ServiceType = ServiceType.TransactionStock;
                break;
            case 11:
                m_ServiceType = ServiceType.RealStock;
                break;
            case 0:
            default:
                m_ServiceType = ServiceType.WebService_REST;
                break;
        }

        // Unmapped codes become HTTP; for example, 1 becomes HTTPS and 4 becomes HTTP.
        switch(nTransmitService){
            case 1:
                m_TransmitService = TransmitService.HTTPS;
                break;
            case 2:
                m_TransmitService = TransmitService.Socket;
                break;
            case 3:
                m_TransmitService = TransmitService.IIOP;
                break;
            case 0:
            default:
                m_TransmitService = TransmitService.HTTP;
                break;
        }
    }
    
    /**
     * Takes already-resolved enums, so no code mapping or defaulting happens here.
     */
    public ExternalFuncEnv(String strRegNum, String strServiceName, String strAddress, ServiceType eServiceType, 
                           TransmitService eTransmitService, int nReqStructType, String strEncoding,
                           int nSendStructType, int nRecvStructType, String strContentType, String strOpenAPI, String strAuthorization, String strEncodingHtml){
        m_strRegNumber = strRegNum;
        m_strServiceName = strServiceName;
        m_strAddress = strAddress;
        m_ServiceType = eServiceType;
        m_TransmitService = eTransmitService;
        m_RequestType = nReqStructType;
        m_strEncoding = strEncoding;
        
        m_SendStructType = nSendStructType;
        m_ReceiveStructType = nRecvStructType;
        
        m_strContentType = strContentType;
        m_strOpenAPI = strOpenAPI;
        m_strAuthorization = strAuthorization;
        m_strEncodingHtml = strEncodingHtml;
    }

    public String getEncoding(){
        return m_strEncoding;
    }
    
    public String getReqNumber(){
        return m_strRegNumber;
    }
    
    public String getReqeustString(){
        String strRequest = "";
        switch(m_ServiceType){
            case WebService_REST:
            case WebService_SOAP:
            case SAP_RFC:
                strRequest = getServiceString();
                strRequest += "://";
                String strAddress = m_strAddress;
                // Only a single trailing slash is removed; "a//" becomes "a/".
                if(strAddress.endsWith("/")){
                    strAddress = strAddress.substring(0, strAddress.length() - 1);
                }
                strRequest += strAddress;
                break;
            case JavaAPI:
                break;
            case NetApi:
                break;
            case ExchangeServer:
                break;
            case SPoSA:
                break;
            case SEMP:
                break;
            case TransactionStock:
                break;
            case RealStock:
                break;
            default:
        }
        
        return (strRequest);
    }
    
    public ServiceType getServiceType(){
        return m_ServiceType;
    }
    
    /**
     * Only HTTPS changes the scheme; Socket, IIOP and HTTP all yield "http".
     */
    private String getServiceString(){
        String strServiceString = "http";
        switch(m_TransmitService){
            case HTTPS:
                strServiceString = "https";
                break;
            case Socket:
                break;
            case IIOP:
                break;
            case HTTP:
            default:
                break;
        }
        
        return strServiceString;
    }
    
    public String getServiceAddress(){
        return m_strAddress;
    }
    
    public int getRecvStructType(){
        return m_ReceiveStructType;
    }
    
    public int getSendStructType(){
        return m_SendStructType;
    }
    
    public int getRequestType(){
        return m_RequestType;
    }
    
    public String getContentType(){
        return m_strContentType;
    }
    
    public String getOpenAPI(){
        return m_strOpenAPI;
    }
    
    public String getAuthorization(){
        return m_strAuthorization;
    }
    
    public String getEncodingHtml(){
        return m_strEncodingHtml;
    }
    
    /**
     * Returns the stored list itself, so changes by the caller affect this environment.
     */
    public ArrayList<HeaderItem> getHeaders(){
        return m_Headers;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setHeaders(ArrayList<HeaderItem> arrHeaders){
        m_Headers = arrHeaders;
    }
}
