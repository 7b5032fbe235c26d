/*
 * Stand-in for the outside scanner library com.mainlibrary.qrscanner (not served by any registry):
 * the contents of a scan, as parsed by com.google.zxing:android-integration.
 */
package com.mainlibrary.qrscanner.google.zxing.android;

public class IntentResult
{
	private final String m_strContents;

	IntentResult(String strContents)
	{
		m_strContents = strContents;
	}

	public String getContents()
	{
		return m_strContents;
	}
}
