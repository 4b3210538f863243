/* Stand-in for the maker's offerwall library (an ad service, not rebuilt): whether the offerwall is on. */
package com.rentevo.nexus2.cpi;

public class GiftData {
	/** Set when a game connects. */
	public static boolean isOfferwallEnabled = false;
}
