/*
 * Stand-in for Google Mobile Ads (AdMob; not served by any registry). Ad services are not rebuilt:
 * no ad is ever loaded, and each load reports ERROR_CODE_NO_FILL through the caller's listener.
 * An error with its code (one of AdRequest.ERROR_CODE_*).
 */
package com.google.android.gms.ads;

public class AdError
{
	private final int m_nCode;
	private final String m_strMessage;

	public AdError(int nCode, String strMessage)
	{
		m_nCode = nCode;
		m_strMessage = strMessage;
	}

	public int getCode()
	{
		return m_nCode;
	}

	@Override
	public String toString()
	{
		return m_nCode + ": " + m_strMessage;
	}
}
