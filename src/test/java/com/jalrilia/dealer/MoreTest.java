/*
 * Walks every button on the More screen, including the registration gate on My ads, the social
 * links taken from GlobalState, and the share chooser.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

public class MoreTest extends BackendTestCase {

	@Test
	public void opensEachPageAndSharesTheApp() {
		MoreScreen more = start(MoreScreen.class);
		click(more, "Setting");
		next(more, SettingScreen.class);
		click(more, "About us");
		next(more, AboutUsScreen.class);
		click(more, "Contact us");
		next(more, ContactUsScreen.class);
		click(more, "My ads");
		// Without a stored UserID, My ads opens registration.
		next(more, RegisterActivity.class);
		prefs().edit().putString("UserID", "4").commit();
		click(more, "My ads");
		assertEquals("Details", next(more, MyAdsActivity.class).getStringExtra("Title"));
		click(more, "Twitter");
		assertEquals(gs.twLink, next(more, SocialBrowserActivity.class).getStringExtra("Link"));
		click(more, "Youtube");
		assertEquals(gs.ytLink, next(more, SocialBrowserActivity.class).getStringExtra("Link"));

		click(more, "Facebook");
		// Following the Facebook intent checks that the browser really loads the link, not just
		// that it is passed.
		SocialBrowserActivity browser = follow(more, SocialBrowserActivity.class);
		assertEquals(gs.fbLink, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

		click(more, "Share the app");
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Buy and sell with the Dealer app", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
