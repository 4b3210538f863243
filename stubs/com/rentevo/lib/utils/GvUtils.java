/*
 * Stand-in for the maker's platform library (com.rentevo.lib): logging, the device's details and
 * local pushes, which an alarm hands to GvLocalPushReceiver at their time.
 */
package com.rentevo.lib.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class GvUtils {
	private static final String TAG = "GvLib";
	private static boolean debugLogEnable = true;

	public static void setDebugLogEnable(boolean enable) {
		debugLogEnable = enable;
	}

	public static void log(String message) {
		if (debugLogEnable) {
			Log.d(TAG, message);
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getPhoneNumber(Context context) {
		return telephony(context).getLine1Number();
	}

	public static String getCarrierName(Context context) {
		return telephony(context).getNetworkOperatorName();
	}

	public static String getUDID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Made on the first call and kept in the preferences, so it stays the same for this install. */
	public static synchronized String getUUID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("GvUtils", Context.MODE_PRIVATE);
		String uuid = preferences.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	private static PendingIntent localPush(Context context, int pushId, Intent push) {
		push.setClass(context, GvLocalPushReceiver.class).putExtra("id", pushId);
		return PendingIntent.getBroadcast(context, pushId, push, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void setLocalPushNotification(Context context, int pushId, String title, String sender, String message,
			String callBackUrl, int seconds) {
		Intent push = new Intent().putExtra("title", title).putExtra("sender", sender).putExtra("msg", message)
				.putExtra("url", callBackUrl);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, localPush(context, pushId, push));
	}

	public static void cancelLocalPushNotification(Context context, int pushId) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.cancel(localPush(context, pushId, new Intent()));
	}
}
