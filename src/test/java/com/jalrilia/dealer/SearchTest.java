/*
 * Tests the search screen and the results and detail screens it leads to. Its category,
 * sub-category, car-category and model buttons each open a list in a side drawer. The helper
 * choose opens one of those lists, checks that the drawer shows, clicks the row with the given
 * name and checks that the drawer closes. The tests then press Search, follow the started
 * activities and check intent extras, result rows, dialog messages and toasts.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilia.entities.ClassifiedsItem;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends BackendTestCase {

	/** Opens an option's list in the side drawer and picks the row that shows this name. */
	static void choose(Activity a, int option, String name) {
		a.findViewById(option).performClick();
		ListView menu = (ListView) a.findViewById(R.id.menuleft);
		assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
		// Rows are built one at a time from the adapter with no view to reuse, so every row is
		// checked, not just those on screen. The first row whose item text equals the name is
		// clicked, and no match fails the test.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (((TextView) row.findViewById(R.id.item)).getText().toString().equals(name)) {
				row.performClick();
				assertEquals(View.GONE, ((View) menu.getParent()).getVisibility());
				return;
			}
		}
		throw new AssertionError("no option " + name);
	}

	@Test
	public void searchesTheChosenSubCategoryAndOpensResults() {
		SearchActivity search = start(SearchActivity.class, "Title", "Search");
		choose(search, R.id.category, "Electronics");
		choose(search, R.id.subCategory, "Laptops");
		click(search, "Search");
		// The extras carry the ids of the chosen category and sub category, and IsCar is 0 for
		// this choice.
		Intent intent = next(search, SearchClassifiedsActivity.class);
		assertEquals("2", intent.getStringExtra("catID"));
		assertEquals("22", intent.getStringExtra("subCatID"));
		assertEquals("0", intent.getStringExtra("IsCar"));

		SearchClassifiedsActivity results = open(SearchClassifiedsActivity.class, intent);
		assertEquals(1, listOf(results).getCount());
		assertEquals("ThinkPad X1, 16 GB", rowText(results, 0));
		row(results, 0).performClick();
		ClassifiedDetailActivity details = follow(results, ClassifiedDetailActivity.class);
		assertNull(message());
		assertEquals("Views : 12", ((TextView) details.findViewById(R.id.views)).getText().toString());
	}

	@Test
	public void carSearchNeedsACarCategoryAndTakesAModelYear() {
		SearchActivity search = start(SearchActivity.class, "Title", "Search");
		choose(search, R.id.category, "Cars");
		choose(search, R.id.subCategory, "Sedans");
		click(search, "Search");
		// Cars with Sedans but no car make is not enough to search.
		assertEquals("Please select proper options", message());
		pressOk();

		choose(search, R.id.carCategory, "Toyota");
		search.findViewById(R.id.model).performClick();
		ListView years = (ListView) search.findViewById(R.id.menuleft);
		// There is one row for each year from 1990 through the current year, both included.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990 + 1, years.getAdapter().getCount());
		// Closes the year list again, so choose's own click reopens it and can check that it
		// becomes visible.
		search.findViewById(R.id.model).performClick();
		choose(search, R.id.model, "2019");
		click(search, "Search");
		SearchClassifiedsActivity results = follow(search, SearchClassifiedsActivity.class);
		assertEquals(1, listOf(results).getCount());
		assertEquals("Toyota Corolla, low mileage", rowText(results, 0));
		row(results, 0).performClick();
		ClassifiedDetailActivity details = follow(results, ClassifiedDetailActivity.class);
		assertNull(message());
		assertEquals("Model : 2019", ((TextView) details.findViewById(R.id.countViews)).getText().toString());
	}

	/** Scrolling to the end of the results pages on within the searched sub category. */
	@Test
	public void resultsPageOnInTheirOwnSubCategory() {
		SearchActivity search = start(SearchActivity.class, "Title", "Search");
		choose(search, R.id.category, "Electronics");
		choose(search, R.id.subCategory, "Phones");
		click(search, "Search");
		SearchClassifiedsActivity results = follow(search, SearchClassifiedsActivity.class);
		assertEquals(10, listOf(results).getCount());
		scrollToEnd(results, 12);
		assertNull(message());
		// After scrolling, the ids in gs.classified must be exactly the twelve from 5 to 16, so no
		// item from another sub category got in.
		Set<String> ids = new HashSet<>();
		for (ClassifiedsItem item : gs.classified)
			ids.add(item.ClassifiedID);
		assertEquals(new HashSet<>(Arrays.asList("5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16")), ids);
	}

	@Test
	public void optionsMustBeChosenInOrder() {
		SearchActivity search = start(SearchActivity.class, "Title", "Search");
		click(search, "Search");
		assertEquals("Please select proper options", message());
		// Each list refuses to open until the option before it is chosen, and says so in a toast.
		search.findViewById(R.id.subCategory).performClick();
		assertEquals("Please select a category first", ShadowToast.getTextOfLatestToast());
		search.findViewById(R.id.carCategory).performClick();
		assertEquals("Please select a sub category first", ShadowToast.getTextOfLatestToast());

		choose(search, R.id.category, "Furniture");
		// Furniture hides the car-category button. Reset shows it again, puts back the Categories
		// label and clears the category, so sub categories are refused once more.
		assertEquals(View.GONE, search.findViewById(R.id.carCategory).getVisibility());
		click(search, "Reset");
		assertEquals("Categories", ((TextView) search.findViewById(R.id.category)).getText().toString());
		assertEquals(View.VISIBLE, search.findViewById(R.id.carCategory).getVisibility());
		search.findViewById(R.id.subCategory).performClick();
		assertEquals("Please select a category first", ShadowToast.getTextOfLatestToast());
	}
}
