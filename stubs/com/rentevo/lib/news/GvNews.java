/*
 * Stand-in for the maker's news banners (an ad service, not rebuilt): each banner slot, known by its
 * address, is a plain view in the target view group, hidden until it is shown.
 */
package com.rentevo.lib.news;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.rentevo.lib.views.GvViewController;

import java.util.HashMap;
import java.util.Map;

public class GvNews {
	private static final String TAG = "GvNews";
	private static final Map<Integer, View> banners = new HashMap<Integer, View>();

	/** Position 1 is the top of the screen, any other the bottom; a negative xPos centres the banner. */
	public static void addNewsBannerAddressId(Activity activity, int address, int position, int xPos) {
		float density = activity.getResources().getDisplayMetrics().density;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density),
				(position == 1 ? Gravity.TOP : Gravity.BOTTOM) | (xPos < 0 ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT));
		params.leftMargin = Math.max(xPos, 0);
		View banner = new View(activity);
		banner.setBackgroundColor(0xFF2E7D32);
		banner.setVisibility(View.GONE);
		GvViewController.shared().getTargetViewGroup().addView(banner, params);
		banners.put(address, banner);
	}

	public static void connect(Activity activity, String gameId, String version, String device, String resolution) {
		Log.i(TAG, "connect " + gameId + " " + version + " device " + device + " " + resolution);
	}

	public static void endSession() {
		Log.i(TAG, "endSession");
	}

	private static void setVisibility(int address, int visibility) {
		View banner = banners.get(address);
		if (banner != null) {
			banner.setVisibility(visibility);
		}
	}

	public static void showNewsBanner(int address) {
		setVisibility(address, View.VISIBLE);
	}

	public static void hideNewsBanner(int address) {
		setVisibility(address, View.GONE);
	}

	public static void hideAllNewsBanners() {
		for (View banner : banners.values()) {
			banner.setVisibility(View.GONE);
		}
	}

	public static boolean isNewsBannerVisible(int address) {
		View banner = banners.get(address);
		return banner != null && banner.getVisibility() == View.VISIBLE;
	}
}
