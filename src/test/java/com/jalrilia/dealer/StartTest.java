package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends BackendTestCase {

	@Test
	public void launcherShowsAdPageAndEnglishOpensMenu() {
		LanguageActivity start = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		WebView web = (WebView) start.findViewById(R.id.webView);
		assertEquals(server.address() + "/Dealers/DealerAppCMS/ad.aspx", shadowOf(web).getLastLoadedUrl());

		click(start, "English");
		follow(start, MenuActivity.class);
		assertEquals("en", PreferenceManager.getDefaultSharedPreferences(start).getString("Language", null));
		assertEquals("English", gs.language);
	}
}
