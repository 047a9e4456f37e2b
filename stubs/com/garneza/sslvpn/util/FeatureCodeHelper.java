/*
 * Stand-in for the VPN vendor's SDK: runs in-process, with no network.
 */
package com.garneza.sslvpn.util;

import android.content.Context;
import android.provider.Settings;

public class FeatureCodeHelper {
	/** The device's Android ID. */
	public static String getPhoneFeatureCode(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
