/*
 * Stand-in for the maker's GCM library (com.rentevo.lib.gcm): hands the intents that GCM broadcasts
 * to the app's GCMIntentService.
 */
package com.rentevo.lib.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService"));
	}
}
