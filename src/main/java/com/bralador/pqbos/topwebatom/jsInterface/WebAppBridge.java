package com.bralador.pqbos.topwebatom.jsInterface;

import android.webkit.JavascriptInterface;

/**
 * Object a payment page's script calls (registered as "Android"); each call is handed on to the
 * screen that shows the page.
 */
public class WebAppBridge {

	private WebAppBridgeInterface m_objListener;

	public WebAppBridge(WebAppBridgeInterface objListener) {
		// A null listener is not checked here and fails on the first call from the page.
		m_objListener = objListener;
	}

	/**
	 * Methods marked for JavaScript are called on a WebView background thread, so the listener
	 * must move to the main thread before touching views.
	 */
	@JavascriptInterface
	public void approval(String data) {
		m_objListener.approval(data);
	}

	@JavascriptInterface
	public void cancel(String data) {
		m_objListener.cancel(data);
	}

	@JavascriptInterface
	public void fail(String data) {
		m_objListener.fail(data);
	}
}
