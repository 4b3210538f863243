/*
 * Starts the launcher activity DRMLicensing with Robolectric and checks both things it does on
 * create. It fills the static GvProfileData bundle with the game's ids and push type and points it
 * at YourGameActivity. Because the licence check refuses the app here, it shows a not-licensed
 * toast and finishes without starting the game.
 */
package com.rentevo.kaizinrumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.rentevo.lib.profile.GvProfileData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherSetsTheProfileAndTheLicenceIsRefused() {
		DRMLicensing activity = Robolectric.buildActivity(DRMLicensing.class).setup().get();

		Bundle profile = GvProfileData.getProfileBundle();
		assertEquals(15715, profile.getInt("gid"));
		assertEquals(5, profile.getByte("company"));
		assertEquals(14, profile.getByte("saleCd"));
		assertEquals(GvProfileData.PUSH_GCM, profile.getByte("pushServiceType"));
		assertEquals("com.rentevo.kaizinrumble.YourGameActivity", profile.getString("componentName"));

		assertTrue(ShadowToast.getTextOfLatestToast().contains("not licensed"));
		assertTrue(activity.isFinishing());
		// Null means no activity was started, so the game never opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
