/*
 * getOAuthClient stores a new Me2dayAuth holding the app key in a static field that all
 * Me2dayService instances share. It then opens an AuthMe2dayDialog built on this service, which
 * can read the auth through getMe2dayAuth.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OpenAPI;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.OAuth.Me2dayAuth;
import com.bralador.pqbos.toplight.StructDataMgr.XmlService;

public class Me2dayService extends XmlService {

	private static Me2dayAuth m_me2dayAuth = null;
	//------------------------------------------------
	//	Constructor
	//------------------------------------------------
	public Me2dayService(LightJDoc objDoc) {
		super(objDoc);
	}			
	
	public Me2dayAuth getMe2dayAuth(){ return m_me2dayAuth; }
	
	public String getOAuthClient(String strKey){
		m_me2dayAuth = new Me2dayAuth();
		m_me2dayAuth.setAppKey(strKey);

		AuthMe2dayDialog authMeDay2Dialog = new AuthMe2dayDialog(this);
		authMeDay2Dialog.showDialog();
		
		// Always returns an empty string; no token is produced in this method.
		String strAccessToken = "";
		return strAccessToken;
	}	
}
