/*
 * Stand-in for the maker's GCM library (com.rentevo.lib.gcm): turns the intents that GCM delivers
 * into the callbacks of the app's GCMIntentService, keeping the registration id in GCMRegistrar.
 */
package com.rentevo.lib.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class GCMBaseIntentService extends IntentService {
	private static final String TAG = "GCMBaseIntentService";

	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "deleted messages: " + total);
	}

	/** True asks for the registration to be tried again later. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	public void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			}
			else if (intent.getStringExtra("unregistered") != null) {
				onUnregistered(context, GCMRegistrar.setRegistrationId(context, ""));
			}
			else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				Log.i(TAG, "retry later: " + onRecoverableError(context, error));
			}
			else {
				onError(context, error);
			}
		}
		else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				String total = intent.getStringExtra("total_deleted");
				onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
			}
			else {
				onMessage(context, intent);
			}
		}
	}
}
