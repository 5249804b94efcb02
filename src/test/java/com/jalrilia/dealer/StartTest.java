/*
 * Tests the launcher activity. It must be the one named by the package's launch intent, and it
 * must show the backend's ad page in a web view. English or Arabic must store the language and
 * open the menu. An http link in the page is handed to an outside viewer, and a file link is not.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends BackendTestCase {

	@Test
	public void launcherShowsAdPageAndEnglishOrArabicOpensMenu() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LanguageActivity.class.getName(), launch.getComponent().getClassName());
		LanguageActivity start = Robolectric.buildActivity(LanguageActivity.class, launch).setup().get();
		WebView web = (WebView) start.findViewById(R.id.webView);
		assertEquals(server.address() + "/Dealers/DealerAppCMS/ad.aspx", shadowOf(web).getLastLoadedUrl());

		click(start, "English");
		next(start, MenuActivity.class);
		// The preference holds the language code, while gs.language holds its English name.
		assertEquals("en", prefs().getString("Language", null));
		assertEquals("English", gs.language);

		click(start, "Arabic");
		next(start, MenuActivity.class);
		assertEquals("ar", prefs().getString("Language", null));
		assertEquals("Arabic", gs.language);
		// Arabic also switches the locale of the activity's resources.
		assertEquals("ar", start.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void adPageLinksOpenOutside() {
		LanguageActivity start = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		WebView web = (WebView) start.findViewById(R.id.webView);
		// Calls the page's WebViewClient directly, as a tap on the link would.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/offer");
		Intent view = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/offer"), view.getData());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///sdcard/offer.html");
		// getNextStartedActivity takes intents off the queue, so null here means the file URL
		// started nothing.
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
