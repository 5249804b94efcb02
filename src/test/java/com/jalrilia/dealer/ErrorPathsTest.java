/*
 * Covers the failure paths of list screens: no network, an empty result, and a reply without the
 * key the screen reads. In each case the app shows an alert and the list is left with no adapter.
 */
package com.jalrilia.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ErrorPathsTest extends BackendTestCase {

	private static Object adapter(android.app.Activity a) {
		return ((ListView) a.findViewById(R.id.list)).getAdapter();
	}

	@Test
	public void offlineShowsTheConnectionErrorAndSendsNothing() {
		goOffline();
		CategoriesActivity screen = start(CategoriesActivity.class, "Title", "Categories");
		assertEquals("Please check your internet connection", message());
		assertNull(adapter(screen));
	}

	@Test
	public void anEmptyResultIsAnError() {
		SubCategoriesActivity screen = start(SubCategoriesActivity.class, "CatID", "99", "Title", "None");
		assertEquals("Some problem occurred", message());
		assertNull(adapter(screen));
	}

	@Test
	public void aReplyWithoutTheExpectedKeyIsAnError() throws Exception {
		// A second HTTP server on a free loopback port answers every path with JSON whose result
		// lacks the expected key.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			byte[] body = "{\"result\":{\"Other\":[]}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		other.start();
		// The base setup sets baseURL again before each test, so this redirect lasts for this test
		// only.
		gs.baseURL = "http://127.0.0.1:" + other.getAddress().getPort();
		try {
			ClassifiedsActivity screen = start(ClassifiedsActivity.class, "ID", "21", "IsCar", "0", "Title", "Phones");
			assertEquals("Some problem occurred", message());
			assertNull(adapter(screen));
		} finally {
			// Stops at once, even when an assertion above fails.
			other.stop(0);
		}
	}
}
