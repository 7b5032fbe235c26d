/*
 * Variant of the XML service for rfc calls. It appends the service function as an rfc query
 * parameter, sends by GET (type 1) or POST (type 0) with the class-level cookie, and hands any
 * reply stream to handleStream. Results arrive through that handling, and executeService itself
 * always returns null.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import android.util.Log;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;

import java.io.InputStream;

public class RfcService extends XmlService {

    public RfcService(LightJDoc objDoc) {
        super(objDoc);
    }

    @Override
    public String getRequestParameters(StructDataObject structData) {
        String strParam = super.getRequestParameters(structData);
        
        // The & is added only after existing parameters: "a=1" becomes "a=1&rfc=F", while no
        // parameters give just "rfc=F".
        if(!StringLib.isEmpty(strParam)) {
            strParam += "&";
        }
        
        // Rfc호출을 위해 rfc변수 삽입
        strParam += "rfc="+structData.getServiceFunction();
        
        return strParam;
    }

    @Override
    public Object executeService(final StructDataObject structData) {
        int nRequestMethodCode = structData.getExtEnv(m_resR).getRequestType();
        String strEndPoint = structData.getRequestURL();
        String strParams = getRequestParameters(structData);
        String strCookieInfo = RfcService.ms_strCookie;

        // The rfc parameter makes this string non-empty, so ? is always added; request types other
        // than 0 and 1 send nothing.
        if(strParams.length() > 0)
            strEndPoint = strEndPoint + "?" + strParams;

        InputStream objInputStream = null;

        if(1 == nRequestMethodCode)
            objInputStream = executeHttpGetAction(strEndPoint, strCookieInfo);
        else if(0 == nRequestMethodCode){
            String strSendData = getSendParameterObject(structData, "utf-8");
            Log.i("RfcService : ", "executeService : " + strEndPoint);
            objInputStream = executeHttpPostAction(strEndPoint, strSendData, strCookieInfo);
        }

        if(objInputStream != null) {
            handleStream(structData, objInputStream);
        }

        return null;
    }
}
