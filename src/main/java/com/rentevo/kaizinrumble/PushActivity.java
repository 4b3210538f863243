/*
 * Full-screen push message activity that inflates its own layout, initialises the base activity,
 * then binds each view id for the background, message frame, title, content and buttons.
 * setMessages then fills in the content and modifyNotificationUI applies the final look. As the
 * in-code comments require, initializeActivity must run before any of the set calls.
 */
package com.rentevo.kaizinrumble;

import android.os.Bundle;

import com.rentevo.lib.notification.GvPushActivity;

public class PushActivity extends GvPushActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.custom_full_notification);
		
		context = this;	
		
		// before all set* methods should call this method
		initializeActivity();
		
		// after call initializeActivity() method
		setFullNotificationBackgroundFrame(R.id.frame_background);
		setFullNotificationBackgroundImage(R.id.img_background);
		setMessageFrame(R.id.frame_message);
		setMessageTitleIcon(R.id.message_icon);
		setMessageTitle(R.id.message_title);
		setMessageContent(R.id.message_content);
		setCloseBtn(R.id.close_btn_top);
		setLeftBtn(R.id.message_btn_left);
		setRightBtn(R.id.message_btn_right);
		
		setMessages();
		modifyNotificationUI();

	}

}
