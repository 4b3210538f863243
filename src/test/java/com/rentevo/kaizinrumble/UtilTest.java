/*
 * Tests Util's static helpers under Robolectric. The first test starts an HTTP server inside the
 * test, on a free loopback port. Its handler replies "got <request body>\nend" and answers 404
 * only for /missing. The test then checks GET and POST results, the status code Util keeps after
 * each request, and null for an empty or null URL. The second test checks list joining,
 * public-field listing, stack-trace text and the null-check message.
 */
package com.rentevo.kaizinrumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.BillingUtil.Util;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	/**
	 * The package-private field hidden is left out of the expected "orderId, count", so
	 * getClassFields is expected to list only public fields.
	 */
	public static class Receipt {
		public String orderId;
		public int count;
		String hidden;
	}

	@Test
	public void webRequestsReturnEachLineAndKeepTheResponseCode() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8") + "\nend").getBytes("UTF-8");
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			// The trailing "\n" after "end" shows each line read, the last included, is expected
			// to be followed by a newline.
			assertEquals("got \nend\n", Util.webRequest(url + "/news", true));
			assertEquals("got \nend\n", Util.webRequest(url + "/missing", false));
			assertEquals(404, Util.getResponsCode());
			// Non-ASCII text coming back intact means the POST body must be sent in UTF-8 and the
			// reply read as UTF-8.
			assertEquals("got 한글\nend\n", Util.webRequestPost(url + "/shop", "한글"));
			assertEquals(200, Util.getResponsCode());
			assertNull(Util.webRequest("", true));
			assertNull(Util.webRequest(null, false));
		}
		finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void helpers() throws Exception {
		assertEquals("'a', 'b'", Util.join(List.of("a", "b"), ", ", true));
		assertEquals("a,b", Util.join(List.of("a", "b"), ",", false));
		assertEquals("", Util.join(List.of(), ", ", true));
		assertEquals("orderId, count", Util.getClassFields(new Receipt()));
		assertNull(Util.getClassFields(null));
		assertTrue(Util.getStackTrace(new IllegalStateException("broken")).startsWith("java.lang.IllegalStateException: broken\n\tat "));
		assertEquals("mService - Null Reference Erorr",
				assertThrows(NullPointerException.class, () -> Util.checkNotNull(null, "mService")).getMessage());
	}
}
