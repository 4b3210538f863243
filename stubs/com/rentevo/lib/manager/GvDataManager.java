/* Stand-in for the maker's platform library (com.rentevo.lib): the user's push opt-in, kept in the preferences. */
package com.rentevo.lib.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class GvDataManager {
	private static GvDataManager instance = null;

	public static synchronized GvDataManager shared() {
		if (instance == null) {
			instance = new GvDataManager();
		}
		return instance;
	}

	private SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("GvDataManager", Context.MODE_PRIVATE);
	}

	/** True until the user says otherwise. */
	public boolean isUserAcceptC2dm(Context context) {
		return preferences(context).getBoolean("userAcceptC2dm", true);
	}

	public void setUserAcceptC2dm(Context context, boolean isAccept) {
		preferences(context).edit().putBoolean("userAcceptC2dm", isAccept).commit();
	}
}
