/*
 * getOAuthClient builds a FacebookAuth from the app ID and secret and stores it in a static field
 * that all FacebookService instances share. It then opens an AuthFacebookDialog, which reads that
 * FacebookAuth back through getFacebookAuth.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OpenAPI;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.JsonService;
import com.bralador.pqbos.toplight.StructDataMgr.OAuth.FacebookAuth;

public class FacebookService extends JsonService {

	private static FacebookAuth m_facebookAuth = null;
	//------------------------------------------------
	//	Constructor
	//------------------------------------------------
	public FacebookService(LightJDoc objDoc) {
		super(objDoc);
	}	
	
	public FacebookAuth getFacebookAuth(){ return m_facebookAuth; }	
	
	public String getOAuthClient(String strAPPID,String strSecretCode){
		m_facebookAuth = new FacebookAuth();		
		m_facebookAuth.setAppID(strAPPID);
		m_facebookAuth.setSecretCode(strSecretCode);
		
		AuthFacebookDialog authFacebookDialog = new AuthFacebookDialog(this);
		authFacebookDialog.showDialog();
		
		// The dialog works on its own, so this always returns an empty string; the token reaches
		// the document through the dialog's EVS_F_INPUT_END script action.
		String strAccessToken = "";
		return strAccessToken;
	}		
}
