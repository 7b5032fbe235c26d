/*
 * Stand-in for Google Mobile Ads (AdMob; not served by any registry). Ad services are not rebuilt:
 * no ad is ever loaded, and each load reports ERROR_CODE_NO_FILL through the caller's listener.
 * Initialisation has nothing to start and completes at once; the request configuration is kept for
 * the process.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds
{
	private static RequestConfiguration s_objConfiguration = new RequestConfiguration.Builder().build();

	public static void initialize(Context context, final OnInitializationCompleteListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitializationComplete(new InitializationStatus() {});
			}
		});
	}

	public static RequestConfiguration getRequestConfiguration()
	{
		return s_objConfiguration;
	}

	public static void setRequestConfiguration(RequestConfiguration objConfiguration)
	{
		s_objConfiguration = objConfiguration;
	}
}
