package com.rentevo.kaizinrumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rentevo.lib.views.GvViewController;
import com.rentevo.nexus2.live.RentevoLiveButton;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	ActivityController<YourGameActivity> controller;
	YourGameActivity activity;

	/** What the game's scripts were sent, as the Unity stand-in logged it. */
	static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(YourGameActivity.class).setup();
		activity = controller.get();
		idle();
	}

	@Test
	public void gameStartBuildsTheUnityViewAndThePlatformParts() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		ViewGroup main = activity.findViewById(R.id.mainLayout);
		assertSame(main, content.getChildAt(1));
		assertTrue(activity.findViewById(R.id.buttonLive) instanceof RentevoLiveButton);
		assertSame(main, GvViewController.shared().getView(1).getParent());
		// the live button, the offerwall button and the four news slots
		assertEquals(6, main.getChildCount());
		assertEquals(3, content.getChildCount());
		assertTrue(SharedDataManager.shared().loadRAppState(activity));
	}

	@Test
	public void lifecycleIsReportedToUnity() {
		assertEquals("AndroidToUnity.onReStart: UnLock", unity().get(1));
		ShadowLog.clear();
		controller.pause();
		assertEquals(List.of("AndroidToUnity.onGamepause: Do Sound Resume!!", "pause"), unity());
		assertFalse(SharedDataManager.shared().loadRAppState(activity));
		controller.resume();
		assertTrue(unity().contains("AndroidToUnity.onReStart: UnLock"));
		assertTrue(SharedDataManager.shared().loadRAppState(activity));

		shadowOf(activity.getSystemService(android.app.KeyguardManager.class)).setinRestrictedInputMode(true);
		controller.pause().resume();
		assertTrue(unity().contains("AndroidToUnity.onReStart: Lock"));
		ShadowLog.clear();
		assertFalse(SharedDataManager.shared().loadRAppState(activity));
		for (int i = 0; i < 2; i++) {
			activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
			idle();
		}
		assertEquals(List.of("AndroidToUnity.onReStart: UnLock"), unity());
		controller.stop();
		assertFalse(SharedDataManager.shared().loadRAppState(activity));
	}

	@Test
	public void volumeKeysChangeTheMusicVolumeAndOtherKeysGoToUnity() {
		AudioManager audio = activity.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		ShadowLog.clear();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals(List.of("onKeyDown 4", "onKeyDown 29"), unity());
	}

	@Test
	public void deviceInfo() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		shadowOf(activity.getSystemService(android.telephony.TelephonyManager.class)).setLine1Number("01012345678");
		assertEquals("01012345678", activity.getPhoneNumber());
		assertEquals("a1b2c3", activity.getUDID());
		assertEquals(activity.getUUID(), activity.getUUID());
		assertEquals(36, activity.getUUID().length());
		assertEquals("en", activity.getLanguage());
		assertEquals("02:00:00:00:00:00", activity.getMacAddress());
		assertEquals(android.os.Build.MODEL, activity.getModelName());
		assertEquals("1.0.2", activity.GetAppVersion());
		assertEquals(35, activity.GetOSVersion());
	}
}
