/*
 * Checks that a favourite stored on the backend appears in the favourites list and opens its
 * details.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.jalrilia.utility.UtilityClass;

import org.junit.Test;

public class FavouritesTest extends BackendTestCase {

	@Test
	public void listsTheUsersFavouritesAndOpensTheirDetails() {
		// The favourite is stored straight on the backend before the screen loads, so the list
		// starts with exactly one row.
		new UtilityClass().setFavourite("", "Android", "", "", "3", "2", "1");
		FavouritesActivity favourites = start(FavouritesActivity.class, "Title", "Favourites");
		assertEquals(1, listOf(favourites).getCount());
		assertEquals("Nissan Altima, full service history", rowText(favourites, 0));
		// The category line joins category, sub-category and car make with " . ".
		assertEquals("Cars . Sedans . Nissan", ((TextView) row(favourites, 0).findViewById(R.id.cat)).getText().toString());

		row(favourites, 0).performClick();
		ClassifiedDetailActivity details = follow(favourites, ClassifiedDetailActivity.class);
		// No alert means the detail screen loaded without error.
		assertNull(message());
		assertEquals("Model : 2012", ((TextView) details.findViewById(R.id.countViews)).getText().toString());
	}
}
