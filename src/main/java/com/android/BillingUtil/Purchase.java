/*
 * Parses the purchase JSON once and keeps the raw string and signature beside the read fields, so
 * checkReceipt sends exactly what the store signed. optString turns a missing key into an empty
 * string; input that is not a JSON object throws JSONException.
 */
package com.android.BillingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Google Play purchase, read from the INAPP_PURCHASE_DATA JSON and signed by its
 * INAPP_DATA_SIGNATURE.
 */
public class Purchase {
	public final String orderId;
	public final String productId;
	public final String purchaseToken;
	public final String developerPayload;
	public final String originalJson;
	public final String signature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		this.orderId = o.optString("orderId");
		this.productId = o.optString("productId");
		this.purchaseToken = o.optString("purchaseToken");
		this.developerPayload = o.optString("developerPayload");
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
	}
}
