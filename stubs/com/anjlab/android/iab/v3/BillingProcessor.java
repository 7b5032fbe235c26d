/*
 * Stand-in for the outside billing library com.anjlab.android.iab.v3 (not served by any registry).
 * No store is reachable from here: it answers unpaid. Initialisation succeeds, no product is listed,
 * nothing is purchased, and a purchase or subscription reports BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
 * through the handler.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingProcessor
{
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public interface IBillingHandler
	{
		void onProductPurchased(String productId, TransactionDetails details);

		void onPurchaseHistoryRestored();

		void onBillingError(int errorCode, Throwable error);

		void onBillingInitialized();
	}

	private final IBillingHandler m_objHandler;

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler)
	{
		m_objHandler = handler;
	}

	public void initialize()
	{
		// Called at once, on the caller's thread; the library first binds to Play's billing
		// service.
		if (m_objHandler != null)
			m_objHandler.onBillingInitialized();
	}

	public void release()
	{
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public SkuDetails getPurchaseListingDetails(String productId)
	{
		return null;
	}

	public SkuDetails getSubscriptionListingDetails(String productId)
	{
		return null;
	}

	public boolean isPurchased(String productId)
	{
		return false;
	}

	public boolean consumePurchase(String productId)
	{
		return false;
	}

	public boolean purchase(Activity activity, String productId)
	{
		return unavailable();
	}

	public boolean subscribe(Activity activity, String productId)
	{
		return unavailable();
	}

	private boolean unavailable()
	{
		if (m_objHandler != null)
			m_objHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
		return false;
	}
}
