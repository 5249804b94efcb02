package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.jalrilia.utility.GlobalState;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the backend stand-in on a free loopback port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
	protected BackendServer server;
	protected GlobalState gs;

	@Before
	public void startBackend() throws Exception {
		server = new BackendServer(0);
		gs = GlobalState.GetGlobalState();
		gs.baseURL = server.address();
		gs.language = "English";
		// Each AsyncTask's doInBackground runs as it is executed; its onPostExecute on the next idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, as the AsyncTasks finish on their threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	protected static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent the activity started, checked to be for the expected screen. */
	protected static Intent next(Activity from, Class<? extends Activity> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(expected.getName()))
			fail("expected " + expected.getSimpleName() + " to start, got " + next);
		return next;
	}

	/** Starts the screen that the activity asked for, with the intent it sent. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		return open(expected, next(from, expected));
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the list to be bound, then returns its adapter. */
	protected static ListAdapter listOf(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		return list.getAdapter();
	}

	/** Shows every loaded row, comes to rest on the last one and waits for the list to hold this many. */
	protected static void scrollToEnd(Activity a, int count) {
		ListView list = (ListView) a.findViewById(R.id.list);
		listOf(a);
		redraw(list);
		assertEquals(list.getAdapter().getCount() - 1, list.getLastVisiblePosition());
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == count);
	}

	/** Lays the list out tall enough to draw every row it counts. */
	protected static void redraw(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
	}

	protected static View row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	protected static String rowText(Activity a, int position) {
		return ((TextView) row(a, position).findViewById(R.id.categories_merchant)).getText().toString();
	}

	/** Clicks the button that shows this word, as a user would. */
	protected static void click(Activity a, String word) {
		Button button = find(a.getWindow().getDecorView(), word);
		if (button == null)
			fail("no button " + word);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Button find(View view, String word) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(word) && view.isShown())
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), word);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The message of the alert dialog the app shows now, or null. */
	protected static String message() {
		shadowOf(Looper.getMainLooper()).idle();
		android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
	}

	/** Presses the first button of the alert dialog the app shows now. */
	protected static void pressOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes the active network away, as when the device is offline. */
	protected static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}
}
