/*
 * Checks the classified detail screen. It verifies the texts drawn from the intent and the
 * backend, the image pager, and the Call and SMS intents to the seller's number. It also covers
 * the Fav button, which flips the favourite on the backend and swaps the star drawable. Backend
 * state is checked by querying it directly through UtilityClass, apart from the screen.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrilia.utility.UtilityClass;

import org.junit.Test;

public class ClassifiedDetailTest extends BackendTestCase {

	/**
	 * User 2 is the user whose favourites the Fav test later reads from the backend.
	 */
	private static ClassifiedDetailActivity camry() {
		return start(ClassifiedDetailActivity.class, "ClassifiedID", "1", "UserID", "2", "Title", "Details",
				"Description", "Toyota Camry, one owner", "Model", "2015");
	}

	private static String text(ClassifiedDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int star(ClassifiedDetailActivity a) {
		// Robolectric records the resource a drawable was created from, which tells star apart
		// from star_sel.
		return shadowOf(((ImageView) a.findViewById(R.id.starimage)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheAdAndCallsOrTextsTheSeller() {
		ClassifiedDetailActivity details = camry();
		assertEquals("Toyota Camry, one owner", text(details, R.id.description));
		// The view count is not among the extras, so it comes from the backend; the Model line
		// uses the Model extra.
		assertEquals("Views : 13", text(details, R.id.views));
		assertEquals("Model : 2015", text(details, R.id.countViews));
		assertEquals(1, ((ViewPager) details.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals(R.drawable.star, star(details));

		click(details, "Call");
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:96551234567"), call.getData());
		click(details, "SMS");
		Intent sms = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("sms:96551234567"), sms.getData());
	}

	@Test
	public void tapsBeforeTheDetailsHaveLoadedDoNothing() {
		// Offline, the details never load, so Fav, Call and SMS must start nothing and leave the
		// plain star.
		goOffline();
		ClassifiedDetailActivity details = camry();
		assertEquals("Please check your internet connection", message());
		pressOk();
		click(details, "Fav");
		click(details, "Call");
		click(details, "SMS");
		assertNull(shadowOf(details).getNextStartedActivity());
		assertEquals(R.drawable.star, star(details));
	}

	@Test
	public void favFlipsTheFavouriteOnTheBackendAndRedrawsTheStar() {
		ClassifiedDetailActivity details = camry();
		UtilityClass uc = new UtilityClass();
		click(details, "Fav");
		assertEquals(R.drawable.star_sel, star(details));
		// Reads user 2's favourites straight from the backend to confirm that the tap was stored,
		// not just drawn.
		String favourites = uc.getFavClassified("", "Android", "", "", "2");
		assertEquals(true, favourites.contains("\"ClassifiedID\":\"1\""));

		click(details, "Fav");
		assertEquals(R.drawable.star, star(details));
		// The second tap removes the favourite, leaving an empty array.
		assertEquals("{\"result\":{\"getFavClassifieds\":[]}}", uc.getFavClassified("", "Android", "", "", "2"));
	}
}
