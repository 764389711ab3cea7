package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad network's interstitial (not served): an ad loads at once, and each
 * call, a show above all, is logged under tag "StartApp".
 */
public class StartAppAd
{
	private static final String TAG = "StartApp";
	private boolean loaded;

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		loaded = true;
	}

	public void showAd() {
		Log.i(TAG, loaded ? "showAd" : "showAd: no ad loaded");
		loaded = false;
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}
}
