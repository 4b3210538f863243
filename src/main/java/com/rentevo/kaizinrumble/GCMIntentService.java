/*
 * Receives push-service callbacks and turns incoming messages into either an in-game call or a
 * status-bar notification. Registration and unregistration pass the id to the message manager when
 * the profile uses C2DM, otherwise to the GCM server helper. onMessage adds icon, sound and layout
 * extras to the intent and routes by its "sender" extra: "KaizinServer" messages go to
 * KaizinRumblePushNotification, which forwards to UnityPlayer when the game activity is on top and
 * the saved app state is active, and otherwise builds a custom notification. All other senders go
 * to RentevoPushNotification.
 */
package com.rentevo.kaizinrumble;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.rentevo.lib.gcm.GCMBaseIntentService;
import com.rentevo.lib.gcm.GCMRegistrar;
import com.rentevo.lib.gcm.GvGCMServer;
import com.rentevo.lib.manager.GvMessageManager;
import com.rentevo.lib.notification.GvNotificationManager;
import com.rentevo.lib.profile.GvProfileData;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService 
{
	private static final String NOTI_SOUND_URI = "default"; 
	private static final int ICON_RES_ID = R.drawable.ic_launcher;
	private static final String TAG = "#GvLib##";
	
	private static int count = 0;
	
	public GCMIntentService() 
	{
        super("");
    }
    
	@Override
    protected void onRegistered(Context context, String registrationId) 
	{	
		Log.i(TAG, "+========================");	
    	Log.i(TAG, "| Device registered: regId = " + registrationId);		
    	Log.i(TAG, "+========================");
    	
    	if (GvProfileData.getPushServiceType() == GvProfileData.PUSH_C2DM)
    	{
    		GvMessageManager.shared().sendMessage(50, registrationId, 0 , 0);
    	}
    	else // GCM
    	{
    		// Send the registration id to the server
    		GvGCMServer.sendGcmRegistrationId(context, registrationId);
    	}
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) 
    {
    	Log.i(TAG, "+=======================");
        Log.i(TAG, "| Device unregistered : id = " + registrationId);
        Log.i(TAG, "+=======================");
        
        if (GvProfileData.getPushServiceType() == GvProfileData.PUSH_C2DM)
        {
       		GvMessageManager.shared().sendMessage(54, registrationId, 0, 0);
        }
        else // GCM
        {
        	// Tells the server about the unregistration only when the registrar records that the
        	// device was registered on the server; otherwise it just logs.
        	if (GCMRegistrar.isRegisteredOnServer(context)) 
            {
                GvGCMServer.sendGcmUnregistration(context, registrationId);
                
            } 
            else 
            {
                Log.i(TAG, "Ignoring onUnregistered callback");
            }
        }
    }

    @Override
    protected void onMessage(Context _context, Intent _intent) 
    {
    	Log.i(TAG, "Received message" + _intent.getExtras().toString());	
    	
    	// These resource ids travel with the intent to RentevoPushNotification and from there to
    	// the notification manager.
    	_intent.putExtra("iconId", R.drawable.icn_stat_notify_push);	
    	_intent.putExtra("soundUri", NOTI_SOUND_URI);
    	_intent.putExtra("iconLayoutId", R.id.noti_icon);
    	_intent.putExtra("bannerLayoutId", R.id.noti_image_banner);
    	_intent.putExtra("messageBodylayoutId", R.id.noti_message_body);
    	
    	 String _sender = _intent.getExtras().getString("sender");
    	 Log.d("Push","Sender: " + _sender);
    	 
    	 // A missing sender, or any sender other than "KaizinServer", falls through to the generic
    	 // notification. Exceptions from the game payload are caught and printed, so a malformed
    	 // message shows nothing.
    	 if(_sender!=null)
    	 {
    		 if(_sender.equals("KaizinServer"))
    		 {
    			 try
    			 {
    				 KaizinRumblePushNotification(_context,_intent);
    			 }
    			 catch (Exception e)
    			 {
 					e.printStackTrace();
    			 }
    		 }
    			 
    		 else
    			 RentevoPushNotification(_context,_intent);
    	 }
    	 else
    		 RentevoPushNotification(_context,_intent);    	 
    }

    @Override
    protected void onDeletedMessages(Context context, int total) 
    {
    	Log.i(TAG, "Received deleted messages notification");	
    }

    @Override
    public void onError(Context context, String errorId) 
    {
		Log.i(TAG, "Received error: " + errorId);        
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) 
    {
		Log.i(TAG, "Received recoverable error: " + errorId);	
    	
        return super.onRecoverableError(context, errorId);
    }
    
    
    /**
     * Expects the "msg" extra to be a JSON string holding "msg" (string) and "type" (int); if it
     * is absent or malformed an exception is thrown and reaches onMessage's catch.
     */
    public void  KaizinRumblePushNotification(Context _context,Intent _intent) throws Exception
    {
    	//KaizinRumble Push
   	 
   	 	Bundle bundle = _intent.getExtras();
        
        String _sender = bundle.getString("sender");
        
        String _title = _context.getResources().getString(R.string.app_name);
         
        String _message = bundle.getString("msg"); 
        
        JSONObject _pushMsg = new JSONObject(_message);
        String _msg = _pushMsg.getString("msg");
         
        int _type = _pushMsg.getInt("type"); 
        
        //실행 중인 태스크를 순회함.
        // 최상위 Activity가 이 App의 YourGameActivity이면 실행중임.
        
        ActivityManager am = (ActivityManager)_context.getSystemService( ACTIVITY_SERVICE );
        // Scans up to 30 running tasks for one whose top activity is this package's
        // YourGameActivity, stopping at the first match.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(30);
        boolean isRunning = false;
        
        for(ActivityManager.RunningTaskInfo task : taskInfo)
        {
        	String pkgName = task.topActivity.getPackageName();
        	String className = task.topActivity.getClassName();
        	if(pkgName.equals(_context.getPackageName()))
        	{
        		
        		if(className.equals(_context.getPackageName()+".YourGameActivity"))
        		{    			
        			Log.d("Push","App Is Running");
        			isRunning = true;
        			break;
        		}
        	}
        }
         
        // Delivery in-game needs both the saved app-state flag from SharedDataManager and a
        // running game activity; any other combination shows a notification instead.
        boolean isAppActive = SharedDataManager.shared().loadAppState(_context);
        if(isAppActive)
        {
        	//App가  실행중...
        	if(isRunning)
        	{
        		//Unity 로 전달함.
                JSONObject push = new JSONObject();
                try
                {
    				push.put("type", _type);
    				push.put("msg", _msg);
    				push.put("sender", _sender);
    			} catch (JSONException e)
    			{
    				e.printStackTrace();
    			}
                    
                // Sends type, msg and sender as a JSON string to the "PushCall" method of the
                // "AndroidToUnity" object; if a put fails the error is printed and the partly
                // built object is still sent.
                UnityPlayer.UnitySendMessage( "AndroidToUnity", "PushCall", push.toString());                       
        	}
        	else
        	{
        		//App가 실행중이 아님.
          	 	CostomNotification(_context, _sender, _title, _msg, _type);
        	}
        }                 
        else
        {
      	 	CostomNotification(_context, _sender, _title, _msg, _type);
        }
    }
    
    /**
     * Builds the view from the raw intent extras rather than a JSON payload, stamps the current
     * time as HH:mm, and hides one section by display_type: "2" hides the message body, anything
     * else, null included, hides the image banner.
     */
    public void  RentevoPushNotification(Context _context,Intent _intent)
    {
    	 Calendar c = Calendar.getInstance();
    	 int mHour = c.get(Calendar.HOUR_OF_DAY);
    	 int mMinute = c.get(Calendar.MINUTE);
    	
    	 
    	 RemoteViews contentView = new RemoteViews(_context.getPackageName(),
				 R.layout.custom_notification);
    	 
    	 contentView.setImageViewResource(R.id.noti_icon, R.drawable.ic_launcher);
    	 contentView.setTextViewText(R.id.noti_sender,_intent.getStringExtra("sender"));                  
    	 contentView.setTextViewText(R.id.noti_time, 
                pad(mHour)+":"+
                pad(mMinute));    	
    	 	contentView.setTextViewText(R.id.noti_message,  _intent.getStringExtra("msg"));
             
    	 String _displayType = _intent.getStringExtra("display_type");
    	 
    	 if(_displayType!=null && _displayType.equals("2"))
    	 {
    		 contentView.setViewVisibility(R.id.noti_message_body, View.GONE);
    	 }
    	 else
    	 {
    		 contentView.setViewVisibility(R.id.noti_image_banner, View.GONE);
    	 }
    	 
    	GvNotificationManager.shared().showNotification(_context, _intent, contentView);
    }
    
    public void  CostomNotification(Context _context,String _sender, String _title,String _msg,int _type)
    {
    	
		Intent _targetIntent = new Intent("android.intent.action.MAIN");   
		_targetIntent.setClassName(_context, _context.getPackageName()+".DRMLicensing");
		// Tapping the notification opens DRMLicensing, which reruns the profile setup and then
		// starts the game activity.
		PendingIntent pendingIntent = PendingIntent.getActivity(_context, 0, _targetIntent, 0);
		
		Calendar c = Calendar.getInstance();
   	 int mHour = c.get(Calendar.HOUR_OF_DAY);
   	 int mMinute = c.get(Calendar.MINUTE);
     RemoteViews contentView = new RemoteViews(_context.getPackageName(), R.layout.custom_notification);
        
    contentView.setImageViewResource(R.id.noti_icon, R.drawable.ic_launcher);
    contentView.setTextViewText(R.id.noti_sender, _title);
                     
    contentView.setTextViewText(R.id.noti_time, 
                pad(mHour)+":"+
                pad(mMinute)); 
                 
                contentView.setTextViewText(R.id.noti_message, _msg);
                
                // The vibrate pattern alternates off and on times in milliseconds (100 off, 250
                // on, 100 off, 500 on); sound uses the default, and auto-cancel removes the
                // notification once it is tapped.
                Notification notif = new Notification(R.drawable.icn_stat_notify_push, _title, System.currentTimeMillis());     
                notif.contentView = contentView;             
                notif.contentIntent = pendingIntent;              
                notif.vibrate = new long[]{100,250,100,500};             
                notif.defaults |= Notification.DEFAULT_SOUND; 
                notif.flags |= Notification.FLAG_AUTO_CANCEL;
        
          NotificationManager nm = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);

          // The id is the icon resource id plus the message type, so a new message of a given type
          // replaces the earlier one of that type while different types stack side by side.
          nm.notify(R.drawable.icn_stat_notify_push + _type, notif);
    }
    
    
    
    
    /**
     * Zero-pads to two digits: 7 gives "07", 12 gives "12".
     */
    private String pad(int c) 
    {
     		if (c >= 10)
     			return String.valueOf(c);
     		else
     			return "0" + String.valueOf(c); 
	}
}
