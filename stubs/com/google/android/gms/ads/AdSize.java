/*
 * Stand-in for Google Mobile Ads (AdMob; not served by any registry). Ad services are not rebuilt:
 * no ad is ever loaded, and each load reports ERROR_CODE_NO_FILL through the caller's listener.
 * The size of a banner, in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize
{
	private final int m_nWidth;
	private final int m_nHeight;

	public AdSize(int nWidth, int nHeight)
	{
		m_nWidth = nWidth;
		m_nHeight = nHeight;
	}

	/** A banner as wide as asked; with no ad to show it takes no height. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int nWidth)
	{
		return new AdSize(nWidth, 0);
	}

	@Override
	public String toString()
	{
		return m_nWidth + "x" + m_nHeight;
	}
}
