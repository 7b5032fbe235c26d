/*
 * Checks that a StoreProduct whose selling price is null yields the app's free-price string as its
 * price text, read from the string resource so the check does not depend on the device language.
 */
package com.bralador.pqandroid.store.entity;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A product the store sends without a price is shown as free.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreProductTest {

	@Test
	public void aProductWithoutAPriceIsShownAsFree() {
		StoreProduct product = new StoreProduct();
		product.setSellingPrice(null);

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_appadapter_4), product.getPriceText());
	}
}
