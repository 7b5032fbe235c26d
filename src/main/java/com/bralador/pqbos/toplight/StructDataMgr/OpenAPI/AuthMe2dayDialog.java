package com.bralador.pqbos.toplight.StructDataMgr.OpenAPI;

import com.bralador.pqbos.toplight.StructDataMgr.OAuth.Me2dayAuth;
import com.bralador.pqcore.library.StringLib;

/**
 * me2day 인증 창. 인증 페이지를 보여 주고, 사용자가 승인한 뒤 돌아오는 페이지에서 전체 인증 토큰을 받는다.
 */
public class AuthMe2dayDialog extends AuthWebDialog {

	private Me2dayService m_me2dayService = null;

	public AuthMe2dayDialog(Me2dayService objService){
		super(objService, "Me2day");
		m_me2dayService = objService;
	}

	/**
	 * Called for every page start, on the web view's callback thread. Any exception here is caught
	 * and logged by AuthWebDialog.
	 */
	protected void onAuthPageStarted(String url){
		// 승인 뒤에는 인증 페이지가 아닌 곳으로 돌아오며, 그때 토큰으로 전체 인증 토큰을 요청한다.
		Me2dayAuth me2dayAuth = m_me2dayService.getMe2dayAuth();
		if(null != me2dayAuth && !StringLib.isEmpty(me2dayAuth.getAuthToken())
				&& !url.startsWith(me2dayAuth.getAuthURL()) && -1 < url.indexOf("token=")){
			String strFullAuthToken = me2dayAuth.getRequestFullAuthToken();
			me2dayAuth.setFullAuthToken(strFullAuthToken);
			finishAuth(strFullAuthToken);
		}
	}

	protected void loadAuthPage(){
		Me2dayAuth me2dayAuth = m_me2dayService.getMe2dayAuth();
		if(null != me2dayAuth){
			String strAuthURL = me2dayAuth.getRequestAuthTokenURL();
			// With an empty URL nothing loads and the dialog stays blank.
			if(!StringLib.isEmpty(strAuthURL)){
				m_webView.loadUrl(strAuthURL);
				m_webView.setFocusable(true);
			}
		}
	}
}
