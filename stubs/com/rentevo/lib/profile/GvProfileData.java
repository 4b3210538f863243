/*
 * Stand-in for the maker's platform library (com.rentevo.lib): the game's profile, set by the launch
 * activity and put into one Bundle for the licence check.
 */
package com.rentevo.lib.profile;

import android.os.Bundle;

public class GvProfileData {
	public static final byte PUSH_C2DM = 0;
	public static final byte PUSH_GCM = 1;

	private static byte corporationCode, company, saleCd, serverType, pushServiceType = PUSH_GCM;
	private static int gid;
	private static String componentName, cihEmbers, flurryApiKey, gcmSenderIds;
	private static boolean usingNetworkEncryption, needToCheckSIM, useTestServer;
	private static Bundle profileBundle = new Bundle();

	public static void setCorporationCode(byte code) { corporationCode = code; }
	public static void setComponentName(String name) { componentName = name; }
	public static void setGid(int id) { gid = id; }
	public static void setCompany(byte code) { company = code; }
	public static void setSale_cd(byte code) { saleCd = code; }
	public static void setUsingNetworkEncryption(boolean use) { usingNetworkEncryption = use; }
	public static void setNeedToCheckSIM(boolean need) { needToCheckSIM = need; }
	public static void setCihEmbers(String key) { cihEmbers = key; }
	public static void setFlurryApiKey(String key) { flurryApiKey = key; }
	public static void setUseTestServer(boolean use) { useTestServer = use; }
	public static void setServerType(byte type) { serverType = type; }
	public static void setPushServiceType(byte type) { pushServiceType = type; }
	public static void setGcmSenderIds(String ids) { gcmSenderIds = ids; }

	public static int getGid() { return gid; }
	public static byte getCompany() { return company; }
	public static byte getSale_cd() { return saleCd; }
	public static byte getPushServiceType() { return pushServiceType; }
	public static Bundle getProfileBundle() { return profileBundle; }

	public static void makeProfileBundleData() {
		Bundle bundle = new Bundle();
		bundle.putByte("corporationCode", corporationCode);
		bundle.putString("componentName", componentName);
		bundle.putInt("gid", gid);
		bundle.putByte("company", company);
		bundle.putByte("saleCd", saleCd);
		bundle.putBoolean("usingNetworkEncryption", usingNetworkEncryption);
		bundle.putBoolean("needToCheckSIM", needToCheckSIM);
		bundle.putString("cihEmbers", cihEmbers);
		bundle.putString("flurryApiKey", flurryApiKey);
		bundle.putBoolean("useTestServer", useTestServer);
		bundle.putByte("serverType", serverType);
		bundle.putByte("pushServiceType", pushServiceType);
		bundle.putString("gcmSenderIds", gcmSenderIds);
		profileBundle = bundle;
	}
}
