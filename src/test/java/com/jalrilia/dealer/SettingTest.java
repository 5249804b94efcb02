/*
 * Checks that Unsubscribe on the settings screen forgets the stored user and that Subscribe then
 * leads to registration.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;

public class SettingTest extends BackendTestCase {

	@Test
	public void unsubscribeClearsTheUserAndSubscribeOpensRegistration() {
		// Seeds a registered user. commit writes synchronously, so the screen sees the user when
		// it starts.
		prefs().edit().putString("UserID", "3").putString("Mobile", "96551234567").putString("Email", "a@b.c").commit();
		SettingScreen setting = start(SettingScreen.class);
		assertEquals("96551234567", ((TextView) setting.findViewById(R.id.mobile)).getText().toString());

		click(setting, "Unsubscribe");
		// UserID is removed, but Mobile and Email stay as empty strings.
		assertFalse(prefs().contains("UserID"));
		assertEquals("", prefs().getString("Mobile", null));
		assertEquals("", prefs().getString("Email", null));
		assertEquals("Not available", ((TextView) setting.findViewById(R.id.mobile)).getText().toString());

		click(setting, "Subscribe");
		next(setting, RegisterActivity.class);
	}
}
