package com.bralador.pqandroid.store.entity;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A store list row is read by its column names (ContentsItem); the group code becomes its category.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreProductTest {

	@Test
	public void aStoreRowIsReadByItsColumnNames() {
		String[] astrNames = { "ITEM_NAME", "ITEM_GROUP", "SALES_PRICE", "SELLER_ID", "SITEM_CODE" };
		Object[] arRow = { "Shop", "102", "0", "seller01", "P100" };

		StoreProduct product = new StoreProduct(new String[astrNames.length], astrNames, arRow);

		assertEquals("P100", product.getProductID());
		assertEquals("Shop", product.getProductName());
		assertEquals("seller01", product.getSellerID());
		ContextApplication app = ContextApplication.getInstance();
		assertEquals(app.getString(R.string.store_fragment_category_4), product.getCategory());
		assertEquals(app.getString(R.string.msg_appadapter_4), product.getPriceText());
	}
}
