/*
 * Checks the push side of the game under Robolectric: local alarms set from the activity,
 * registration handled by GCMIntentService, and how received pushes are shown. Tests drive the
 * service directly through onHandleIntent with intents built like the registrar's instead of
 * delivering broadcasts. Routing depends on two pieces of state the tests set by hand, the top
 * activity of the task list and the app-state flag in SharedDataManager. Notifications are read
 * from the shadow NotificationManager and, for the custom layout, by inflating contentView through
 * shown().
 */
package com.rentevo.kaizinrumble;

import static com.rentevo.kaizinrumble.GameTest.idle;
import static com.rentevo.kaizinrumble.GameTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentevo.lib.gcm.GCMRegistrar;
import com.rentevo.lib.profile.GvProfileData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = app.getSystemService(NotificationManager.class);
	/**
	 * Created but never started, so onHandleIntent runs synchronously on the test thread.
	 */
	GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();

	static Intent push(String sender, String msg) {
		return new Intent(GCMRegistrar.ACTION_RECEIVE).putExtra("sender", sender).putExtra("msg", msg);
	}

	/** The notification's own views, as the status bar would show them. */
	View shown(Notification notification) {
		// RemoteViews.apply inflates the layout into real views so text() can read their fields.
		return notification.contentView.apply(app, new FrameLayout(app));
	}

	String text(View views, int id) {
		return ((TextView) views.findViewById(id)).getText().toString();
	}

	@Test
	public void localPushIsSetFiresAndIsCancelled() throws Exception {
		YourGameActivity activity = Robolectric.buildActivity(YourGameActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		long now = System.currentTimeMillis();
		activity.setLocalPushNotification(7, "Stamina full", "Kaizin", "Come back and fight", "", 60);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Due 60 seconds ahead; the 5-second slack absorbs the time spent before the alarm is
		// read.
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60000) < 5000);

		// Firing the alarm's PendingIntent by hand delivers the local push, posted under id 7, the
		// id given to setLocalPushNotification.
		alarm.operation.send();
		idle();
		Notification notification = shadowOf(notifications).getNotification(7);
		assertEquals("Stamina full", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back and fight", notification.extras.getString(Notification.EXTRA_TEXT));
		// Tapping it opens the launcher DRMLicensing rather than the game activity.
		assertEquals(DRMLicensing.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		activity.cancelLocalPushNotification(7);
		// Cancelling by the same id removes the alarm.
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void registrationReachesTheServiceByPushType() {
		YourGameActivity activity = Robolectric.buildActivity(YourGameActivity.class).setup().get();
		// The registration id stays empty until the service has handled a registration.
		assertEquals("", activity.getRegId());
		idle();
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		// The intent the activity started is handed straight to the service; the registration_id
		// read from it is what the activity then reports.
		service.onHandleIntent(registration);
		String regId = registration.getStringExtra("registration_id");
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(regId, activity.getRegId());

		Intent unregistration = new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra("unregistered", app.getPackageName());
		service.onHandleIntent(unregistration);
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		// Unregistering an app that is already unregistered does not reach the server again: one
		// unregister log line in all.
		service.onHandleIntent(unregistration);
		assertEquals(1, ShadowLog.getLogsForTag("GvGCMServer").stream().filter(l -> l.msg.startsWith("unregister")).count());

		// Error and deleted-messages intents are only logged.
		service.onHandleIntent(new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
		service.onHandleIntent(new Intent(GCMRegistrar.ACTION_RECEIVE).putExtra("message_type", "deleted_messages"));
		assertEquals(List.of("Received error: ACCOUNT_MISSING", "Received deleted messages notification"),
				ShadowLog.getLogsForTag("#GvLib##").stream().map(l -> l.msg).filter(m -> m.startsWith("Received")).toList());

		// Under the C2DM push type the same register and unregister are logged by GvMessageManager
		// instead, each ending in the same registration id.
		GvProfileData.setPushServiceType(GvProfileData.PUSH_C2DM);
		try {
			ShadowLog.clear();
			service.onHandleIntent(registration);
			service.onHandleIntent(unregistration);
			assertFalse(GCMRegistrar.isRegisteredOnServer(app));
			assertEquals(List.of("50 " + regId, "54 " + regId), ShadowLog.getLogsForTag("GvMessageManager").stream().map(l -> l.msg).toList());
		}
		finally {
			// Restored in finally because the profile push type is static and later tests expect
			// GCM.
			GvProfileData.setPushServiceType(GvProfileData.PUSH_GCM);
		}
	}

	@Test
	public void kaizinServerPushGoesToUnityWhileTheGameRunsElseToANotification() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, YourGameActivity.class);
		// With the game as top task and the app state true, a server push goes to Unity with its
		// sender added, and nothing is posted.
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
		SharedDataManager.shared().saveAppState(app, true);
		service.onHandleIntent(push("KaizinServer", "{\"msg\":\"hi\",\"type\":3}"));
		assertEquals(List.of("AndroidToUnity.PushCall: {\"type\":3,\"msg\":\"hi\",\"sender\":\"KaizinServer\"}"), unity());
		assertEquals(0, shadowOf(notifications).size());

		SharedDataManager.shared().saveAppState(app, false);
		service.onHandleIntent(push("KaizinServer", "{\"msg\":\"hi\",\"type\":3}"));
		// With the state false both pushes become notifications under one id, the icon id plus the
		// type 3, so only one remains.
		service.onHandleIntent(push("KaizinServer", "hi"));
		assertEquals(1, shadowOf(notifications).size());
		Notification notification = shadowOf(notifications).getNotification(R.drawable.icn_stat_notify_push + 3);
		View views = shown(notification);
		// A server push shows the app name as its sender.
		assertEquals(app.getString(R.string.app_name), text(views, R.id.noti_sender));
		assertEquals("hi", text(views, R.id.noti_message));
		assertEquals(DRMLicensing.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void otherPushesShowTheCustomNotification() {
		service.onHandleIntent(push("Rentevo", "hello"));
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		View views = shown(notification);
		assertEquals("Rentevo", text(views, R.id.noti_sender));
		// Time shown as two-digit hours and minutes.
		assertTrue(text(views, R.id.noti_time).matches("\\d\\d:\\d\\d"));
		assertEquals("hello", text(views, R.id.noti_message));
		assertEquals(View.GONE, views.findViewById(R.id.noti_image_banner).getVisibility());
		assertEquals(R.drawable.icn_stat_notify_push, notification.getSmallIcon().getResId());
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		// Tapping a plain push opens PushActivity with the message in its extras.
		assertEquals(PushActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("hello", open.getStringExtra("msg"));

		notifications.cancelAll();
		// display_type 2 swaps the text body for the image banner; a null sender is still shown.
		service.onHandleIntent(push(null, "banner").putExtra("display_type", "2"));
		views = shown(shadowOf(notifications).getAllNotifications().get(0));
		assertEquals(View.GONE, views.findViewById(R.id.noti_message_body).getVisibility());
		assertEquals(View.VISIBLE, views.findViewById(R.id.noti_image_banner).getVisibility());
	}

	@Test
	public void pushScreenShowsThePushAndItsButtonsCloseOrOpenTheApp() {
		Intent intent = new Intent(app, PushActivity.class).putExtra("sender", "Rentevo").putExtra("msg", "New stage");
		PushActivity screen = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
		assertEquals("Rentevo", ((TextView) screen.findViewById(R.id.message_title)).getText().toString());
		assertEquals("New stage", ((TextView) screen.findViewById(R.id.message_content)).getText().toString());
		// The right button opens the launcher and closes the screen; the top close button only
		// closes it.
		screen.findViewById(R.id.message_btn_right).performClick();
		assertEquals(DRMLicensing.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		screen = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
		screen.findViewById(R.id.close_btn_top).performClick();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
