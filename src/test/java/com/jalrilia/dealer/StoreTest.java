/*
 * Walks the store screens in order, from the store list through a store's categories, sub
 * categories and offers to one offer's details. On each screen it taps a row, then checks the
 * activity that starts next and the text it shows.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class StoreTest extends BackendTestCase {

	@Test
	public void storesLeadThroughCategoriesToAnOffersDetails() {
		StoreActivity stores = start(StoreActivity.class, "Title", "Store");
		assertEquals(2, listOf(stores).getCount());
		// Row 1 is the second store, and the walk continues through row 0, the first.
		assertEquals("Gadget House", rowText(stores, 1));
		row(stores, 0).performClick();
		StoreCategoriesActivity categories = follow(stores, StoreCategoriesActivity.class);
		assertEquals("Spare parts", rowText(categories, 1));
		row(categories, 1).performClick();
		StoreSubCategoriesActivity subs = follow(categories, StoreSubCategoriesActivity.class);
		assertEquals("Tyres", rowText(subs, 0));
		row(subs, 0).performClick();
		StoreOffersActivity offers = follow(subs, StoreOffersActivity.class);
		assertEquals("Four tyres for three", rowText(offers, 0));
		row(offers, 0).performClick();
		StoreDetailActivity detail = follow(offers, StoreDetailActivity.class);
		assertEquals("Buy three tyres, get the fourth free", ((TextView) detail.findViewById(R.id.description)).getText().toString());
		assertEquals("Views : 2", ((TextView) detail.findViewById(R.id.views)).getText().toString());
	}
}
