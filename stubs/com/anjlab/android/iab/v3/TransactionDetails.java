/*
 * Stand-in for the outside billing library com.anjlab.android.iab.v3 (not served by any registry):
 * the details of a purchase, handed to IBillingHandler.onProductPurchased.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails
{
}
