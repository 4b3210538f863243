/*
 * Stand-in for Google Play services' advertising id client (an ad service, not rebuilt). Without
 * Google Play services installed it throws as the real client does; with them it hands out a new id.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			throw new GooglePlayServicesNotAvailableException(1);
		}
		return new Info(UUID.randomUUID().toString(), false);
	}

	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}
}
