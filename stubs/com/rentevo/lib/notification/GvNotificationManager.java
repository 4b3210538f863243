/*
 * Stand-in for the maker's platform library (com.rentevo.lib): posts push notifications. A push's
 * notification shows the views it is given and opens the app's PushActivity with the push's extras.
 */
package com.rentevo.lib.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

public class GvNotificationManager {
	private static final String CHANNEL_ID = "push";
	private static GvNotificationManager instance = null;
	private int nextId = 1;

	public static synchronized GvNotificationManager shared() {
		if (instance == null) {
			instance = new GvNotificationManager();
		}
		return instance;
	}

	public Notification.Builder builder(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			manager(context).createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
			return new Notification.Builder(context, CHANNEL_ID);
		}
		return new Notification.Builder(context);
	}

	public void notify(Context context, int id, Notification.Builder builder) {
		manager(context).notify(id, builder.build());
	}

	private NotificationManager manager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public synchronized void showNotification(Context context, Intent intent, RemoteViews views) {
		Intent open = new Intent().setClassName(context, context.getPackageName() + ".PushActivity")
				.putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String sound = intent.getStringExtra("soundUri");
		Uri soundUri = "default".equals(sound) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
				: sound == null ? null : Uri.parse(sound);
		int id = nextId++;
		notify(context, id, builder(context)
				.setSmallIcon(intent.getIntExtra("iconId", context.getApplicationInfo().icon))
				.setContent(views)
				.setSound(soundUri)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT)));
	}
}
