/*
 * Signs calls to the Twitter API with OAuth 1.0 (HMAC-SHA1). getOAuthClient builds the consumer
 * for the request-token, access-token and authorize endpoints, fetches a request token, and opens
 * AuthTwitterDialog only when that token is non-empty. The consumer is kept in a static field, so
 * executeService needs getOAuthClient to have run earlier in the process. executeService builds
 * the URL and query parameters from a StructDataObject and sends the request through the consumer
 * as POST or GET. It then passes a non-empty response to a JSON, XML or text service, chosen by
 * the receive struct type.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OpenAPI;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.JsonService;
import com.bralador.pqbos.toplight.StructDataMgr.OAuth.OAuthConfig;
import com.bralador.pqbos.toplight.StructDataMgr.OAuth.OAuthConsumer;
import com.bralador.pqbos.toplight.StructDataMgr.OAuth.QueryParameter;
import com.bralador.pqbos.toplight.StructDataMgr.StructDataService;
import com.bralador.pqbos.toplight.StructDataMgr.TextService;
import com.bralador.pqbos.toplight.StructDataMgr.XmlService;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.RequestData;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;

public class TwitterService extends StructDataService {

	/**
	 * Shared by all instances and null until getOAuthClient runs; executeService uses it without a
	 * null check.
	 */
	protected static OAuthConsumer m_oauthConsumer = null;
	//------------------------------------------------
	//	Constructor
	//------------------------------------------------
	public TwitterService(LightJDoc objDoc) {
		super(objDoc);
	}	
	
	public OAuthConsumer getOAuthConsumer(){ return m_oauthConsumer; }
	
	public String getOAuthClient(String strConsumerKey,String strConsumerSecret){
		OAuthConfig oauthConfig = new OAuthConfig();
		oauthConfig.setSiteUrl("oob");
		oauthConfig.setOauthVersion("1.0");
		oauthConfig.setOauthSignatureMethod("HMAC-SHA1");
		oauthConfig.setConsumerKey(strConsumerKey);
		oauthConfig.setConsumerSecret(strConsumerSecret);
		oauthConfig.setRequestTokenUrl("https://api.twitter.com/oauth/request_token");
		oauthConfig.setAccessTokenUrl("https://api.twitter.com/oauth/access_token");
		oauthConfig.setUserAuthorizationUrl("https://api.twitter.com/oauth/authorize");

		m_oauthConsumer = new OAuthConsumer(oauthConfig);	
		
		// If the request token is empty, no dialog is shown; the method returns an empty string in
		// both cases.
		String strRequestToken = m_oauthConsumer.getRequestToken();
		if(!StringLib.isEmpty(strRequestToken)){		
			AuthTwitterDialog authTwitterDlg = new AuthTwitterDialog(this);
			authTwitterDlg.showDialog();
		}
		
		return "";
	}	
	
	public ArrayList<QueryParameter> getQueryParameters(StructDataObject structData){
		ArrayList<QueryParameter> qParams = new ArrayList<QueryParameter>();
		ArrayList<RequestData> requestDataList = structData.getRequestDataList();
		for(RequestData srcData : requestDataList){
			String strName = srcData.getName();
			String strValue = srcData.getValue();
			// A value starting with '#' is looked up: "#user" becomes
			// getRequestParameterValue("user", "#user"). Empty values skip the lookup, which also
			// keeps charAt(0) from failing on "".
			if(!StringLib.isEmpty(strValue) && strValue.charAt(0) == '#'){
				strValue = getRequestParameterValue(strValue.substring(1),strValue);
			}
			
			// Adds one parameter per RequestData, in list order, with duplicate names kept.
			QueryParameter qParam = new QueryParameter(strName,strValue);
			qParams.add(qParam);
		}
		return qParams;
	}
	
	public Object executeService(StructDataObject structData){
		
		String strRequestURL = getRequestURL(structData);
		ArrayList<QueryParameter> qParams = getQueryParameters(structData);
		
		String response = "";
		// Send struct type 5 gives a POST that also passes this service and structData to the
		// consumer. Otherwise request type 0 gives a POST and any other value a GET, both without
		// the extra arguments.
		int iReqStructType = structData.getExtEnv(m_resR).getSendStructType();
		if(iReqStructType == 5){
			response = m_oauthConsumer.request(strRequestURL,"POST",qParams,(StructDataService)this,structData);
		}
		else{
			int iRequestType = structData.getExtEnv(m_resR).getRequestType(); 
			if(iRequestType == 0){
				response = m_oauthConsumer.request(strRequestURL,"POST",qParams,null,null);
			}
			else{
				response = m_oauthConsumer.request(strRequestURL,"GET",qParams,null,null);
			}
		}
			
		// An empty response is returned without binding; the raw response is returned either way,
		// not the binding result.
		if(!StringLib.isEmpty(response)){
			bindingResponseService(structData, response);
		}
		
		return response;
	}		
	
	public Object bindingResponseService(StructDataObject structData,String response){
		StructDataService structDataService = null;
		int iRecvStructType = structData.getRecvStructType();
		// Receive type 0 binds as JSON, 1 as XML and 2 as text; any other value binds nothing and
		// returns null.
		switch(iRecvStructType){
		case 0: 	structDataService = (StructDataService) new JsonService(m_objDoc);
					break;
		case 1:		structDataService = (StructDataService) new XmlService(m_objDoc);
					break;
		case 2:  	structDataService = (StructDataService) new TextService(m_objDoc);
					break;
		}
		
		if(null != structDataService){
			return structDataService.bindingResponseService(structData,response);
		}
		else{
			return null;
		}
	}	
}
