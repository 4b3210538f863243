/*
 * Stand-in for the maker's platform library (com.rentevo.lib): the full-screen push screen. The
 * subclass gives the ids of its views; the push's sender is the title and its message the content.
 * The close and left buttons close the screen, the right one opens the app.
 */
package com.rentevo.lib.notification;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GvPushActivity extends Activity {
	protected Context context;
	private String sender, message;
	private View backgroundFrame, messageFrame, closeButton, leftButton, rightButton;
	private ImageView backgroundImage, messageIcon;
	private TextView messageTitle, messageContent;

	/** Reads the push from the intent; before any set* call. */
	public void initializeActivity() {
		Bundle push = ((Activity) context).getIntent().getExtras();
		if (push == null) {
			push = new Bundle();
		}
		sender = push.getString("sender");
		message = push.getString("msg");
	}

	public void setFullNotificationBackgroundFrame(int id) { backgroundFrame = findViewById(id); }
	public void setFullNotificationBackgroundImage(int id) { backgroundImage = (ImageView) findViewById(id); }
	public void setMessageFrame(int id) { messageFrame = findViewById(id); }
	public void setMessageTitleIcon(int id) { messageIcon = (ImageView) findViewById(id); }
	public void setMessageTitle(int id) { messageTitle = (TextView) findViewById(id); }
	public void setMessageContent(int id) { messageContent = (TextView) findViewById(id); }
	public void setCloseBtn(int id) { closeButton = findViewById(id); }
	public void setLeftBtn(int id) { leftButton = findViewById(id); }
	public void setRightBtn(int id) { rightButton = findViewById(id); }

	public void setMessages() {
		messageTitle.setText(sender);
		messageContent.setText(message);
	}

	public void modifyNotificationUI() {
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		closeButton.setOnClickListener(close);
		leftButton.setOnClickListener(close);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
				finish();
			}
		});
	}
}
