/*
 * Stand-in for the maker's Rentevo Live sign-in service (sign-in is not rebuilt). A login signs the
 * device in under the UUID of its verification info, and fails without it; the listener hears each
 * step (0 start, 1 success, -1 fail). The Live app is a plain dialog showing who is logged in.
 */
package com.rentevo.nexus2.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class RentevoLive {
	public interface RentevoLiveEventListener {
		void onEvent(int eventParam);
	}

	public static final int LIVE_EVENT_LOGIN_START = 0;
	public static final int LIVE_EVENT_LOGIN_SUCCESS = 1;
	public static final int LIVE_EVENT_LOGIN_FAIL = -1;
	public static final int LIVE_EVENT_LOGIN_CANCEL = -2;
	public static final int LIVE_PHONEBOOK_PROCESS_END = 32;

	private static RentevoLive instance = null;

	private Activity activity;
	private RentevoLiveEventListener listener;
	private RentevoLiveButton liveButton;
	private String udid, uuid;
	private String loginId = "", loginPw = "";
	private boolean logined = false;

	public static synchronized RentevoLive shared() {
		if (instance == null) {
			instance = new RentevoLive();
		}
		return instance;
	}

	public void initialize(Activity _activity, int gid, byte saleCd, byte company, int option) {
		activity = _activity;
		udid = uuid = null;
		loginId = loginPw = "";
		logined = false;
	}

	public void setVerificationInfo(String phoneNumber, String _udid, String _uuid, String model, String osVersion,
			String language, String carrier) {
		udid = _udid;
		uuid = _uuid;
	}

	public void setLiveEventListener(RentevoLiveEventListener eventListener) {
		listener = eventListener;
	}

	public void setLiveButton(RentevoLiveButton button) {
		liveButton = button;
	}

	/** A login made earlier in this run is reported again. */
	public void checkLogin() {
		if (logined) {
			listener.onEvent(LIVE_EVENT_LOGIN_SUCCESS);
		}
	}

	public void requestLogin(Activity caller) {
		listener.onEvent(LIVE_EVENT_LOGIN_START);
		if (uuid == null) {
			listener.onEvent(LIVE_EVENT_LOGIN_FAIL);
			return;
		}
		loginId = uuid;
		loginPw = udid;
		logined = true;
		listener.onEvent(LIVE_EVENT_LOGIN_SUCCESS);
	}

	public String getLoginId() {
		return loginId;
	}

	public String getLoginPw() {
		return loginPw;
	}

	public boolean isLogined() {
		return logined;
	}

	public void showLiveButton() {
		liveButton.setVisibility(View.VISIBLE);
	}

	public void hideLiveButton() {
		liveButton.setVisibility(View.GONE);
	}

	public void reqeustRentevoLiveApp() {
		new AlertDialog.Builder(activity).setTitle("Rentevo Live")
				.setMessage(logined ? "Logged in as " + loginId : "Not logged in")
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
