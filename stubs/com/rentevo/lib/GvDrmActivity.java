/*
 * Stand-in for the maker's platform library (com.rentevo.lib): the DRM licence check that runs
 * before the game. Its licence server is not rebuilt; the stand-in for it refuses every request, so
 * the refusal shows, the activity finishes and the game is not started from here.
 */
package com.rentevo.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.rentevo.lib.profile.GvProfileData;
import com.rentevo.lib.utils.GvUtils;

public class GvDrmActivity extends Activity {
	private static final String TAG = "GvDrm";

	public void startGameActivity() {
		Bundle request = new Bundle(GvProfileData.getProfileBundle());
		request.putString("packageName", getPackageName());
		request.putString("udid", GvUtils.getUDID(this));
		request.putString("uuid", GvUtils.getUUID(this));

		String refusal = requestLicense(request);
		Log.w(TAG, refusal);
		Toast.makeText(this, refusal, Toast.LENGTH_LONG).show();
		finish();
	}

	/** The licence server's stand-in: every request is refused. */
	private String requestLicense(Bundle request) {
		Log.i(TAG, "licence request for " + request.getString("componentName") + " gid " + request.getInt("gid"));
		return "License check failed: this copy of the game is not licensed.";
	}
}
