/*
 * Stand-in for the maker's platform library (com.rentevo.lib): when a local push's alarm goes off,
 * posts its notification, which opens the app.
 */
package com.rentevo.lib.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentevo.lib.notification.GvNotificationManager;

public class GvLocalPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		GvNotificationManager.shared().notify(context, intent.getIntExtra("id", 0),
				GvNotificationManager.shared().builder(context)
						.setSmallIcon(context.getApplicationInfo().icon)
						.setContentTitle(intent.getStringExtra("title"))
						.setSubText(intent.getStringExtra("sender"))
						.setContentText(intent.getStringExtra("msg"))
						.setAutoCancel(true)
						.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT)));
	}
}
