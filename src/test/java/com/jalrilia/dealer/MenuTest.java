/*
 * Checks the menu's navigation, the registration gate on Post ad, and the Back and Home buttons
 * shared by every screen.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class MenuTest extends BackendTestCase {

	@Test
	public void eachButtonOpensItsScreen() {
		MenuActivity menu = start(MenuActivity.class);
		// Each row holds a button label, the screen it should start, and the Title extra expected;
		// More sends none, so null is expected.
		Object[][] buttons = { { "Categories", CategoriesActivity.class, "Categories" },
				{ "Favourites", FavouritesActivity.class, "Favourites" }, { "Search", SearchActivity.class, "Search" },
				{ "Offers", OffersActivity.class, "Offers" }, { "Store", StoreActivity.class, "Store" },
				{ "More", MoreScreen.class, null } };
		for (Object[] button : buttons) {
			click(menu, (String) button[0]);
			@SuppressWarnings("unchecked")
			Intent intent = next(menu, (Class<? extends Activity>) button[1]);
			assertEquals(button[2], intent.getStringExtra("Title"));
		}
	}

	@Test
	public void postAdAsksUnregisteredUsersToRegister() {
		MenuActivity menu = start(MenuActivity.class);
		// With no UserID in preferences, Post ad opens registration; once a UserID is stored, it
		// opens the posting screen.
		click(menu, "Post ad");
		next(menu, RegisterActivity.class);

		prefs().edit().putString("UserID", "3").commit();
		click(menu, "Post ad");
		assertEquals("Post ad", next(menu, PostAdsActivity.class).getStringExtra("Title"));
	}

	/** Every screen's Home returns to the menu over the screens above it, and Back leaves it. */
	@Test
	public void backAndHomeOnEveryScreen() {
		// Each row is a screen class followed by extra name and value pairs. The social browser
		// gets a page on the local backend so its WebView has something to load.
		Object[][] screens = { { MenuActivity.class }, { CategoriesActivity.class, "Title", "Categories" },
				{ SubCategoriesActivity.class, "CatID", "1", "Title", "Cars" },
				{ CarSubCategoriesActivity.class, "CarSubCatID", "11", "Title", "Sedans" },
				{ ClassifiedsActivity.class, "ID", "21", "IsCar", "0", "Title", "Phones" },
				{ ClassifiedDetailActivity.class, "ClassifiedID", "1", "UserID", "2", "Title", "Details", "Description", "d", "Model", "" },
				{ FavouritesActivity.class, "Title", "Favourites" }, { SearchActivity.class, "Title", "Search" },
				{ SearchClassifiedsActivity.class, "IsCar", "0", "catID", "2", "subCatID", "21", "carCatID", "", "model", "", "Title", "Search" },
				{ PostAdsActivity.class, "Title", "Post ad" }, { RegisterActivity.class }, { OffersActivity.class, "Title", "Offers" },
				{ StoreActivity.class, "Title", "Store" }, { StoreCategoriesActivity.class, "storeID", "1", "Title", "t", "Image", "" },
				{ StoreSubCategoriesActivity.class, "storeCatID", "1", "Title", "t", "Image", "" },
				{ StoreOffersActivity.class, "storeSubCatID", "1", "Title", "t" }, { StoreDetailActivity.class, "offerID", "1", "Title", "t" },
				{ SettingScreen.class }, { AboutUsScreen.class }, { ContactUsScreen.class },
				{ SocialBrowserActivity.class, "Link", server.address() + "/Dealers/DealerAppCMS/ad.aspx" },
				{ MyAdsActivity.class, "Title", "Details" } };
		for (Object[] screen : screens) {
			// Drops the class so the rest can be passed as the varargs pairs that start expects.
			String[] extras = new String[screen.length - 1];
			System.arraycopy(screen, 1, extras, 0, extras.length);
			@SuppressWarnings("unchecked")
			Activity a = start((Class<? extends Activity>) screen[0], extras);
			click(a, "Home");
			Intent home = next(a, MenuActivity.class);
			// Home must carry CLEAR_TOP so it returns to the existing menu.
			assertTrue(screen[0] + " Home", (home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			click(a, "Back");
			// Back goes through onBackPressed, which leaves this root activity finishing.
			assertTrue(screen[0] + " Back", a.isFinishing());
		}
	}
}
