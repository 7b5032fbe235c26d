/*
 * getOAuthClient stores a new YoutubeAuth with the client ID and secret in a static field that all
 * YoutubeService instances share. It then opens an AuthYoutubeDialog, which reads that auth
 * through getYoutubeAuth for the whole sign-in.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OpenAPI;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.OAuth.YoutubeAuth;
import com.bralador.pqbos.toplight.StructDataMgr.XmlService;

public class YoutubeService extends XmlService {

	private static YoutubeAuth m_youtubeAuth = null;
	//------------------------------------------------
	//	Constructor
	//------------------------------------------------
	public YoutubeService(LightJDoc objDoc) {
		super(objDoc);
	}	
	
	public YoutubeAuth getYoutubeAuth(){ return m_youtubeAuth; }

	public String getOAuthClient(String strClientID,String strClientSecret){
		m_youtubeAuth = new YoutubeAuth();		
		m_youtubeAuth.setClientID(strClientID);
		m_youtubeAuth.setClientSecret(strClientSecret);
		
		AuthYoutubeDialog authYoutubeDialog = new AuthYoutubeDialog(this);
		authYoutubeDialog.showDialog();
		
		// Always returns an empty string; the dialog reports the token later through the
		// document's EVS_F_INPUT_END script action.
		String strAccessToken = "";
		return strAccessToken;
	}		
}
