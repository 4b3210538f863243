/* Stand-in for the Facebook SDK's event logger (sign-in and events are not rebuilt): it logs the call. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.i("Facebook", "activateApp " + applicationId);
	}
}
