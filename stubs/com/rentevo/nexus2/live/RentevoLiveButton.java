/* Stand-in for the maker's Rentevo Live sign-in button (sign-in is not rebuilt): a click logs in. */
package com.rentevo.nexus2.live;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class RentevoLiveButton extends Button implements View.OnClickListener {
	public RentevoLiveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		RentevoLive.shared().requestLogin((Activity) getContext());
	}
}
