/*
 * Writes the service part of a request as child elements and converts the service and event enums
 * to and from their XML names. It can also derive both enums from a load flag and a
 * database-operation code. MakeRequest uses the enum-to-name overloads. The static overloads serve
 * callers that parse names or start from a database operation.
 */
package com.bralador.pqbos.enterprise.helper;

import com.bralador.pqbos.enterprise.define.SERVICE_DEFINE;
import com.bralador.pqbos.enterprise.define.SERVICE_EVENT_DEFINE;
import com.bralador.lib.library.XmlLib;
import com.bralador.pqbos.enterprise.param.ServiceParameter;
import com.bralador.pqcore.library.StringLib;

import org.w3c.dom.Node;

public class ServiceHelper
{
	public void 		MakeRequest(

		ServiceParameter 	pServiceInfo,
		Node 				xnService)
	{
		// 1. Make Param
		String  strServiceName= GetServiceName(pServiceInfo.getServiceName());
		// The event name is empty for events that have no mapping, such as DELETE, and then the
		// ServiceEventName element is left out.
		String  strEventName  = GetServiceEventName(pServiceInfo.getServiceEventName());

		XmlLib.createChildWithValue(xnService, "ModelName",     pServiceInfo.getModelName());
		XmlLib.createChildWithValue(xnService, "ServiceName",   strServiceName);
		// Optional elements are added only when they have text, so the server sees ModelName and
		// ServiceName at most.
		if(StringLib.isEmpty(strEventName) == false)
			XmlLib.createChildWithValue(xnService, "ServiceEventName", strEventName);
		if(StringLib.isEmpty(pServiceInfo.getEventVarName()) == false)
			XmlLib.createChildWithValue(xnService, "EventVarName", pServiceInfo.getEventVarName());
	}


	public void 		ResponseResult(

		ServiceParameter	 	pServiceInfo, 
		Node					xmlNode) 
	{
	}
	
	/**
	 * Unlisted services, including NONE, map to "".
	 */
	public String 			GetServiceName	(

		SERVICE_DEFINE 		enumService)
	{
		String	strServiceName = "";

		if(enumService == SERVICE_DEFINE.MODEL)			strServiceName = "ModelAction";
		else if(enumService == SERVICE_DEFINE.INQUIRY)	strServiceName = "InquiryAction";
		else if(enumService == SERVICE_DEFINE.SAVE)		strServiceName = "SaveAction";
		else if(enumService == SERVICE_DEFINE.DELETE)	strServiceName = "DeleteAction";
		else if(enumService == SERVICE_DEFINE.SEARCH)	strServiceName = "SearchAction";
		else if(enumService == SERVICE_DEFINE.SCRIPT)	strServiceName = "ScriptAction";

		return strServiceName;
	}

	/**
	 * Unknown names give NONE. A null name throws NullPointerException.
	 */
	public static SERVICE_DEFINE 	GetServiceName	(

		String		  		strServiceName)
	{
		SERVICE_DEFINE		enumService  = SERVICE_DEFINE.NONE;
			

		if(strServiceName.equals("ModelAction")	)			enumService = SERVICE_DEFINE.MODEL;
		else if(strServiceName.equals("InquiryAction"))		enumService = SERVICE_DEFINE.INQUIRY;
		else if(strServiceName.equals("SaveAction"))		enumService = SERVICE_DEFINE.SAVE;
		else if(strServiceName.equals("DeleteAction"))		enumService = SERVICE_DEFINE.DELETE;
		else if(strServiceName.equals("SearchAction"))		enumService = SERVICE_DEFINE.SEARCH;
		else if(strServiceName.equals("ScriptAction"))		enumService = SERVICE_DEFINE.SCRIPT;

		return enumService;
	}


	/**
	 * There is no branch for DELETE, so a DELETE event gives "".
	 */
	public String 					GetServiceEventName	(

		SERVICE_EVENT_DEFINE 		enumEvent)
	{
		String	strEventName = "";

		if(enumEvent == SERVICE_EVENT_DEFINE.NORMAL)			strEventName = "Normal";
		else if(enumEvent == SERVICE_EVENT_DEFINE.MAX)			strEventName = "Max";
		else if(enumEvent == SERVICE_EVENT_DEFINE.PREV)			strEventName = "Prev";
		else if(enumEvent == SERVICE_EVENT_DEFINE.NEXT)			strEventName = "Next";
		else if(enumEvent == SERVICE_EVENT_DEFINE.REFRESH)		strEventName = "Refresh";
		else if(enumEvent == SERVICE_EVENT_DEFINE.INSERT)		strEventName = "INSERT";
		else if(enumEvent == SERVICE_EVENT_DEFINE.UPDATE)		strEventName = "UPDATE";
		else if(enumEvent == SERVICE_EVENT_DEFINE.BROWSE)		strEventName = "ReportBrowse";
		else if(enumEvent == SERVICE_EVENT_DEFINE.COMBO)		strEventName = "Combo";
		else if(enumEvent == SERVICE_EVENT_DEFINE.POPUP)		strEventName = "BindPopup";
		else if(enumEvent == SERVICE_EVENT_DEFINE.IMAGE)		strEventName = "Image";

		return strEventName;
	}


	/**
	 * Unknown names fall back to NORMAL, not to a separate none value. "Max" has no branch here,
	 * so MAX written out as "Max" comes back as NORMAL.
	 */
	public static SERVICE_EVENT_DEFINE GetServiceEventName(

		String		  	strEventName)
	{
		SERVICE_EVENT_DEFINE	enumEvent = SERVICE_EVENT_DEFINE.NORMAL;
			

		if(strEventName.equals("Normal")		)			enumEvent = SERVICE_EVENT_DEFINE.NORMAL;
		else if(strEventName.equals("Prev")		)			enumEvent = SERVICE_EVENT_DEFINE.PREV;
		else if(strEventName.equals("Next")		)			enumEvent = SERVICE_EVENT_DEFINE.NEXT;
		else if(strEventName.equals("Refresh")	)			enumEvent = SERVICE_EVENT_DEFINE.REFRESH;
		else if(strEventName.equals("INSERT")	)			enumEvent = SERVICE_EVENT_DEFINE.INSERT;
		else if(strEventName.equals("UPDATE")	)			enumEvent = SERVICE_EVENT_DEFINE.UPDATE;
		else if(strEventName.equals("ReportBrowse"))		enumEvent = SERVICE_EVENT_DEFINE.BROWSE;
		else if(strEventName.equals("Combo")	)			enumEvent = SERVICE_EVENT_DEFINE.COMBO;
		else if(strEventName.equals("BindPopup"))			enumEvent = SERVICE_EVENT_DEFINE.POPUP;
		else if(strEventName.equals("Image")	)			enumEvent = SERVICE_EVENT_DEFINE.IMAGE;
		return enumEvent;
	}

	/**
	 * Only the five codes valid for the given flag are mapped; anything else is NONE. For example,
	 * bLoadData true with code 3 gives NONE, while bLoadData false with code 3 gives DELETE.
	 */
	public static SERVICE_DEFINE 	GetServiceName(

		boolean		  		bLoadData,
		int					nDBOperation)
	{
		SERVICE_DEFINE		enumService   = SERVICE_DEFINE.NONE;

		if(bLoadData)
		{
			switch(nDBOperation)
			{
			case 0: // DBOP_NONE:
				enumService  = SERVICE_DEFINE.MODEL;
				break;
			case 1: // DBOP_PREV:
			case 2: // DBOP_NEXT:
				enumService  = SERVICE_DEFINE.INQUIRY;
				break;
			}
		}
		else
		{
			switch(nDBOperation)
			{
			case 3: // DBOP_REMOVE:
				enumService  = SERVICE_DEFINE.DELETE;
				break;
			case 4: // DBOP_UPDATE_ATOM: 
				enumService  = SERVICE_DEFINE.SAVE;
				break;
			}
		}

		return enumService;
	}

	/**
	 * Mirrors the service mapping above, but code 4 gives UPDATE while the service for it is SAVE.
	 * Unmatched codes stay NORMAL, so bLoadData false with code 0 gives NORMAL.
	 */
	public static SERVICE_EVENT_DEFINE GetServiceEventName(

		boolean		  			bLoadData,
		int						nDBOperation)
	{
		SERVICE_EVENT_DEFINE	enumEvent= SERVICE_EVENT_DEFINE.NORMAL;
			

		if     (bLoadData)
		{
			switch(nDBOperation)
			{
			case 0: // DBOP_NONE:
				enumEvent  = SERVICE_EVENT_DEFINE.NORMAL;
				break;

			case 1: // DBOP_PREV:
				enumEvent  = SERVICE_EVENT_DEFINE.PREV;
				break;

			case 2: // DBOP_NEXT:
				enumEvent  = SERVICE_EVENT_DEFINE.NEXT;
				break;
			}
		}
		else
		{
			switch(nDBOperation){
			case 3: // DBOP_REMOVE:
				enumEvent  = SERVICE_EVENT_DEFINE.DELETE;
				break;
			case 4: // DBOP_UPDATE_ATOM: 
				enumEvent  = SERVICE_EVENT_DEFINE.UPDATE;
				break;
			}
		}

		return enumEvent;
	}
}
