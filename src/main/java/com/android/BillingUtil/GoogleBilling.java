/*
 * Drives Google Play in-app billing through the bound IInAppBillingService. startShopInitThread
 * stores the shop settings and sends every purchase the store still lists as owned through
 * checkReceipt. startBuyEcThread asks the store for a buy intent and launches it with
 * REQUEST_CODE, getPurchaseData turns that activity result into a Purchase, and
 * startCheckReceiptThread passes it to checkReceipt. checkReceipt posts the purchase with the
 * stored settings to the shop URL and consumes it only on HTTP 200. mService and mServiceConn are
 * set from outside, and the other calls read fields that only startShopInitThread fills, so it
 * must run first.
 */
package com.android.BillingUtil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Google Play in-app billing (API 3). The shop settings given to startShopInitThread are kept for
 * every later call; results reach Unity through UnitySendMessage to the listener given there.
 */
public class GoogleBilling {
	/**
	 * Request code given to startIntentSenderForResult; getPurchaseData returns null for any
	 * result whose code differs.
	 */
	public static final int REQUEST_CODE = 1001;
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	public IInAppBillingService mService;
	public ServiceConnection mServiceConn;

	private Activity activity;
	private String url, uuid, playerId, auth, appVersion, model, unityListener;
	/**
	 * Product ids that GetSkuItemList asks the store about, kept in the order addSkuItemList
	 * leaves them.
	 */
	private final ArrayList<String> skuList = new ArrayList<String>();

	public void startShopInitThread(Activity _activity, String _url, String _uuid, String _playerId, String _auth,
			String _appVersion, String _model, String _unityListener) {
		activity = _activity;
		url = _url;
		uuid = _uuid;
		playerId = _playerId;
		auth = _auth;
		appVersion = _appVersion;
		model = _model;
		unityListener = _unityListener;

		// Runs off the caller's thread, and failures here are only logged, so Unity hears nothing
		// unless checkReceipt reports.
		new Thread(new Runnable() {
			public void run() {
				try {
					// Items bought but not yet delivered are still owned: each goes through the receipt check.
					Util.checkNotNull(mService, "mService");
					Bundle owned = mService.getPurchases(API_VERSION, activity.getPackageName(), ITEM_TYPE_INAPP, null);
					if (owned.getInt("RESPONSE_CODE") != 0) {
						Log.d(Util.TAG, "getPurchases response : " + owned.getInt("RESPONSE_CODE"));
						return;
					}
					ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// Data and signature lists are parallel: entry i of one belongs to entry i of
					// the other. Each owned purchase is checked one after another on this thread.
					for (int i = 0; i < dataList.size(); i++) {
						checkReceipt(new Purchase(dataList.get(i), signatureList.get(i)));
					}
				}
				catch (Exception e) {
					Util.writeLog("startShopInitThread", e);
				}
			}
		}).start();
	}

	/**
	 * Overwrites the slot when index is already in range, else appends whatever index was given;
	 * e.g. on an empty list addSkuItemList(5, "a") puts "a" at position 0.
	 */
	public void addSkuItemList(int index, String productId) {
		if (index < skuList.size()) {
			skuList.set(index, productId);
		}
		else {
			skuList.add(productId);
		}
	}

	public String GetSkuItemList() throws Exception {
		Util.checkNotNull(mService, "mService");
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skuList);
		Bundle details = mService.getSkuDetails(API_VERSION, activity.getPackageName(), ITEM_TYPE_INAPP, query);
		int response = details.getInt("RESPONSE_CODE");
		if (response != 0) {
			throw new Exception("getSkuDetails response : " + response);
		}
		// DETAILS_LIST holds one JSON object string per found product, so joining them with commas
		// inside brackets gives a JSON array; two products give "[{...},{...}]".
		return "[" + Util.join(details.getStringArrayList("DETAILS_LIST"), ",", false) + "]";
	}

	public void startBuyEcThread(final String productId) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Util.checkNotNull(mService, "mService");
					// playerId is sent as the purchase's developer payload.
					Bundle buy = mService.getBuyIntent(API_VERSION, activity.getPackageName(), productId, ITEM_TYPE_INAPP, playerId);
					int response = buy.getInt("RESPONSE_CODE");
					if (response != 0) {
						Log.d(Util.TAG, "getBuyIntent response : " + response);
						UnityPlayer.UnitySendMessage(unityListener, "BillingFail", "billingError");
						return;
					}
					PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
					// The store answers through the activity's result with REQUEST_CODE;
					// getPurchaseData turns that into a Purchase.
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
				}
				catch (Exception e) {
					Util.writeLog("startBuyEcThread", e);
					UnityPlayer.UnitySendMessage(unityListener, "BillingFail", "billingError");
				}
			}
		}).start();
	}

	/** The purchase of an OK result with response code 0, else null. */
	public Purchase getPurchaseData(int requestCode, int resultCode, Intent data) throws Exception {
		// A missing RESPONSE_CODE extra reads as 0, so an OK result without it still counts as a
		// purchase.
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null
				|| data.getIntExtra("RESPONSE_CODE", 0) != 0) {
			return null;
		}
		// Purchase parses the data as JSON, so malformed purchase data throws instead of returning
		// null.
		return new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
	}

	public void startCheckReceiptThread(final Purchase purchase) {
		new Thread(new Runnable() {
			public void run() {
				checkReceipt(purchase);
			}
		}).start();
	}

	/** Posts the receipt to the shop server; only a purchase the server accepts is consumed. */
	private void checkReceipt(Purchase purchase) {
		try {
			JSONObject receipt = new JSONObject();
			receipt.put("purchaseData", purchase.originalJson);
			receipt.put("signature", purchase.signature);
			receipt.put("uuid", uuid);
			receipt.put("playerId", playerId);
			receipt.put("auth", auth);
			receipt.put("appVersion", appVersion);
			receipt.put("model", model);

			// The status is read from Util after the call, not from the body; only 200 counts as
			// accepted, and the body goes to Unity either way.
			String answer = Util.webRequestPost(url, receipt.toString());
			if (Util.getResponsCode() == 200) {
				// Consuming lets the product be bought again; a purchase the server refuses stays
				// owned and comes back on the next startShopInitThread.
				mService.consumePurchase(API_VERSION, activity.getPackageName(), purchase.purchaseToken);
				UnityPlayer.UnitySendMessage(unityListener, "BillingSuccess", answer);
			}
			else {
				UnityPlayer.UnitySendMessage(unityListener, "BillingFail", answer);
			}
		}
		catch (Exception e) {
			// Any failure, including a network error or a null mService at consume time, is
			// reported to Unity with the exception text.
			Util.writeLog("checkReceipt " + purchase.orderId, e);
			UnityPlayer.UnitySendMessage(unityListener, "BillingFail", e.toString());
		}
	}
}
