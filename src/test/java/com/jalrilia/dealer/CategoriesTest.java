/*
 * Drives the category screens against the local backend. The top level lists three categories. A
 * car category leads through its sub-categories and car makes to a classifieds list. The search
 * field narrows rows by a name prefix that ignores case, in English or Arabic. Each test starts a
 * screen with its extras, waits for the list adapter to be bound, and then reads row text or the
 * intent that a tapped row started.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

public class CategoriesTest extends BackendTestCase {

	/** Deletes the last character of the search field, as the delete key does. */
	private static void backspace(Activity a) {
		EditText search = (EditText) a.findViewById(R.id.search);
		// Deleting from the live Editable fires the same change callbacks as a key press, unlike
		// replacing the whole text; for "fUx" it leaves "fU".
		search.getText().delete(search.length() - 1, search.length());
	}

	@Test
	public void listsTheBackendsCategories() {
		CategoriesActivity screen = start(CategoriesActivity.class, "Title", "Categories");
		assertEquals(3, listOf(screen).getCount());
		assertEquals("Cars", rowText(screen, 0));
		assertEquals("Furniture", rowText(screen, 2));
	}

	@Test
	public void carCategoryLeadsThroughCarSubCategoriesToItsClassifieds() {
		CategoriesActivity categories = start(CategoriesActivity.class, "Title", "Categories");
		listOf(categories);
		// row builds a fresh row view from the adapter, so this click reaches a listener set on
		// the row view itself.
		row(categories, 0).performClick();
		SubCategoriesActivity subs = follow(categories, SubCategoriesActivity.class);
		assertEquals(2, listOf(subs).getCount());
		assertEquals("Sedans", rowText(subs, 0));

		row(subs, 0).performClick();
		CarSubCategoriesActivity cars = follow(subs, CarSubCategoriesActivity.class);
		assertEquals("Nissan", rowText(cars, 1));
		row(cars, 0).performClick();
		Intent toyota = next(cars, ClassifiedsActivity.class);
		assertEquals("111", toyota.getStringExtra("ID"));
		// IsCar "1" marks a list reached through the car branch; the other sub-category test
		// expects "0".
		assertEquals("1", toyota.getStringExtra("IsCar"));
		assertEquals("Toyota", toyota.getStringExtra("Title"));
	}

	@Test
	public void otherSubCategoryOpensClassifiedsDirectly() {
		SubCategoriesActivity subs = start(SubCategoriesActivity.class, "CatID", "2", "Title", "Electronics");
		listOf(subs);
		row(subs, 1).performClick();
		Intent laptops = next(subs, ClassifiedsActivity.class);
		assertEquals("22", laptops.getStringExtra("ID"));
		assertEquals("0", laptops.getStringExtra("IsCar"));
	}

	@Test
	public void filtersByNamePrefixInTheChosenLanguage() {
		CategoriesActivity english = start(CategoriesActivity.class, "Title", "Categories");
		listOf(english);
		// The mixed-case "fU" still matches Furniture, so case is ignored. Adding x leaves no row,
		// deleting it brings the one row back, and an empty field restores all three.
		type(english, R.id.search, "fU");
		assertEquals(1, listOf(english).getCount());
		assertEquals("Furniture", rowText(english, 0));
		type(english, R.id.search, "fUx");
		assertEquals(0, listOf(english).getCount());
		backspace(english);
		assertEquals(1, listOf(english).getCount());
		type(english, R.id.search, "");
		assertEquals(3, listOf(english).getCount());

		// The language is taken from default preferences when the screen starts, so it is stored
		// before the Arabic screen opens.
		prefs().edit().putString("Language", "ar").commit();
		CarSubCategoriesActivity arabic = start(CarSubCategoriesActivity.class, "CarSubCatID", "11", "Title", "Sedans");
		listOf(arabic);
		type(arabic, R.id.search, "نيس");
		// Three typed letters minus one leave a two-letter prefix that matches just one car make.
		backspace(arabic);
		assertEquals(1, listOf(arabic).getCount());
		assertEquals("نيسان", rowText(arabic, 0));
	}
}
