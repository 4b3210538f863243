/*
 * Stand-in for the maker's platform library (com.rentevo.lib): the views it lays over the game. The
 * offerwall button sits in the target view group; the logo is a plain placeholder over the game.
 */
package com.rentevo.lib.views;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rentevo.lib.GvActivity;

public class GvViewController {
	public static final int VIEW_OFFERWALL_BUTTON = 1;
	private static GvViewController instance = null;

	private GvActivity activity;
	private ViewGroup targetViewGroup;
	private ImageButton offerwallButton;
	private View logoView;
	private MediaPlayer logoSound;

	public static synchronized GvViewController shared() {
		if (instance == null) {
			instance = new GvViewController();
		}
		return instance;
	}

	public void initialize(GvActivity gvActivity) {
		activity = gvActivity;
		offerwallButton = new ImageButton(activity);
		offerwallButton.setImageResource(activity.getApplicationInfo().icon);
		offerwallButton.setVisibility(View.GONE);
	}

	public void addToTargetViewGroup(ViewGroup viewGroup) {
		targetViewGroup = viewGroup;
		targetViewGroup.addView(offerwallButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	public ViewGroup getTargetViewGroup() {
		return targetViewGroup;
	}

	public View getView(int viewId) {
		return viewId == VIEW_OFFERWALL_BUTTON ? offerwallButton : null;
	}

	public void showRentevoLogo(int soundResId) {
		if (logoView == null) {
			logoView = new View(activity);
			logoView.setBackgroundColor(0xFF1E2A44);
			activity.addContentView(logoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (logoSound != null) {
			logoSound.release();
		}
		logoSound = MediaPlayer.create(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/" + soundResId));
		if (logoSound != null) {
			logoSound.start();
		}
	}

	public void hideRentevoLogo() {
		if (logoView != null) {
			((ViewGroup) logoView.getParent()).removeView(logoView);
			logoView = null;
		}
		if (logoSound != null) {
			logoSound.release();
			logoSound = null;
		}
		activity.onRentevoLogoEnd();
	}
}
