/*
 * Launcher activity that fills in GvProfileData settings around the base activity's onCreate,
 * builds the profile bundle from them, then starts the game activity. The corporation code and
 * debug logging are set before super.onCreate; the remaining fields are set after it, as the
 * in-code comment requires, and all must be in place before makeProfileBundleData runs.
 */
package com.rentevo.kaizinrumble;

import android.os.Bundle;

import com.rentevo.lib.GvDrmActivity;
import com.rentevo.lib.profile.GvProfileData;
import com.rentevo.lib.utils.GvUtils;

public class DRMLicensing extends GvDrmActivity
{	
	@Override
	public void onCreate(Bundle icicle) 
	{	
		GvProfileData.setCorporationCode((byte) 0);
		GvUtils.setDebugLogEnable(false);
		
		super.onCreate(icicle);
		
		//do this after super.onCreate	
		GvProfileData.setComponentName("com.rentevo.kaizinrumble.YourGameActivity");
		GvProfileData.setGid(15715);
		GvProfileData.setCompany((byte) 5);
		GvProfileData.setSale_cd((byte) 14);
		GvProfileData.setUsingNetworkEncryption(false);
		GvProfileData.setNeedToCheckSIM(false);
		
		GvProfileData.setCihEmbers("YOUR_CIH_EMBERS_KEY");
		GvProfileData.setFlurryApiKey("Flurry Key from Rentevo");
		GvProfileData.setUseTestServer(false);
		GvProfileData.setServerType((byte) 0);
		GvProfileData.setPushServiceType(GvProfileData.PUSH_GCM);
		GvProfileData.setGcmSenderIds("YOUR_GCM_SENDER_ID");
		
		GvProfileData.makeProfileBundleData();
		
		startGameActivity();
	}
	
}
