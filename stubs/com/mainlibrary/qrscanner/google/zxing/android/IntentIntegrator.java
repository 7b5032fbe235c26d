/*
 * Stand-in for the outside scanner library com.mainlibrary.qrscanner (not served by any registry).
 * Hands on to the served com.google.zxing:android-integration, which starts a scan by intent
 * (request code 49374) and parses its result.
 */
package com.mainlibrary.qrscanner.google.zxing.android;

import android.app.Activity;

public class IntentIntegrator
{
	private final com.google.zxing.integration.android.IntentIntegrator m_objIntegrator;

	public IntentIntegrator(Activity activity)
	{
		m_objIntegrator = new com.google.zxing.integration.android.IntentIntegrator(activity);
	}

	public void setOrientationLocked(boolean bLocked)
	{
		m_objIntegrator.addExtra("SCAN_ORIENTATION_LOCKED", bLocked);
	}

	public void initiateScan()
	{
		m_objIntegrator.initiateScan();
	}

	public static IntentResult parseActivityResult(int requestCode, int resultCode, android.content.Intent intent)
	{
		com.google.zxing.integration.android.IntentResult objResult =
				com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		return objResult == null ? null : new IntentResult(objResult.getContents());
	}
}
