/*
 * Checks the user's own ads against the backend. It covers the list, the detail screen, updating a
 * description, and deleting an ad with confirmation. After a delete the list reloads on resume,
 * and a delete the backend refuses is reported as a failure.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilia.utility.UtilityClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MyAdsTest extends BackendTestCase {

	private static String text(MyAdsClassifiedDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the user's ads straight from the backend, apart from the screens.
	 */
	private static String mine(String user) {
		return new UtilityClass().GetMyClassifieds("", "Android", "", "", user);
	}

	@Test
	public void updatesAnOwnAdsDescription() {
		prefs().edit().putString("UserID", "4").commit();
		MyAdsActivity ads = start(MyAdsActivity.class, "Title", "Details");
		// User 4 starts with nine ads; the first, ID 18, is not yet approved.
		assertEquals(9, listOf(ads).getCount());
		assertEquals("Three seat sofa, grey", rowText(ads, 0));
		row(ads, 1).performClick();
		Intent intent = next(ads, MyAdsClassifiedDetailActivity.class);
		assertEquals("Electronics", intent.getStringExtra("category"));
		MyAdsClassifiedDetailActivity detail = open(MyAdsClassifiedDetailActivity.class, intent);
		assertEquals("Galaxy Note 20, with pen", text(detail, R.id.description));
		assertEquals("Phones", text(detail, R.id.subCategory));
		assertEquals("Approved", text(detail, R.id.status));

		// Quotes, a newline and a percent sign check that the text makes the round trip intact.
		String edited = "Galaxy Note 20, \"price cut\"\n20% off";
		type(detail, R.id.description, edited);
		click(detail, "Update");
		assertEquals("Classified updated successfully", message());
		assertEquals("Not approved", text(detail, R.id.status));
		// JSONObject.quote gives the escaped form the backend returns, and the edit resets
		// approval to False.
		assertTrue(mine("4").contains("\"Description\":" + JSONObject.quote(edited) + ",\"isApproved\":\"False\""));
	}

	@Test
	public void deletesAnOwnAdAndTheListReloads() {
		prefs().edit().putString("UserID", "4").commit();
		// The controller is kept so the list can later be paused and resumed, which brings the
		// reload.
		ActivityController<MyAdsActivity> list = Robolectric.buildActivity(MyAdsActivity.class,
				new Intent().putExtra("Title", "Details")).setup();
		MyAdsActivity ads = list.get();
		row(ads, 0).performClick();
		MyAdsClassifiedDetailActivity detail = follow(ads, MyAdsClassifiedDetailActivity.class);
		assertEquals("Not approved", text(detail, R.id.status));

		click(detail, "Delete");
		// Delete first asks for confirmation; the first OK confirms and the second closes the
		// result.
		assertEquals("Are you sure?", message());
		pressOk();
		assertEquals("Successful", message());
		assertFalse(mine("4").contains("\"ClassifiedID\":\"18\""));
		pressOk();
		assertTrue(detail.isFinishing());

		// The list may redraw while the reload is still on its way.
		List<Runnable> reload = new ArrayList<>();
		// Holds the reload task instead of running it at once, so the list redraws against its old
		// rows first.
		ShadowPausedAsyncTask.overrideExecutor(reload::add);
		list.pause().resume();
		redraw((ListView) ads.findViewById(R.id.list));
		// Runs the held reload, which drops ad 18 and leaves eight rows.
		reload.forEach(Runnable::run);
		assertEquals(8, listOf(ads).getCount());
		assertEquals("Galaxy Note 20, with pen", rowText(ads, 0));
	}

	@Test
	public void aDeleteTheServerRefusesIsShownAsAFailure() {
		prefs().edit().putString("UserID", "4").commit();
		MyAdsActivity ads = start(MyAdsActivity.class, "Title", "Details");
		row(ads, 0).performClick();
		MyAdsClassifiedDetailActivity detail = follow(ads, MyAdsClassifiedDetailActivity.class);
		// Deleted elsewhere meanwhile, so the backend has no such ad to delete.
		new UtilityClass().deleteClassifieds("", "Android", "", "", "18");

		click(detail, "Delete");
		pressOk();
		// Ad 18 is already gone, so the delete fails and the detail screen stays open.
		assertEquals("Some problem occurred", message());
		assertFalse(detail.isFinishing());
	}
}
