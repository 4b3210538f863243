/*
 * Stand-in for the maker's platform library (com.rentevo.lib): the game's profile, set by the launch
 * activity and put into one Bundle for the licence check.
 */
package com.rentevo.lib.profile;

import android.os.Bundle;

public class GvProfileData {
	public static final byte PUSH_C2DM = 0;
	public static final byte PUSH_GCM = 1;

	private static final Bundle settings = new Bundle();
	private static Bundle profileBundle = new Bundle();

	public static void setCorporationCode(byte code) { settings.putByte("corporationCode", code); }
	public static void setComponentName(String name) { settings.putString("componentName", name); }
	public static void setGid(int gid) { settings.putInt("gid", gid); }
	public static void setCompany(byte code) { settings.putByte("company", code); }
	public static void setSale_cd(byte code) { settings.putByte("saleCd", code); }
	public static void setUsingNetworkEncryption(boolean use) { settings.putBoolean("usingNetworkEncryption", use); }
	public static void setNeedToCheckSIM(boolean need) { settings.putBoolean("needToCheckSIM", need); }
	public static void setCihEmbers(String key) { settings.putString("cihEmbers", key); }
	public static void setFlurryApiKey(String key) { settings.putString("flurryApiKey", key); }
	public static void setUseTestServer(boolean use) { settings.putBoolean("useTestServer", use); }
	public static void setServerType(byte type) { settings.putByte("serverType", type); }
	public static void setPushServiceType(byte type) { settings.putByte("pushServiceType", type); }
	public static void setGcmSenderIds(String ids) { settings.putString("gcmSenderIds", ids); }

	public static int getGid() { return settings.getInt("gid"); }
	public static byte getCompany() { return settings.getByte("company"); }
	public static byte getSale_cd() { return settings.getByte("saleCd"); }
	public static byte getPushServiceType() { return settings.getByte("pushServiceType", PUSH_GCM); }
	public static Bundle getProfileBundle() { return profileBundle; }

	public static void makeProfileBundleData() {
		profileBundle = new Bundle(settings);
	}
}
