/*
 * Stand-in for Google Mobile Ads (AdMob; not served by any registry). Ad services are not rebuilt:
 * no ad is ever loaded, and each load reports ERROR_CODE_NO_FILL through the caller's listener.
 * A reward earned from a rewarded ad; never made, as no ad is shown.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem
{
	String getType();

	int getAmount();
}
