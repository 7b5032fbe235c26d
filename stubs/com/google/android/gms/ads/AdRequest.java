/*
 * Stand-in for Google Mobile Ads (AdMob; not served by any registry). Ad services are not rebuilt:
 * no ad is ever loaded, and each load reports ERROR_CODE_NO_FILL through the caller's listener.
 * An ad request and the error codes a failed load reports.
 */
package com.google.android.gms.ads;

public class AdRequest
{
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;
	/**
	 * The SDK numbers these 8, 9, 10.
	 */
	public static final int ERROR_CODE_APP_ID_MISSING = 4;
	public static final int ERROR_CODE_MEDIATION_NO_FILL = 5;
	public static final int ERROR_CODE_REQUEST_ID_MISMATCH = 6;

	private AdRequest()
	{
	}

	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
