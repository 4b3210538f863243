/* Stand-in for the maker's offerwall library (an ad service, not rebuilt): the answer to a gift request. */
package com.rentevo.nexus2.cpi;

import org.json.JSONObject;

public interface RentevoGiftListener {
	void onGetGift(JSONObject gifts);

	void onGetGiftFailed(String reason);
}
