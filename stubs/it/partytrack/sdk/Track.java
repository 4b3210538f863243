/* Stand-in for the PartyTrack SDK (an ad and tracking service, not rebuilt): it logs the start. */
package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

public class Track {
	public static void start(Context context, int appId, String appKey) {
		Log.i("PartyTrack", "start " + appId);
	}
}
