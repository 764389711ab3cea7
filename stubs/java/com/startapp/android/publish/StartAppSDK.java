package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad network's SDK (not served): it only logs its start under tag
 * "StartApp".
 */
public class StartAppSDK
{
	public static void init(Context context, String devId, String appId, boolean returnAds) {
		Log.i("StartApp", "init " + appId);
	}
}
