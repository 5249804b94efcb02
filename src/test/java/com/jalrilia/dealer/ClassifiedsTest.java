/*
 * Checks the classifieds list for the Phones sub-category and a car make. It covers newest-first
 * order, the intent to the detail screen, and the new badge tied to the last ID seen under a
 * title. It also covers prefix search on descriptions, the error path when nothing loads, and
 * paging when the list comes to rest on its last row.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
public class ClassifiedsTest extends BackendTestCase {

	/**
	 * Sub-category 21 is a non-car list, hence IsCar "0".
	 */
	private static ClassifiedsActivity phones() {
		return start(ClassifiedsActivity.class, "ID", "21", "IsCar", "0", "Title", "Phones");
	}

	@Test
	public void listsNewestFirstAndTapOpensDetails() {
		ClassifiedsActivity list = phones();
		// The first page holds ten rows.
		assertEquals(10, listOf(list).getCount());
		assertEquals("Galaxy Note 20, with pen", rowText(list, 0));
		row(list, 1).performClick();
		Intent details = next(list, ClassifiedDetailActivity.class);
		assertEquals("15", details.getStringExtra("ClassifiedID"));
		assertEquals("iPhone 14 Pro, gold", details.getStringExtra("Description"));
		// Non-car ads pass an empty Model extra.
		assertEquals("", details.getStringExtra("Model"));
		assertEquals("2", details.getStringExtra("UserID"));
	}

	/** Only a first entry newer than the one last seen under that title is marked new. */
	@Test
	public void newBadgeMarksAFirstEntryNewerThanTheLastSeen() {
		// Stores 15 as the last ID seen under "Phones". The first row is ID 16, so it is newer and
		// gets the badge, and the stored value moves to 16.
		prefs().edit().putString("Phones", "15").commit();
		ClassifiedsActivity first = phones();
		listOf(first);
		assertEquals(View.VISIBLE, row(first, 0).findViewById(R.id.newItem).getVisibility());
		assertEquals(View.INVISIBLE, row(first, 1).findViewById(R.id.newItem).getVisibility());
		assertEquals("16", prefs().getString("Phones", null));

		// With 16 stored, the same first row is no longer newer, so the badge stays hidden.
		ClassifiedsActivity again = phones();
		listOf(again);
		assertEquals(View.INVISIBLE, row(again, 0).findViewById(R.id.newItem).getVisibility());
	}

	@Test
	public void carListsShowTheModelLine() {
		ClassifiedsActivity toyota = start(ClassifiedsActivity.class, "ID", "111", "IsCar", "1", "Title", "Toyota");
		assertEquals(2, listOf(toyota).getCount());
		assertEquals("Model : 2019", ((TextView) row(toyota, 0).findViewById(R.id.model)).getText().toString());
	}

	@Test
	public void typingAfterALoadWithNoClassifiedsShowsNone() {
		ClassifiedsActivity none = start(ClassifiedsActivity.class, "ID", "99", "IsCar", "0", "Title", "None");
		// Category 99 has no classifieds, so loading shows the error; typing afterwards must still
		// bind an empty adapter rather than fail.
		assertEquals("Some problem occurred", message());
		type(none, R.id.search, "a");
		assertEquals(0, listOf(none).getCount());
	}

	@Test
	public void filtersByDescriptionPrefix() {
		ClassifiedsActivity list = phones();
		listOf(list);
		// The lowercase "iphone" matches the two iPhone descriptions.
		type(list, R.id.search, "iphone");
		assertEquals(2, listOf(list).getCount());
		assertEquals("iPhone 13 mini, blue", rowText(list, 1));
	}

	/** Scrolling to rest on the last row asks for the page after the last loaded ID. */
	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		ClassifiedsActivity list = phones();
		// The first page has ten rows; coming to rest on the last fetches two more, twelve in all.
		scrollToEnd(list, 12);
		assertEquals("Galaxy S21, boxed", rowText(list, 10));

		row(list, 11).performClick();
		Intent details = next(list, ClassifiedDetailActivity.class);
		// Row 11 holds ID 5 from the fetched page, and non-car ads again carry an empty Model.
		assertEquals("5", details.getStringExtra("ClassifiedID"));
		assertEquals("", details.getStringExtra("Model"));
	}
}
