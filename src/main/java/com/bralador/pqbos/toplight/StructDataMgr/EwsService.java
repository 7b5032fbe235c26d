/*
 * Builds the request query string for an XML-based service call, appending the row's service
 * function as a function parameter after whatever the parent class produces.
 */
package com.bralador.pqbos.toplight.StructDataMgr;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;

public class EwsService extends XmlService {

	public EwsService(LightJDoc objDoc) {
		super(objDoc);
	}

	//---------------------------------------------------------------------------
	// public
	//---------------------------------------------------------------------------
	@Override
	public String getRequestParameters(StructDataObject objRow) {
		String strRequest = super.getRequestParameters(objRow);
		// The separator is added only when the parent returned parameters: "a=1" becomes
		// "a=1&function=F", while an empty result gives just "function=F".
		if(!StringLib.isEmpty(strRequest))
			strRequest += "&";	
		strRequest += "function=" + objRow.getServiceFunction();
		
		return strRequest; 
	}

}
