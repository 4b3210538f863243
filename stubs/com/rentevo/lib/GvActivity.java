/*
 * Stand-in for the maker's platform library (com.rentevo.lib): the activity that the game's activity
 * extends. Each resume is reported to onGameResume().
 */
package com.rentevo.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.rentevo.lib.utils.GvUtils;

public class GvActivity extends Activity {
	protected GvActivity myActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myActivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		onGameResume();
	}

	public void onGameResume() {
		GvUtils.log("onGameResume");
	}

	/** Called when the logo laid over the game is taken away. */
	public void onRentevoLogoEnd() {
		GvUtils.log("onRentevoLogoEnd");
	}

	/** The display's size in pixels, as "width x height". */
	public String getResolution() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}
}
