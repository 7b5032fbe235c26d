/*
 * Stand-in for Google Mobile Ads (AdMob; not served by any registry). Ad services are not rebuilt:
 * no ad is ever loaded, and each load reports ERROR_CODE_NO_FILL through the caller's listener.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener
{
	void onInitializationComplete(InitializationStatus initializationStatus);
}
