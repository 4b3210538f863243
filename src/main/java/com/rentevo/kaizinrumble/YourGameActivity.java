/*
 * Runs the Unity player as the game's activity and connects it to the platform SDKs: news banners,
 * the gift offerwall, live login, Google in-app billing, install and purchase tracking, and GCM
 * push. Unity calls the public methods directly. Many of them only post a message code to
 * customHandler, and its handleMessage then calls the SDK on the main thread. Results go back to
 * Unity through UnityPlayer.UnitySendMessage, addressed to the object named in unityListener,
 * which onStart sets; guarded callbacks that arrive earlier are dropped. The lifecycle methods
 * record foreground or background state through SharedDataManager.saveAppState, and onGameResume
 * tells a locked screen from an unlocked one.
 */
package com.rentevo.kaizinrumble;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.android.BillingUtil.GoogleBilling;
import com.android.BillingUtil.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.rentevo.lib.GvActivity;
import com.rentevo.lib.gcm.GCMRegistrar;
import com.rentevo.lib.manager.GvDataManager;
import com.rentevo.lib.news.GvNews;
import com.rentevo.lib.profile.GvProfileData;
import com.rentevo.lib.utils.GvUtils;
import com.rentevo.lib.views.GvViewController;
import com.rentevo.nexus2.cpi.RentevoGift;
import com.rentevo.nexus2.cpi.RentevoGiftListener;
import com.rentevo.nexus2.cpi.GiftData;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.live.RentevoLiveButton;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;
import com.unity3d.player.UnityPlayer;

import it.partytrack.sdk.Track;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives gift results through the RentevoGiftListener callbacks onGetGift and onGetGiftFailed,
 * and forwards both to Unity.
 */
public class YourGameActivity extends GvActivity implements RentevoGiftListener {
	// Compose Facebook
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions", "publish_stream");
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private boolean pendingPublishReauthorization = false;
	private GraphUser userSave = null;
	
	/**
	 * Used only to schedule hiding the logo 3000 ms after MSG_RENTEVO_LOGO shows it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Shares mServiceConn and mService with the ServiceConnection built in onCreate; mService
	 * stays null until the billing service binds, and becomes null again after a disconnect.
	 */
	public GoogleBilling billing = new GoogleBilling();
	private Context mContext;
	/**
	 * Null until onCreate runs MobileAppTracker.init; onResume and HasOffersPuchase dereference
	 * it, which relies on onCreate running before them.
	 */
	public MobileAppTracker mobileAppTracker = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GvUtils.log("+-------------------------------");
		GvUtils.log("|YourActivity for Unity3D\t\t ");
		GvUtils.log("+-------------------------------");
		Log.d("Mem", "DRMLicensing Start");
		mUnityPlayer = new UnityPlayer(this);
		// Falls back to mode 1 when the player settings have no gles_mode entry.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);
		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();
		
		
		inflateLayout = getLayoutInflater().inflate(R.layout.main, null);
		addContentView(inflateLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Stays "1.0.0" when the package lookup throws; this value is what GvNews.connect receives
		// as the version.
		String version = "1.0.0";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		}
		catch (android.content.pm.PackageManager.NameNotFoundException ex) {
			
		}

		//################################################
		// Platform SDK 를 사용하기 위한 초기화
		//################################################
		GvViewController.shared().initialize(myActivity);
		
		// addContentView 시 뷰컨트롤러에서 사용할 수 있도록 매개변수
		// findViewById(R.id.mainLayout) 추가함.
		GvViewController.shared().addToTargetViewGroup((ViewGroup) findViewById(R.id.mainLayout));
		
		//addNewsBannerAddressId
		//첫번째 인자값: Activity
		//두번째 인자값: 뉴스페이퍼에서 배너뿌려주는 자리의 어드레스 값
		//세번째 인자값: 배너 위치
		//네번째 인자값: XPOS
		GvNews.addNewsBannerAddressId(myActivity, 1894, 2, 0);
		
		//addNewsBannerAddressId
		GvNews.addNewsBannerAddressId(myActivity, 1892, 1, -1);
		
		//addNewsBannerAddressId
		GvNews.addNewsBannerAddressId(myActivity, 1893, 1, -1);
		
		
		// addNewsBannerAddressId
		GvNews.addNewsBannerAddressId(myActivity, 2654, 1, -1);
		
		
		//################################################
		//뉴스배너페이퍼 1번째 인자값: Activity , 2번째 인자값: GAMEID ,3번째 인자값: VERSION , 4번째 인자값 : DEVICE , 5번째 인자값 : 해상도
		//################################################
		GvNews.connect(this, "YOUR_GAME_ID", version, "1", getResolution());
		
		
		//Gift Connect Session
		RentevoGift.connect(this, "YOUR_GAME_ID", GvProfileData.getGid(), GvProfileData.getSale_cd(), GvProfileData.getCompany());
		
		//오퍼월 버튼 등록
		ImageButton offerButton = (ImageButton) GvViewController.shared().getView(1);
		// View 1 can only be fetched after initialize and addToTargetViewGroup above have run, and
		// RentevoGift.connect must come before the offerwall button is set.
		RentevoGift.setOfferwallButton(offerButton);
		
		//RentevoGiftListener 등록
		RentevoGift.setGiftListener(this);
		
		//게임시작시 로그인 타입설정
		RentevoGift.setConfirmType(1);
		
		//Live
		RentevoLive.shared().initialize(this, GvProfileData.getGid(), GvProfileData.getSale_cd(), GvProfileData.getCompany(), 1);
		 
		// Set after initialize, so the live SDK holds the device details before checkLogin runs
		// below.
		RentevoLive.shared().setVerificationInfo(GvUtils.getPhoneNumber(this),
												GvUtils.getUDID(this), 
												GvUtils.getUUID(this),
												GvUtils.getPhoneModel(), 
												GvUtils.getOsVersion(), 
												GvUtils.getLanguage(this), 
												GvUtils.getCarrierName(this));
		
		// 라이브 이벤트 리스너
		RentevoLive.shared().setLiveEventListener(new RentevoLive.RentevoLiveEventListener() {
			@Override
			public void onEvent(int _eventParam) {
				
				// Unknown event codes leave this single space unchanged, so Unity receives " " for
				// them.
				String _message= " ";
				
				switch (_eventParam) {
				case 0		:_message = "LIVE_EVENT_LOGIN_START";			break; // 로그인 프로세스 시작
				case 1		:_message = "LIVE_EVENT_LOGIN_SUCCESS";			break; // 로그인 성공
				case -2		:_message = "LIVE_EVENT_LOGIN_CANCEL";			break; // 로그인 취소
				case -1		:_message = "LIVE_EVENT_LOGIN_FAIL";			break; // 로그인 실패
				case 32		:_message = "LIVE_PHONEBOOK_PROCESS_END";		break; // 수집 완료
				
				default: break;
				}
				
				// Unity 로 메시지 보내기
				if(unityListener != null ) UnityPlayer.UnitySendMessage(unityListener, "RentevoLiveOnEvent", _message);
			}
		});
		
		RentevoLiveButton liveButton = (RentevoLiveButton) findViewById(R.id.buttonLive);
		
		// The button handles its own clicks.
		liveButton.setOnClickListener(liveButton);
		// live button view 를 세팅
		RentevoLive.shared().setLiveButton(liveButton);
				
		// 암묵적 로그인 체크
		RentevoLive.shared().checkLogin();
		
		/** 빌링 서비스 바인딩 - Start **/
		billing.mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Clearing mService lets billing code see that the service is gone.
				billing.mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Wraps the raw binder in the AIDL proxy that the billing calls go through.
				billing.mService = IInAppBillingService.Stub.asInterface(service);
			}
		};

		// Binds only when exactly one billing service resolved; otherwise nothing binds and
		// billing.mService stays null.
		Intent intent = getExplicitIapIntent();
		if (intent != null) {
			bindService(intent, billing.mServiceConn, Context.BIND_AUTO_CREATE);
		}
		/** 빌링 서비스 바인딩 - End **/
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		
		//PartyTrack
		Track.start(this, 0, "YOUR_PARTYTRACK_APP_KEY");
		
		//HasOffers
		MobileAppTracker.init(getApplicationContext(),"YOUR_ADVERTISER_ID","YOUR_CONVERSION_KEY");
		mobileAppTracker = MobileAppTracker.getInstance();
		
		//HasOffers - Google AD Id Setting
		// Delegate the Advertising Id to the Mobile App Tracker using
		// a background thread
		new Thread(new Runnable() {
			// Runs off the main thread because getAdvertisingIdInfo blocks. On IOException or a
			// repairable error no id is passed to the tracker; only when Play services is missing
			// does the tracker get ANDROID_ID instead.
			public void run()
			{
				AdvertisingIdClient.Info adInfo = null;
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
					mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
				} catch (IOException e) {
					// Unrecoverable error connecting to Google Play services (e.g., connection dropped during service binding)
				} catch (GooglePlayServicesNotAvailableException e) {
					// Google Play services is not available entirely: use the android_id instead
					mobileAppTracker.setAndroidId(Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
				} catch (GooglePlayServicesRepairableException e) {
				}
			}
		}).start();
		
		 // Marks the app as being in the foreground; onPause, onStop and onDestroy set it back to
		 // false.
		 SharedDataManager.shared().saveAppState(this, true);
		 
		GCMRegistrar.setDisableToast(this, true);
		// Shows the logo once the Unity view and the overlay are both in place.
		showRentevoLogo();
	}

	/**
	 * Queries the billing bind action and builds an explicit intent for the single service that
	 * answers it, as described in the method's first comment.
	 */
	private Intent getExplicitIapIntent() {
		// 빌링 - 암시적 인텐트 대신 명시적 인텐트로 빌링 결제창을 띄운다
		Context context = getApplicationContext();
		PackageManager pm = context.getPackageManager();
		Intent implicitIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		List<ResolveInfo> resolveInfos = pm.queryIntentServices(implicitIntent, 0);

		// Make sure only one match was found
		if (resolveInfos == null || resolveInfos.size() != 1) {
			// Returns null for both zero matches and several matches, so onCreate skips binding in
			// either case.
			return null;
		}
		// Get component info and create ComponentName
		ResolveInfo serviceInfo = resolveInfos.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);

		// Create a new intent
		Intent explicitIntent = new Intent();
		// Set the component to be explicit
		explicitIntent.setComponent(component);
		return explicitIntent;
	}

	@Override
	protected void onStart() {
		super.onStart();
		RentevoGift.startSession();
		// Run on every start, so unityListener is non-null from the first onStart onward.
		setUnityListerner("AndroidToUnity");
	}

	@Override
	protected void onPause() {
		// Tells Unity first and then pauses the player, and only when a listener is set; otherwise
		// the player is not paused here.
		super.onPause();
		if(unityListener != null ) {
			UnityPlayer.UnitySendMessage(unityListener, "onGamepause", "Do Sound Resume!!");
			mUnityPlayer.pause();
		}
		
		// Logs the stored state back, to confirm that the write took effect.
		SharedDataManager.shared().saveAppState(this, false);
		Log.d("Push", " onPause AppState : " + SharedDataManager.shared().loadAppState(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedDataManager.shared().saveAppState(this, false);
		// Each gift and news session ends here and starts again on the next onStart.
		RentevoGift.endSession();
		GvNews.endSession();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedDataManager.shared().saveAppState(this, false);
		// Saves the state first, then exits the whole process, so static SDK state does not
		// survive into the next launch.
		System.exit(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GvUtils.log("+-------------------------------");
		GvUtils.log("|YourAndroidActivity onResume\t\t ");
		GvUtils.log("+-------------------------------");
		// Resumes the player here as well as in onGameResume.
		if (mUnityPlayer != null) {
			GvUtils.log("+-------------------------------");
			GvUtils.log("|YourAndroidActivity mUnityPlayer.resume");
			GvUtils.log("+-------------------------------");
			mUnityPlayer.resume();
		}
		
		AppEventsLogger.activateApp(myActivity.getBaseContext(), "YOUR_FACEBOOK_APP_ID");
		
		//Hasoffer
		mobileAppTracker.setReferralSources(this);
		// Records a tracker session on every resume, after the referral sources for this activity
		// are set.
		mobileAppTracker.measureSession();
	}

	/**
	 * When the lock screen is up, Unity receives "Lock" and a receiver waits for
	 * ACTION_USER_PRESENT to send "UnLock" later. When it is not, Unity receives "UnLock" at once
	 * and the app is marked as in the foreground.
	 */
	@Override
	public void onGameResume() {
		super.onGameResume();
		String state = "";
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Lock 일때
		if (km.inKeyguardRestrictedInputMode()) {
			state = "Lock";
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);
			// The null check keeps the receiver from being registered twice when the game resumes
			// several times while locked.
			if (receiver == null) {
				receiver = new MyReceiver();
				registerReceiver(receiver, filter);
			}
		}
		// Unlock 일때
		else {
			state = "UnLock";
			SharedDataManager.shared().saveAppState(this, true);
			Log.d("Push", " onGameResume AppState : " + SharedDataManager.shared().loadAppState(this));
		}
		
		if(unityListener != null ) {
			UnityPlayer.UnitySendMessage(unityListener, "onReStart", state);
			mUnityPlayer.resume();
		}
	}
	
	/**
	 * Non-null only while a registration from onGameResume is still waiting for the user to
	 * unlock.
	 */
	private BroadcastReceiver receiver = null;
	
	/**
	 * After the first ACTION_USER_PRESENT it sends "UnLock", unregisters itself and clears
	 * receiver, so the next locked resume can register a new one.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("Log", " action : " + action);
			if (action.equals(Intent.ACTION_USER_PRESENT)) {
				UnityPlayer.UnitySendMessage(unityListener, "onReStart", "UnLock");
				if (receiver != null) {
					unregisterReceiver(receiver);
					receiver = null;
				}
			}
		}
	}
	
	@Override
	public void onRentevoLogoEnd() {
		
	}

	//##################################################
	//Gift 인터페이스 구현
	//##################################################
	@Override
	public void onGetGift(JSONObject rtnjson) {
		if (rtnjson != null) {
			try {
				// An indent of 5 makes the log readable, while Unity gets the compact form below.
				GvUtils.log("| onGetGift: " + rtnjson.toString(5));
				if(unityListener != null ) UnityPlayer.UnitySendMessage(unityListener, "onGetGift", rtnjson.toString());
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onGetGiftFailed(String reason) {
		if(unityListener != null ) UnityPlayer.UnitySendMessage(unityListener, "onGetGiftFailed", reason);
	}

	
	public String getRentevoLiveID() {
		return RentevoLive.shared().getLoginId();
	}

	public String getRentevoLivePW() {
		return RentevoLive.shared().getLoginPw();
	}
	
	/**
	 * Turns the boolean login state into 1 or 0 for the caller.
	 */
	public int isRentevoLiveLogined() {
		
		if(RentevoLive.shared().isLogined() == true)
			return 1;
		else
			return 0;
	}
	
    public void reqestRentevoLiveLogin() {
    	System.out.println("+-------------------------------");
		System.out.println("|\trequesRentevoLiveLogin \t");
		System.out.println("+-------------------------------");
		// Calls requestLogin on the calling thread; requestRentevoLiveLogin reaches this method
		// through the handler instead.
		RentevoLive.shared().requestLogin(null);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		switch (keyCode) {
			// The volume keys change the music stream directly and show the system volume UI;
			// returning true consumes the key, so neither Unity nor super sees it.
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;

			case KeyEvent.KEYCODE_VOLUME_UP:
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;

			// When mUnityPlayer is null, this case falls through to default, which calls
			// super.onKeyDown.
			case KeyEvent.KEYCODE_BACK:
				if (null != mUnityPlayer) {
					return mUnityPlayer.onKeyDown(keyCode, event);
				}
				
			default:
				if (null != mUnityPlayer) {
					// Because of the short-circuit, super is only consulted when Unity handled the
					// key, and the result is true only when both return true.
					return (mUnityPlayer.onKeyDown(keyCode, event) && super.onKeyDown(keyCode, event));
				} 
				else {
					return super.onKeyDown(keyCode, event);
				}
		}
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
			// Returns false when there is no player; otherwise the same rule as onKeyDown applies,
			// and super is called only after Unity returns true.
			return (null != mUnityPlayer && (mUnityPlayer.onKeyUp(keyCode,
					event) && super.onKeyUp(keyCode, event)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the Facebook session first, when one is active, and then to billing
		// if the request code matches.
		super.onActivityResult(requestCode, resultCode, data);
		
		//Facebook session 기능
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
		
		// 빌링 구매 결과
		if (requestCode == GoogleBilling.REQUEST_CODE) {
			try {
				// A purchase that parses starts the receipt check thread; a null result sends
				// BillingFail to Unity. Any exception is only printed, so Unity gets no message
				// then.
				if (billing.getPurchaseData(requestCode, resultCode, data) != null) {
					Log.d("Billing", "purchase Not Null");
					Purchase purchase = billing.getPurchaseData(requestCode, resultCode, data);
					billing.startCheckReceiptThread(purchase); // 영수증 검사
				}
				else {
					Log.d("Billing", "purchase Null");
					UnityPlayer.UnitySendMessage(unityListener, "BillingFail", "billingError");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Name of the Unity object that receives every UnitySendMessage call; it is null before
	 * onStart, and guarded sends are skipped while it is null.
	 */
	String unityListener = null;

	public void setUnityListerner(String _listenerName) {
		unityListener = _listenerName;
	}

	public String getPhoneNumber() {
		return GvUtils.getPhoneNumber(this);
	}

	public String getUUID() {
		return GvUtils.getUUID(this);
	}

	public String getUDID() {
		return GvUtils.getUDID(this);
	}

	public String getLanguage() {
		return GvUtils.getLanguage(this);
	}

	public String getMacAddress() {
		return GvUtils.getMacAddress(this);
	}

	public String getModelName() {
		return GvUtils.getPhoneModel();
	}

	/**
	 * Reads versionName in the same way as onCreate, with the same "1.0.0" fallback.
	 */
	public String GetAppVersion() {
		String version = "1.0.0";
		
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		}
		catch (android.content.pm.PackageManager.NameNotFoundException ex) {
			
		}
		
		return version;
	}

	public boolean isUserAcceptC2dm() {
		// Reads the push consent flag that setUserAcceptC2dm stores through GvDataManager.
		return GvDataManager.shared().isUserAcceptC2dm(this);
	}

	public void setUserAcceptC2dm(boolean isAccept) {
		GvDataManager.shared().setUserAcceptC2dm(this, isAccept);
	}

	/** 로컬 푸시 예약하기 */
	public void setLocalPushNotification(int iPushID, String strTitle, String strSender, String strMessage, String strCallBackURL, int iSeconds) {
		// Passes the id through, so cancelLocalPushNotification can cancel this notification later
		// with the same iPushID.
		GvUtils.setLocalPushNotification(myActivity.getBaseContext(), iPushID, strTitle, strSender, strMessage, strCallBackURL, iSeconds);
	}

	/** 로컬 푸시 취소 하기 */
	public void cancelLocalPushNotification(int iPushID) {
		System.out.println("+-------------------------------");
		System.out.println("        JAVA - cancelLocalPushNotification() : ID = " + iPushID);
		System.out.println("+-------------------------------");
		GvUtils.cancelLocalPushNotification(myActivity.getBaseContext(), iPushID);
	}

	public void showRentevoLogo() {
		GvViewController.shared().showRentevoLogo(R.raw.rentevo_ci_snd);
	}

	public void HideRentevoLogo() {
		GvViewController.shared().hideRentevoLogo();
	}
	
	/** NewsBanner 배너 화면에 노출하기 */
	public void showNewsBanner(int addressid) 
	{
		// The banner address travels in arg1, and handleMessage passes it to GvNews.showNewsBanner
		// on the main thread.
		Message msg = customHandler.obtainMessage();
        msg.what = MSG_NEWS_VISIBLE;
        msg.arg1 = addressid;
		customHandler.sendMessage(msg);
	}
	
	/** NewsBanner 배너 화면에서 사라지게 하기 */
	public void hideNewsBanner(int addressid)
	{
		// Same route as showNewsBanner, but ends in GvNews.hideNewsBanner.
		Message msg = customHandler.obtainMessage();
        msg.what = MSG_NEWS_INVISIBLE;
        msg.arg1 = addressid;
		customHandler.sendMessage(msg);
	}
	
	/** 현재 display 된 모든 배너를 사라지게 한다.*/
	public void hideAllNewsBanner()
	{
		Message msg = customHandler.obtainMessage();
		msg.what = MSG_NEWS_ALL_INVISIBLE;
		customHandler.sendMessage(msg);
	}
	
	/** address에 대한 news banner의 노출 여부 */
	public boolean isNewsBannerVisible(int address){ return GvNews.isNewsBannerVisible(address);}
	
	/** Gift 오퍼월 버튼 처리 - 노출시키기 */
	public void showOfferButton() {
		// The handler carries this to RentevoGift.showOfferButton on the main thread;
		// hideOfferButton and ShowOfferScreen work the same way.
		customHandler.sendEmptyMessage(MSG_CPI_VISIBLE);
	}

	
	/** Gift 오퍼월 버튼 처리 - 숨기기 */
	public void hideOfferButton() {
		customHandler.sendEmptyMessage(MSG_CPI_INVISIBLE);
	}
	
	/** Gift 오퍼월 활성화 여부 */
	public boolean GetOfferwallEnabled() {
		// Reads the flag straight from GiftData, without going through the handler.
		return GiftData.isOfferwallEnabled;
	}

	/** Gift 오퍼월 화면 보여주기 */
	public void ShowOfferScreen() {
		customHandler.sendEmptyMessage(MSG_CPI_SCREEN);
	}
	

	/** Gift 정보 요청 */
	public void requestRentevoGift() {
		// The request runs from handleMessage; the result comes back through onGetGift or
		// onGetGiftFailed.
		customHandler.sendEmptyMessage(MSG_CPI);
	}

	/** 게임빌라이브 로그인 시도 */
	public void requestRentevoLiveLogin() {
		// Unlike reqestRentevoLiveLogin, which calls requestLogin on the caller's thread, this
		// posts MSG_GVL so the login starts on the handler's thread.
		customHandler.sendEmptyMessage(MSG_GVL);
	}

	/** 게임빌라이브 버튼 노출 */
	public void showRentevoLive() {
		// The live button is shown and hidden on the main thread through the handler.
		customHandler.sendEmptyMessage(MSG_GVL_VISIBLE);
	}

	/** 게임빌라이브 버튼 숨김 */
	public void hideRentevoLive() {
		customHandler.sendEmptyMessage(MSG_GVL_INVISIBLE);
	}

	/** RentevoLive 다이얼로그박스 또는 게임빌라이브 앱 실행 */
	public void requestRentevoLiveOpen() {
		customHandler.sendEmptyMessage(MSG_GVL_OPEN);
	}
	
	/**
	 * When no registration id is stored yet, this asks GCM to register and still returns the
	 * current value. The new id is not part of this call's result.
	 */
	public String getRegId(){
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		
		String regId = GCMRegistrar.getRegistrationId(this);
		
		if ("".equals(regId))
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		else
			Log.d("Push", regId);
		
		return regId;
	}
	
	/** 수면방지모드 켜기 */
	public void sleepModeOff() {
		// Window flags are changed on the UI thread because Unity may call in from another thread;
		// this adds FLAG_KEEP_SCREEN_ON, and sleepModeOn clears it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	/** 수면방지모드 끄기 */
	public void sleepModeOn() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	
	/** GameExit 시 호출해야함 */
	public void RentevoActivityExit() {
		GvUtils.log("+-------------------------------");
		GvUtils.log("|Unity called requestAuthFinish");
		GvUtils.log("+-------------------------------");
		// finish leads to onDestroy, which saves the state and exits the process.
		finish();
	}

	/**
	 * The dialog cannot be cancelled with back or by touching outside it. Yes ends the game
	 * through RentevoActivityExit; No only closes the dialog.
	 */
	public void GameExit() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(UnityPlayer.currentActivity);
				alt_bld.setMessage(R.string.exit_message).setCancelable(false).setPositiveButton(R.string.exit_btn_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						RentevoActivityExit();
					}

				}).setNegativeButton(R.string.exit_btn_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alert = alt_bld.create();
				alert.setTitle(R.string.app_name);
				alert.setIcon(R.drawable.ic_launcher);
				alert.show();
			}
		});
	}

	/*******************************************************************************************
	 * Google Billing
	 *******************************************************************************************/

	public void ShopInit(String Url, String PlayerId, String Auth) {
		// 게임 초기화 및 현재 보유 아이템 정보 조회
		if (unityListener != null) {
			// Runs only when unityListener is set, because the thread is given that name to report
			// back to.
			billing.startShopInitThread(this, Url, getUUID(), PlayerId, Auth, GetAppVersion(), GvUtils.getPhoneModel(), unityListener);
		}
	}

	public void BuyItem(String ProductId) {
		// Starts a purchase thread; the outcome arrives through onActivityResult under
		// GoogleBilling.REQUEST_CODE.
		billing.startBuyEcThread(ProductId);
	}

	public void addSkuItemList(int index, String ProductId) {
		// Fills the SKU list that GetItemDetail later reads back.
		billing.addSkuItemList(index, ProductId);
	}

	public String GetItemDetail() {
		String strRet = "";
		try {
			// On any exception strRet stays an empty string, which is what Unity then receives.
			strRet = billing.GetSkuItemList();
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.d("GetItemDetailList", e.toString());
		}
		return strRet;
	}

	/*******************************************************************************************
	 * Google Billing End
	 *******************************************************************************************/

	private View inflateLayout;
	private ClipboardManager clipboardManager;

	public void ClipBoardCopy(String str) {
		// Uses the manager fetched in onCreate.
		clipboardManager.setText(str);
	}

	/**
	 * The MMS/SMS directory type sends the view intent to a messaging app, with the text already
	 * filled in through sms_body.
	 */
	public void SendSms(String message) {
		// 단문 메세지 보내는 경우
		Intent it = new Intent(android.content.Intent.ACTION_VIEW);

		// 1. 보낼메세지 텍스트로 설정
		it.putExtra("sms_body", message);

		// 2. 동작할(메세지) 액티비티 설정
		it.setType("vnd.android-dir/mms-sms");

		// 3. 실행
		startActivity(it);

	}

	public void SendEmail(String subject, String message) {
		// 메일 본문
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The RFC 822 type limits the chooser to apps that handle email.
		intent.setType("message/rfc822");

		// 받는 사람
		intent.putExtra(Intent.EXTRA_EMAIL, "");

		// 제목
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);

		// 본문
		intent.putExtra(Intent.EXTRA_TEXT, message);

		// 선택대화상자 보여주기
		startActivity(Intent.createChooser(intent, ""));
	}

	public void CallWebBrowser(String url) {
		// Any URI scheme is passed through, and the system chooses the handler.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		startActivity(intent);
	}

	public int GetOSVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * Quantity is fixed at 1, so revenue equals the price: "0.99" gives price 0.99 and revenue 1 ×
	 * 0.99 = 0.99 USD. A string that does not parse throws NumberFormatException before anything
	 * is measured.
	 */
	public void HasOffersPuchase(String priceStr)
	{
		String itemName = "item";
		int itemQuantity = 1;
		double price = Double.parseDouble(priceStr); 
		double revenueAmount = itemQuantity * price;
		MATEventItem eventItem = new MATEventItem(itemName, itemQuantity, price, revenueAmount);
		List<MATEventItem> eventItems = new ArrayList<MATEventItem>();
		eventItems.add(eventItem);
		mobileAppTracker.measureAction("purchase", eventItems, revenueAmount, "USD", "");
	}
	
	/**
	 * Each code is distinct and is matched by a case in customHandler.handleMessage.
	 */
	final int MSG_CPI = 1;
	final int MSG_GVL = 2;
	final int MSG_GVL_VISIBLE = 3;
	final int MSG_GVL_INVISIBLE = 4;
	final int MSG_CPI_VISIBLE = 5;
	final int MSG_CPI_INVISIBLE = 6;
	final int MSG_GVL_OPEN = 7;
	final int MSG_CPI_SCREEN = 8;
	final int MSG_NEWS_VISIBLE = 9;
	final int MSG_NEWS_INVISIBLE = 10;
	final int MSG_NEWS_ALL_INVISIBLE = 11;
	final int MSG_RENTEVO_LOGO = 12;

	private UnityPlayer mUnityPlayer;
	/**
	 * Created while the activity is being built, so it is bound to the main looper; every SDK call
	 * that goes through it runs on the main thread, in the order the messages were posted.
	 */
	private Handler customHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CPI:
				RentevoGift.requestRentevoGift();
				break;
			case MSG_GVL:
				reqestRentevoLiveLogin();
				break;
			case MSG_CPI_VISIBLE:
				RentevoGift.showOfferButton();
				break;
			case MSG_CPI_INVISIBLE:
				RentevoGift.hideOfferButton(); // 버튼 숨기기
				break;
			case MSG_CPI_SCREEN:
				RentevoGift.requestOffer();
				break;
			case MSG_GVL_VISIBLE:
				RentevoLive.shared().showLiveButton(); // 버튼 노출하기
				break;
			case MSG_GVL_INVISIBLE:
				RentevoLive.shared().hideLiveButton();// 버튼 숨기기
				break;
			case MSG_GVL_OPEN:
				RentevoLive.shared().reqeustRentevoLiveApp();
				break;
			case MSG_NEWS_VISIBLE:
				GvNews.showNewsBanner(msg.arg1);
				break;
			case MSG_NEWS_INVISIBLE:
				GvNews.hideNewsBanner(msg.arg1);
				break;
			case MSG_NEWS_ALL_INVISIBLE:
				GvNews.hideAllNewsBanners();
				break;
			case MSG_RENTEVO_LOGO:
				GvViewController.shared().showRentevoLogo(R.raw.rentevo_ci_snd);
				// Hides the logo 3000 ms after showing it, by posting through mHandler and not
				// through customHandler.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						GvViewController.shared().hideRentevoLogo(); // 게임빌 로고 레이어 숨기기
					}
				}, 3000);
				break;
			}
		}
	};
}
