/*
 * Stand-in for the maker's platform library (com.rentevo.lib): the C2DM message channel, whose
 * receiver is not rebuilt. It logs each message's code and text.
 */
package com.rentevo.lib.manager;

import android.util.Log;

public class GvMessageManager {
	private static GvMessageManager instance = null;

	public static synchronized GvMessageManager shared() {
		if (instance == null) {
			instance = new GvMessageManager();
		}
		return instance;
	}

	public void sendMessage(int code, String text, int arg1, int arg2) {
		Log.i("GvMessageManager", code + " " + text);
	}
}
