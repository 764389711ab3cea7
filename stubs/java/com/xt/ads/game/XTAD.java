package com.xt.ads.game;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the XTAD ad network (not served): start() reports its load finished at once through
 * the callback, and showDialog() logs the dialog it would show under tag "XTAD".
 */
public class XTAD
{
	/** Told when XTAD's ads have loaded. */
	public interface resultForDown
	{
		void loadFinsh();
	}

	private final String adUrl;
	private resultForDown result;

	public XTAD(Activity activity, String adUrl, String allUrl) {
		this.adUrl = adUrl;
	}

	public void setDownAllAtStart(boolean downAll) {
	}

	public void setResultForDown(resultForDown result) {
		this.result = result;
	}

	public void start() {
		if (result != null)
			result.loadFinsh();
	}

	public void showDialog() {
		Log.i("XTAD", "showDialog " + adUrl);
	}
}
