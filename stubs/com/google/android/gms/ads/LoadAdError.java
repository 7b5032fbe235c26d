/*
 * Stand-in for Google Mobile Ads (AdMob; not served by any registry). Ad services are not rebuilt:
 * no ad is ever loaded, and each load reports ERROR_CODE_NO_FILL through the caller's listener.
 * The error a failed load reports.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError
{
	public LoadAdError(int nCode, String strMessage)
	{
		super(nCode, strMessage);
	}
}
