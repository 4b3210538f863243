/*
 * Stand-in for the maker's push server (not rebuilt): it keeps no devices. Sending the id or the
 * unregistration sets the registrar's registered-on-server flag, as the server's answer would.
 */
package com.rentevo.lib.gcm;

import android.content.Context;
import android.util.Log;

public final class GvGCMServer {
	private static final String TAG = "GvGCMServer";

	public static void sendGcmRegistrationId(Context context, String registrationId) {
		Log.i(TAG, "register " + registrationId);
		GCMRegistrar.setRegisteredOnServer(context, true);
	}

	public static void sendGcmUnregistration(Context context, String registrationId) {
		Log.i(TAG, "unregister " + registrationId);
		GCMRegistrar.setRegisteredOnServer(context, false);
	}
}
