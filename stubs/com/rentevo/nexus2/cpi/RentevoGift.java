/*
 * Stand-in for the maker's offerwall and gift service (an ad service, not rebuilt). A connected game
 * has no gifts waiting; the offerwall is a plain dialog with no offers.
 */
package com.rentevo.nexus2.cpi;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentevoGift {
	private static Activity activity;
	private static String gameId;
	private static int gid;
	private static int confirmType;
	private static boolean sessionOpen = false;
	private static ImageButton offerwallButton;
	private static RentevoGiftListener listener;

	public static void connect(Activity _activity, String _gameId, int _gid, byte saleCd, byte company) {
		activity = _activity;
		gameId = _gameId;
		gid = _gid;
		sessionOpen = false;
		GiftData.isOfferwallEnabled = true;
	}

	public static void setOfferwallButton(ImageButton button) {
		offerwallButton = button;
		offerwallButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestOffer();
			}
		});
	}

	public static void setGiftListener(RentevoGiftListener giftListener) {
		listener = giftListener;
	}

	public static void setConfirmType(int type) {
		confirmType = type;
	}

	public static void startSession() {
		sessionOpen = true;
	}

	public static void endSession() {
		sessionOpen = false;
	}

	public static void requestRentevoGift() {
		if (!sessionOpen) {
			listener.onGetGiftFailed("no open session");
			return;
		}
		try {
			listener.onGetGift(new JSONObject().put("gameId", gameId).put("gid", gid).put("confirmType", confirmType)
					.put("gifts", new JSONArray()));
		}
		catch (JSONException e) {
			listener.onGetGiftFailed(e.toString());
		}
	}

	public static void showOfferButton() {
		offerwallButton.setVisibility(View.VISIBLE);
	}

	public static void hideOfferButton() {
		offerwallButton.setVisibility(View.GONE);
	}

	public static void requestOffer() {
		new AlertDialog.Builder(activity).setTitle("Offerwall").setMessage("No offers for " + gameId)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
