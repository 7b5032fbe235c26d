/*
 * Stand-in for Google Mobile Ads (AdMob; not served by any registry). Ad services are not rebuilt:
 * no ad is ever loaded, and each load reports ERROR_CODE_NO_FILL through the caller's listener.
 * A banner view that stays empty: loadAd reports the failure to its AdListener on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View
{
	private AdSize m_objAdSize;
	private String m_strAdUnitId;
	private AdListener m_objAdListener;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize objAdSize)
	{
		m_objAdSize = objAdSize;
	}

	public void setAdUnitId(String strAdUnitId)
	{
		m_strAdUnitId = strAdUnitId;
	}

	public void setAdListener(AdListener objAdListener)
	{
		m_objAdListener = objAdListener;
	}

	public void loadAd(AdRequest objRequest)
	{
		// Unset size or unit ID doesn't throw here, unlike the SDK.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (m_objAdListener != null)
					m_objAdListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad: this build has no ad service"));
			}
		});
	}
}
