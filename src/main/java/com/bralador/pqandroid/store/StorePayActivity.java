package com.bralador.pqandroid.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 스토어 결제 웹 페이지 ("URL" 로 전달). 결제 결과는 스토어 서버가 판정하므로,
 * 돌아갈 때 PAYMENT_RESULT 는 "NONE"(서버 확인 필요), STORE_PAYMENT 는 false(미결제)로 알린다.
 */
public class StorePayActivity extends Activity {
	private WebView m_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_webView = new WebView(this);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.setWebViewClient(new WebViewClient());
		setContentView(m_webView);

		String strURL = getIntent().getStringExtra("URL");
		// Without a "URL" extra the page stays blank.
		if (strURL != null)
			m_webView.loadUrl(strURL);
	}

	@Override
	public void onBackPressed() {
		// Back first walks the web history. A result is returned only once there is no page left
		// to go back to.
		if (m_webView.canGoBack()) {
			m_webView.goBack();
			return;
		}

		Intent data = new Intent();
		// The result never reports success. The store server decides the payment outcome.
		data.putExtra("PAYMENT_RESULT", "NONE");
		data.putExtra("STORE_PAYMENT", false);
		setResult(RESULT_OK, data);
		finish();
	}
}
