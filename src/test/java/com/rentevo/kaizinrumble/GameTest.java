/*
 * Exercises YourGameActivity's bridge methods under Robolectric. Each test starts from a fully
 * set-up activity and checks either the views, system services and intents it touches or the
 * messages it sends to Unity. unity() reads those messages from the log, so tests clear ShadowLog
 * before a step to compare only what that step sent. idle() runs posted main-looper work, which
 * many bridge calls need before their effect shows; BillingTest and PushTest reuse both helpers.
 */
package com.rentevo.kaizinrumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rentevo.lib.views.GvViewController;
import com.rentevo.nexus2.cpi.GiftData;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	ActivityController<YourGameActivity> controller;
	YourGameActivity activity;

	/** What the game's scripts were sent, as the Unity stand-in logged it. */
	static List<String> unity() {
		// Message text only, in the order it was logged.
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean key(int keyCode) {
		// Only action and key code are set; the result says whether the activity consumed the key.
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Before
	public void startGame() {
		// setup() takes the activity through create, start, postCreate, resume and visible, so
		// every test begins with the game running.
		controller = Robolectric.buildActivity(YourGameActivity.class).setup();
		activity = controller.get();
		idle();
	}

	@Test
	public void gameStartBuildsTheUnityViewAndThePlatformParts() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup main = activity.findViewById(R.id.mainLayout);
		// Order matters: the Unity view is child 0, the main layout child 1 and the logo the third
		// child counted below.
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertSame(main, content.getChildAt(1));
		assertTrue(activity.findViewById(R.id.buttonLive) instanceof RentevoLiveButton);
		assertSame(main, GvViewController.shared().getView(1).getParent());
		// the live button, the offerwall button and the four news slots; the logo over them all
		assertEquals(6, main.getChildCount());
		assertEquals(3, content.getChildCount());
		// A resumed game has saved the app state as true; the push service reads this flag.
		assertTrue(SharedDataManager.shared().loadAppState(activity));
	}

	@Test
	public void lifecycleIsReportedToUnity() {
		// Setup already sent messages; the unlocked restart is the second of them.
		assertEquals("AndroidToUnity.onReStart: UnLock", unity().get(1));
		ShadowLog.clear();
		controller.pause();
		// Pause sends the sound message then pause, and stores the app state as false.
		assertEquals(List.of("AndroidToUnity.onGamepause: Do Sound Resume!!", "pause"), unity());
		assertFalse(SharedDataManager.shared().loadAppState(activity));
		controller.resume();
		assertTrue(unity().contains("AndroidToUnity.onReStart: UnLock"));
		assertTrue(SharedDataManager.shared().loadAppState(activity));

		// With the keyguard in restricted input mode a resume reports Lock and keeps the app state
		// false.
		shadowOf(activity.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		controller.pause().resume().pause().resume();
		assertTrue(unity().contains("AndroidToUnity.onReStart: Lock"));
		assertFalse(SharedDataManager.shared().loadAppState(activity));
		ShadowLog.clear();
		// Two unlock broadcasts give a single UnLock message, so only the first unlock after a
		// lock is reported.
		for (int i = 0; i < 2; i++) {
			activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
			idle();
		}
		assertEquals(List.of("AndroidToUnity.onReStart: UnLock"), unity());
	}

	@Test
	public void volumeKeysChangeTheMusicVolumeAndOtherKeysGoToUnity() {
		AudioManager audio = activity.getSystemService(AudioManager.class);
		// Starting at 5 lets one step up and one step down show as 6 and back to 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		ShadowLog.clear();
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		// Back is consumed without finishing; back and A reach Unity as their key codes, 4 and 29.
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_A);
		assertEquals(List.of("onKeyDown 4", "onKeyDown 29"), unity());
	}

	@Test
	public void deviceInfo() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
		assertEquals("01012345678", activity.getPhoneNumber());
		assertEquals("a1b2c3", activity.getUDID());
		// 36 is the length of a hyphenated UUID string, and repeated calls give the same value.
		assertEquals(36, activity.getUUID().length());
		assertEquals(activity.getUUID(), activity.getUUID());
		assertEquals("en", activity.getLanguage());
		// The address Android gives apps when the hardware address is hidden from them.
		assertEquals("02:00:00:00:00:00", activity.getMacAddress());
		assertEquals(android.os.Build.MODEL, activity.getModelName());
		assertEquals("1.0.2", activity.GetAppVersion());
		assertEquals(35, activity.GetOSVersion());
	}

	@Test
	public void pushOptInIsKept() {
		// Push opt-in starts accepted, and each setter call is read back.
		assertTrue(activity.isUserAcceptC2dm());
		activity.setUserAcceptC2dm(false);
		assertFalse(activity.isUserAcceptC2dm());
		activity.setUserAcceptC2dm(true);
		assertTrue(activity.isUserAcceptC2dm());
	}

	@Test
	public void logoShowsWithItsSoundAndHides() {
		List<DataSource> played = new ArrayList<DataSource>();
		// Records every data source the media player opens and gives each 500 ms of length with no
		// prepare delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
		ViewGroup content = activity.findViewById(android.R.id.content);
		activity.HideRentevoLogo();
		// Hiding removes the logo, leaving the Unity view and main layout; showing adds it back
		// and plays the logo sound from the raw resource.
		assertEquals(2, content.getChildCount());
		activity.showRentevoLogo();
		assertEquals(3, content.getChildCount());
		assertEquals(List.of(DataSource.toDataSource("android.resource://com.rentevo.kaizinrumble/" + R.raw.rentevo_ci_snd)), played);
	}

	@Test
	public void newsBannersShowAndHideByAddress() {
		// Visibility changes on the main looper, hence idle() before each check; 4321 is shown but
		// never reports visible.
		activity.showNewsBanner(1894);
		activity.showNewsBanner(4321);
		idle();
		assertTrue(activity.isNewsBannerVisible(1894));
		assertFalse(activity.isNewsBannerVisible(1892) || activity.isNewsBannerVisible(4321));
		activity.hideNewsBanner(1894);
		idle();
		assertFalse(activity.isNewsBannerVisible(1894));
		activity.showNewsBanner(1892);
		activity.showNewsBanner(2654);
		activity.hideAllNewsBanner();
		idle();
		assertFalse(activity.isNewsBannerVisible(1892) || activity.isNewsBannerVisible(2654));
	}

	@Test
	public void offerwallAndGifts() {
		View offerButton = GvViewController.shared().getView(1);
		activity.showOfferButton();
		idle();
		assertEquals(View.VISIBLE, offerButton.getVisibility());
		activity.hideOfferButton();
		idle();
		assertEquals(View.GONE, offerButton.getVisibility());
		assertTrue(activity.GetOfferwallEnabled());
		// GetOfferwallEnabled reflects this static flag directly.
		GiftData.isOfferwallEnabled = false;
		assertFalse(activity.GetOfferwallEnabled());
		activity.ShowOfferScreen();
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		ShadowLog.clear();
		// The first gift request, with the session open, replies with onGetGift; after pause and
		// stop the second request fails with onGetGiftFailed.
		activity.requestRentevoGift();
		idle();
		controller.pause().stop();
		activity.requestRentevoGift();
		idle();
		assertTrue(unity().get(0).matches("AndroidToUnity.onGetGift: \\{\"gameId\":\"YOUR_GAME_ID\",.*\"gifts\":\\[]}"));
		assertEquals("AndroidToUnity.onGetGiftFailed: no open session", unity().get(unity().size() - 1));
	}

	@Test
	public void liveLoginButtonAndApp() {
		List<String> login = List.of("AndroidToUnity.RentevoLiveOnEvent: LIVE_EVENT_LOGIN_START",
				"AndroidToUnity.RentevoLiveOnEvent: LIVE_EVENT_LOGIN_SUCCESS");
		// 0 before login and 1 after it.
		assertEquals(0, activity.isRentevoLiveLogined());
		ShadowLog.clear();
		activity.requestRentevoLiveLogin();
		idle();
		assertEquals(login, unity());
		assertEquals(1, activity.isRentevoLiveLogined());
		// After login the live id and password are the device UUID and UDID.
		assertEquals(activity.getUUID(), activity.getRentevoLiveID());
		assertEquals(activity.getUDID(), activity.getRentevoLivePW());
		ShadowLog.clear();
		// The second request method and a click on the live button each send the same start and
		// success pair.
		activity.reqestRentevoLiveLogin();
		assertEquals(login, unity());
		ShadowLog.clear();
		View liveButton = activity.findViewById(R.id.buttonLive);
		liveButton.performClick();
		assertEquals(login, unity());

		activity.hideRentevoLive();
		idle();
		assertEquals(View.GONE, liveButton.getVisibility());
		activity.showRentevoLive();
		activity.requestRentevoLiveOpen();
		idle();
		assertEquals(View.VISIBLE, liveButton.getVisibility());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void sleepModeKeepsTheScreenOn() {
		activity.sleepModeOff();
		// sleepModeOff sets FLAG_KEEP_SCREEN_ON on the window and sleepModeOn clears it again.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		activity.sleepModeOn();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void exitDialogNoGoesOnYesFinishes() {
		activity.GameExit();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_message), shadowOf(dialog).getMessage());
		// The negative button closes the dialog and the game goes on; the positive one finishes
		// the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing() || activity.isFinishing());
		activity.GameExit();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sharingStartsTheIntents() {
		activity.ClipBoardCopy("invite code");
		assertEquals("invite code", activity.getSystemService(ClipboardManager.class).getText().toString());
		ShadowActivity shadow = shadowOf(activity);
		activity.SendSms("hello");
		Intent sms = shadow.getNextStartedActivity();
		// The SMS intent is addressed by MIME type, while the mail intent arrives wrapped in
		// another intent under EXTRA_INTENT.
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("hello", sms.getStringExtra("sms_body"));
		activity.SendEmail("subject", "text");
		Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text", mail.getStringExtra(Intent.EXTRA_TEXT));
		activity.CallWebBrowser("http://localhost/news");
		assertEquals("http://localhost/news", shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void hasOffersPurchaseIsMeasured() {
		ShadowLog.clear();
		activity.HasOffersPuchase("0.99");
		// A price string becomes one item at that price, so revenue equals the price; a
		// non-numeric price throws NumberFormatException from parsing.
		assertEquals("purchase [item x1 at 0.99 = 0.99] revenue 0.99 USD", ShadowLog.getLogsForTag("MobileAppTracker").get(0).msg);
		assertThrows(NumberFormatException.class, () -> activity.HasOffersPuchase("free"));
	}
}
