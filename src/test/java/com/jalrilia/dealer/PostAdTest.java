/*
 * Checks ad posting: choosing a category and a phone sub-category, taking a camera photo, and
 * submitting. The stored ad must carry the description as typed, unapproved and with an uploaded
 * image path. Submit also rejects missing options or description and sends unregistered users to
 * registration.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.jalrilia.utility.UtilityClass;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PostAdTest extends BackendTestCase {

	private static PostAdsActivity phoneAd() {
		PostAdsActivity post = start(PostAdsActivity.class, "Title", "Post ad");
		SearchTest.choose(post, R.id.category, "Electronics");
		SearchTest.choose(post, R.id.subCategory, "Phones");
		return post;
	}

	@Test
	public void postsTheAdWithAPhotoAndClosesOnSuccess() {
		prefs().edit().putString("UserID", "3").commit();
		PostAdsActivity post = phoneAd();
		post.findViewById(R.id.Image1).performClick();
		// The first item of the image dialog starts the camera for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Returns a 40 by 30 bitmap in the data extra, as a camera capture without an output file
		// does.
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));

		String text = "Pixel 8, 10% off, \"as new\"\nCharger included";
		type(post, R.id.description, text);
		click(post, "Submit");
		assertEquals("Your ad has been submitted successfully", message());
		String mine = new UtilityClass().GetMyClassifieds("", "Android", "", "", "3");
		assertTrue(mine, mine.contains("\"Description\":" + JSONObject.quote(text) + ",\"isApproved\":\"False\""));
		// The escaped image path shows that the photo was uploaded with the ad.
		assertTrue(mine, mine.contains("\\/Dealers\\/images\\/ad\\/"));

		pressOk();
		assertTrue(post.isFinishing());
	}

	@Test
	public void submitNeedsOptionsADescriptionAndARegisteredUser() {
		PostAdsActivity post = start(PostAdsActivity.class, "Title", "Post ad");
		// The checks come in order: options first, then the description, then a registered user.
		click(post, "Submit");
		assertEquals("Please select proper options", message());

		post = phoneAd();
		click(post, "Submit");
		assertEquals("Please enter a proper description", message());

		type(post, R.id.description, "Pixel 8");
		click(post, "Submit");
		next(post, RegisterActivity.class);
	}
}
