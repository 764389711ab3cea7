package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad network's interstitial (not served): an ad is there at once, and
 * each show and lifecycle call is logged under tag "StartApp".
 */
public class StartAppAd
{
	private static final String TAG = "StartApp";

	public StartAppAd(Context context) {
	}

	public void loadAd() {
	}

	public void showAd() {
		Log.i(TAG, "showAd");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}
}
