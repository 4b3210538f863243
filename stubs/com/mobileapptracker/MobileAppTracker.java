/*
 * Stand-in for the HasOffers MobileAppTracker SDK (an ad and tracking service, not rebuilt): it keeps
 * the ids it is given and logs, under the tag "MobileAppTracker", each session and action it would
 * measure.
 */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class MobileAppTracker {
	private static final String TAG = "MobileAppTracker";
	private static MobileAppTracker instance = null;

	private final String advertiserId;
	private String googleAdvertisingId, androidId, referralSource;

	private MobileAppTracker(String advertiserId) {
		this.advertiserId = advertiserId;
	}

	public static synchronized void init(Context context, String advertiserId, String conversionKey) {
		instance = new MobileAppTracker(advertiserId);
	}

	public static synchronized MobileAppTracker getInstance() {
		return instance;
	}

	public void setGoogleAdvertisingId(String adId, boolean isLimitAdTrackingEnabled) {
		googleAdvertisingId = adId;
	}

	public void setAndroidId(String id) {
		androidId = id;
	}

	public void setReferralSources(Activity activity) {
		referralSource = activity.getCallingPackage();
	}

	public void measureSession() {
		Log.i(TAG, "session advertiser " + advertiserId + " adId " + googleAdvertisingId + " androidId " + androidId
				+ " referrer " + referralSource);
	}

	public void measureAction(String event, List<MATEventItem> items, double revenue, String currency, String refId) {
		Log.i(TAG, event + " " + items + " revenue " + revenue + " " + currency);
	}
}
