/*
 * XML service whose getRequestParameters override returns the inherited parameters unchanged, so
 * requests are built exactly as XmlService builds them.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;

public class SempService extends XmlService {

    public SempService(LightJDoc objDoc) {
        super(objDoc);
    }

    @Override
    public String getRequestParameters(StructDataObject structData) {
        String strParam = super.getRequestParameters(structData);
        
        return strParam;
    }
}
