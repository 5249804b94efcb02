/*
 * Checks that tapping an offer page opens a dialog with expiry and views, and that its Call, Share
 * and Close buttons work.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OffersTest extends BackendTestCase {

	@Test
	public void tappingAnOfferShowsItsDetailsWithCallShareAndClose() {
		OffersActivity offers = start(OffersActivity.class, "Title", "Offers");
		ViewPager pager = (ViewPager) offers.findViewById(R.id.view_pager);
		// The pager's adapter is set only after the offers arrive, so the test waits for it.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());

		((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
		// The tap opens a dialog over the same activity, so later intents are read from the offers
		// screen.
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("Exp:2026-12-31", ((TextView) detail.findViewById(R.id.expiry)).getText().toString());
		assertEquals("Views:20", ((TextView) detail.findViewById(R.id.views)).getText().toString());

		detail.findViewById(R.id.call).performClick();
		Intent call = shadowOf(offers).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Call dials the number attached to the offer.
		assertEquals(Uri.parse("tel:96522223333"), call.getData());
		detail.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(offers).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		detail.findViewById(R.id.close).performClick();
		// Close dismisses the dialog.
		assertFalse(detail.isShowing());
	}
}
