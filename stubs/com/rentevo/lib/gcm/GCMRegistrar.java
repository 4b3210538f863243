/*
 * Stand-in for the maker's GCM library (com.rentevo.lib.gcm): the device's GCM registration, kept in
 * the preferences. Google's GCM server is not rebuilt: register() answers for it with the
 * registration intent that GCM would broadcast, for an id it makes.
 */
package com.rentevo.lib.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}

	/** Keeps the new id and returns the one it replaces. */
	static String setRegistrationId(Context context, String registrationId) {
		String oldId = getRegistrationId(context);
		preferences(context).edit().putString("regId", registrationId).commit();
		return oldId;
	}

	public static void register(Context context, String senderIds) {
		String packageName = context.getPackageName();
		context.sendBroadcast(new Intent(ACTION_REGISTRATION).addCategory(packageName).setPackage(packageName)
				.putExtra("registration_id", "APA91" + UUID.randomUUID().toString().replace("-", "")));
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean("onServer", flag).commit();
	}

	/** This stand-in shows no toasts, so there is nothing to disable. */
	public static void setDisableToast(Context context, boolean disable) {
	}
}
