package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CategoriesTest extends BackendTestCase {

	@Test
	public void listsTheBackendsCategories() {
		CategoriesActivity screen = start(CategoriesActivity.class, "Title", "Categories");
		assertEquals(3, listOf(screen).getCount());
		assertEquals("Cars", rowText(screen, 0));
		assertEquals("Furniture", rowText(screen, 2));
	}
}
