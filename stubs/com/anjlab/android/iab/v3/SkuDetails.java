/*
 * Stand-in for the outside billing library com.anjlab.android.iab.v3 (not served by any registry):
 * a product listing, with the fields its callers read.
 */
package com.anjlab.android.iab.v3;

public class SkuDetails
{
	public String productId;
	public String title;
	public String description;
	public boolean isSubscription;
	public String priceText;
}
