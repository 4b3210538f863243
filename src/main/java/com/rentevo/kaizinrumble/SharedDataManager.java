package com.rentevo.kaizinrumble;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app-state flag that the activity and the push service share. It is false until it is
 * first saved.
 */
public class SharedDataManager {
	private static final String PREFS_NAME = "SharedData";
	private static final String KEY_APP_STATE = "AppState";
	private static SharedDataManager instance = null;

	public static synchronized SharedDataManager shared() {
		if (instance == null) {
			instance = new SharedDataManager();
		}
		return instance;
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void saveAppState(Context context, boolean state) {
		getPreferences(context).edit().putBoolean(KEY_APP_STATE, state).commit();
	}

	public boolean loadAppState(Context context) {
		return getPreferences(context).getBoolean(KEY_APP_STATE, false);
	}
}
