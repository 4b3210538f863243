/* Stand-in for the Facebook SDK's login session (sign-in is not rebuilt): no sign-in opens one here. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Session {
	public static Session getActiveSession() {
		return null;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i("Facebook", "onActivityResult " + requestCode);
		return false;
	}
}
