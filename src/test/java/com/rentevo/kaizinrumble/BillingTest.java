/*
 * Runs YourGameActivity's billing path under Robolectric against billing binders and a local
 * ShopServer. createGame registers a binder as the store's billing service before the activity is
 * created; with null nothing is registered and billing has no service. PlayStoreBilling is a store
 * where nothing is paid, while PaidStore adds buy intents, owned purchases and a record of
 * consumed tokens. Billing replies come from background threads, so await polls the Unity log
 * rather than reading it once. Each server shopUrl starts is closed by stopShop after the test.
 */
package com.rentevo.kaizinrumble;

import static com.rentevo.kaizinrumble.GameTest.idle;
import static com.rentevo.kaizinrumble.GameTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.PlayStoreBilling;
import com.rentevo.shop.ShopServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * Purchase JSON used both as an owned item and as a buy result; token1 is the token
	 * consumePurchase should record.
	 */
	static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_10\",\"purchaseToken\":\"token1\"}";
	Application app = RuntimeEnvironment.getApplication();
	ShopServer shop;

	/** The store as for a user who has paid: this lies among the tests alone. */
	static class PaidStore extends PlayStoreBilling {
		final List<String> owned = new ArrayList<String>();
		final List<String> consumed = new ArrayList<String>();

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			// The sku and payload go into the intent action so each buy intent differs, wrapped as
			// the PendingIntent GoogleBilling reads from BUY_INTENT.
			Bundle answer = response(BILLING_RESPONSE_RESULT_OK);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("buy " + sku + " for " + payload), PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// Starts from the base store's answer and appends each owned purchase with one
			// signature, keeping both lists the same length as GoogleBilling's loop expects.
			Bundle answer = super.getPurchases(apiVersion, packageName, type, continuationToken);
			for (String purchase : owned) {
				answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(purchase);
				answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("signature");
			}
			return answer;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			// Records each token and reports success, so tests can see which purchases were
			// consumed and how often.
			consumed.add(purchaseToken);
			return BILLING_RESPONSE_RESULT_OK;
		}
	}

	/** Registers the store's billing service as the Play store would, then creates the game. */
	ActivityController<YourGameActivity> createGame(IBinder store) {
		if (store != null) {
			// Registered under the billing bind action so an intent for it resolves here, and the
			// shadow application answers a bind to this component with store.
			ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
			ShadowPackageManager packages = shadowOf(app.getPackageManager());
			packages.addServiceIfNotPresent(service);
			packages.addIntentFilterForService(service, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
			shadowOf(app).setComponentNameAndServiceForBindService(service, store);
		}
		ActivityController<YourGameActivity> controller = Robolectric.buildActivity(YourGameActivity.class).create();
		// Runs posted main-looper work so a service-connection callback has run before the test
		// goes on.
		idle();
		return controller;
	}

	YourGameActivity startGame(IBinder store) {
		return createGame(store).start().postCreate(null).resume().get();
	}

	/** Waits for the billing threads to tell Unity. */
	static String await(String method) throws InterruptedException {
		// 200 rounds of 25 ms give the billing threads about five seconds.
		for (int i = 0; i < 200; i++) {
			for (String message : unity()) {
				if (message.startsWith("AndroidToUnity." + method + ": ")) {
					// Strips "AndroidToUnity." (15 characters), the method name and ": " (2 more),
					// so for BillingFail only the message text is left.
					return message.substring(method.length() + 17);
				}
			}
			Thread.sleep(25);
		}
		throw new AssertionError("Unity got no " + method + " in " + unity());
	}

	String shopUrl() throws Exception {
		shop = new ShopServer(0);
		return "http://127.0.0.1:" + shop.getPort() + "/receipt";
	}

	@After
	public void stopShop() {
		if (shop != null) {
			shop.stop();
		}
	}

	@Test
	public void withoutTheStoreNothingIsBoundAndBillingFails() throws Exception {
		YourGameActivity activity = startGame(null);
		// Nothing binds without a registered service, so mService stays null and the item detail
		// comes back empty instead of throwing.
		assertNull(activity.billing.mService);
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		activity.ShopInit(shopUrl(), "player1", "auth");
		activity.addSkuItemList(0, "gem_10");
		assertEquals("", activity.GetItemDetail());
		activity.BuyItem("gem_10");
		// The buy thread fails its mService null check and the catch reports billingError.
		assertEquals("billingError", await("BillingFail"));
	}

	@Test
	public void unpaidStoreGivesDetailsButNoBuyIntent() throws Exception {
		YourGameActivity activity = startGame(new PlayStoreBilling());
		activity.ShopInit(shopUrl(), "player1", "auth");
		activity.addSkuItemList(0, "gem_1");
		activity.addSkuItemList(1, "gem_50");
		// Index 0 is overwritten and index 1 appended, so the query asks for gem_10 then gem_50
		// and the details come back in that order.
		activity.addSkuItemList(0, "gem_10");
		assertEquals("[{\"productId\":\"gem_10\",\"type\":\"inapp\"},{\"productId\":\"gem_50\",\"type\":\"inapp\"}]",
				activity.GetItemDetail());
		activity.BuyItem("gem_10");
		assertEquals("billingError", await("BillingFail"));
	}

	@Test
	public void shopInitWaitsForOnStartThenDeliversOwnedItems() throws Exception {
		PaidStore store = new PaidStore();
		store.owned.add(PURCHASE);
		ActivityController<YourGameActivity> controller = createGame(store);
		String url = shopUrl();
		controller.get().ShopInit(url, "player1", "auth");
		// Before start the activity has no billing service, so the init thread fails its null
		// check and consumes nothing; the sleep gives that thread time to run.
		Thread.sleep(200);
		assertTrue(store.consumed.isEmpty());

		controller.start();
		// After start the service is bound, and this second init replays the owned purchase
		// through the receipt check.
		controller.get().ShopInit(url, "player1", "auth");
		assertEquals("{\"productId\":\"gem_10\",\"orderId\":\"GPA.1\"}\n", await("BillingSuccess"));
		assertEquals(List.of("token1"), store.consumed);
	}

	@Test
	public void purchaseResultGoesThroughTheReceiptCheck() throws Exception {
		PaidStore store = new PaidStore();
		YourGameActivity activity = startGame(store);
		activity.ShopInit(shopUrl(), "player1", "auth");
		activity.BuyItem("gem_10");
		ShadowActivity.IntentSenderRequest request = null;
		// getBuyIntent runs on a background thread, so the test polls until the intent sender has
		// been launched.
		for (int i = 0; i < 200 && request == null; i++) {
			Thread.sleep(25);
			request = shadowOf(activity).getLastIntentSenderRequest();
		}
		assertEquals(1001, request.requestCode);

		Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", PURCHASE)
				.putExtra("INAPP_DATA_SIGNATURE", "signature");
		activity.onActivityResult(1001, Activity.RESULT_OK, paid);
		assertEquals("{\"productId\":\"gem_10\",\"orderId\":\"GPA.1\"}\n", await("BillingSuccess"));
		assertEquals(List.of("token1"), store.consumed);

		// The same result sent again reaches the server a second time; it refuses the repeated
		// order, so BillingFail carries its body and nothing more is consumed.
		activity.onActivityResult(1001, Activity.RESULT_OK, paid);
		assertEquals("order already delivered: GPA.1\n", await("BillingFail"));
		assertEquals(List.of("token1"), store.consumed);

		// Cleared so await cannot match the BillingFail from the step before.
		ShadowLog.clear();
		// A cancelled result with no data gives no Purchase, and the activity reports
		// billingError.
		activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals("billingError", await("BillingFail"));
	}
}
