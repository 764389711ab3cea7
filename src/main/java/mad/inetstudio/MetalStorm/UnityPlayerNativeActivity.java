/*
 * Hosts the Unity player inside a native activity and runs ad, rating, sharing and exit flows
 * around it. onCreate builds the player view, opens the "main" preferences and starts loading
 * StartApp, two AdMob interstitials and the JiFenExit and XTAD helpers. The public methods ending
 * in "v" later move onto the UI thread and choose among those. Lifecycle, configuration, focus,
 * key and motion events are forwarded to the player. Two pieces of state carry across calls: the
 * "rating" preference decides which exit path runs, and the static zs_madslugv flag keeps XTAD
 * dialogs off until XTAD's load callback fires.
 */
package mad.inetstudio.MetalStorm;

import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.xt.ads.game.XTAD;

import mad.inetstudio.ExitDial.JiFenExit;

public class UnityPlayerNativeActivity extends NativeActivity
{
	public static final String SHARED_MAIN     = "main";
	public static final String SHARED_MAIN_XML = SHARED_MAIN + ".xml";
	public static final String KEY_IF_RATING   = "rating";
	protected UnityPlayer mUnityPlayer;
	UnityPlayerNativeActivity m_UnityPlayerNativeActivity;
	private static Handler    mHandler    = new Handler();
	private static boolean    mShowSignInDialog = false;
	private JiFenExit         jf_madslug;
	private String jf_url="http://ads.example/api/a.php?cid=003014";

	String   jfnew="http://ads.example/api/a.php?cid=007008";
	String   jfall="http://ads.example/api/a.php?cid=007008";
	XTAD xtad;
	/**
	 * Static, so it is not tied to one activity instance; only the XTAD load callback sets it, and
	 * showxtadsss reads it to choose between XTAD and StartApp.
	 */
	private static boolean    zs_madslugv          = false;

	/**
	 * Assigned in onCreate, so exitv and RateExit rely on onCreate having run before they
	 * dereference it.
	 */
	private static SharedPreferences mShared_MadSlugV=null;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Both interstitials use the same unit id; showadmob tries 01 first and falls back to 02 when
	 * 01 has not finished loading.
	 */
	private InterstitialAd mInterstitial01,mInterstitial02;
	private AdView adView;
	private RelativeLayout parentLayout;


	@Override protected void onCreate(Bundle savedInstanceState){
		// Window features can only be requested before content is added, so this call precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Stops NativeActivity from taking the window surface, which leaves rendering to the
		// UnityPlayer view set as content below.
		getWindow().takeSurface(null);

		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		
		getWindow().setFormat(PixelFormat.RGB_565);
		
		mUnityPlayer = new UnityPlayer(this);

		// Reads Unity's hide_status_bar setting and treats a missing value as true, in which case
		// the window goes fullscreen.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		
		//shared prefs
		mShared_MadSlugV=getSharedPreferences(SHARED_MAIN,MODE_PRIVATE);
		//startapp
		 
		     StartAppSDK.init(this, "STARTAPP_DEV_ID", "STARTAPP_APP_ID", true);
		     // Starts loading now, so the later showAd calls in showadmob and showstartapp have an
		     // ad available.
		     startAppAd.loadAd();
			 
		//admob
			 mInterstitial01 = new InterstitialAd(this);
				mInterstitial01.setAdUnitId("ADMOB_INTERSTITIAL_UNIT_ID");
				mInterstitial01.loadAd(new AdRequest.Builder().build());
			 
			 mInterstitial02 = new InterstitialAd(this);		
			 mInterstitial02.setAdUnitId("ADMOB_INTERSTITIAL_UNIT_ID");
			 mInterstitial02.loadAd(new AdRequest.Builder().build());
			 
		//exit wall
			     jf_madslug = new JiFenExit(this,jf_url);
			      jf_madslug.addJFQ();
		//xtad
			 xtad = new XTAD(this,jfnew,jfnew);
			  xtad.setDownAllAtStart(false);
			     // The callback is the only thing that sets zs_madslugv, so until it fires, startv
			     // shows StartApp instead of the XTAD dialog.
			     xtad.setResultForDown(new XTAD.resultForDown(){
			      @Override
			      public void loadFinsh()
			      {
			       zs_madslugv=true;
			      }
			     });
			     xtad.start();
			     

		
		
	}
	
		
	@Override
	protected void onDestroy ()
	{
		// The player is shut down before the activity's own teardown runs.
		mUnityPlayer.quit();
		super.onDestroy();
	}
	@Override protected void onPause()
	{
		super.onPause();
		// The player is paused after the framework's pause, and StartApp and Umeng are notified in
		// the same callback.
		mUnityPlayer.pause();	
		startAppAd.onPause();
		MobclickAgent.onPause(this);
	}
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();	
		startAppAd.onResume();
		MobclickAgent.onResume(this);
	}
 
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to the player. All other keys take the normal
		// dispatch path, which reaches onKeyDown and onKeyUp below, and those inject them as well.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	

	/**
	 * index is ignored; the call only starts the UI-thread rating flow.
	 */
	public void ratev( int index) {
		RateUI();
	}
	public void RateUI() {
		try {
			 // Intents and dialogs are started from the UI thread. The catch covers only the
			 // posting of the task, not exceptions thrown later inside run().
			 runOnUiThread(new Runnable() {
				  public void run() {

					  Rate();
				  }});
			 
		} 
		catch (Exception e) {
			Log.e("RateUI", "error", e);
		}

		
	}
		public void Rate() {
		// The explicit class name pins the intent to the Play Store app; where that app or activity
		// is absent, startActivity throws and the failure is logged.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.setClassName("com.android.vending",
						"com.android.vending.AssetBrowserActivity");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try { startActivity(it); } catch (ActivityNotFoundException e) { Log.e("Rate", "error", e); }
	}
	
  public void sharev( int index) {
		ShareUI();
	}
  public void ShareUI() {
		try {
			 runOnUiThread(new Runnable() {
				  public void run() {

					  Shareapp();
				  }});
			 
		} 
		catch (Exception e) {
			Log.e("ShareUI", "error", e);
		}

		
	}
  public void Shareapp()
  {
	  Intent intent = new Intent(Intent.ACTION_SEND);
	  intent.setType("text/plain");
	  // The subject and message are fixed text; only the package name varies.
	  intent.putExtra(Intent.EXTRA_SUBJECT, "Metal Soldiers 2");
	  intent.putExtra(Intent.EXTRA_TEXT, "I Love This Game ->https://play.google.com/store/apps/details?id="
			     + getPackageName());
	  startActivity(Intent.createChooser(intent,"Share"));
  }
  
  /**
   * Game over, pause and pass all share the same random ad choice.
   */
  public void gameOverv( int index) {
		showadsUI();
	}
  public void pausev( int index) {
		showadsUI();
	}
  public void passv( int index) {
		showadsUI();
	}
  public void restartv( int index) {
		
	}
  
  
  public void showadsUI() {
		try {
			 runOnUiThread(new Runnable() {
				  public void run() {
					  
					  // Math.random() is in [0,1), so randomNum is 1..10. Values 1..7 (70%) go to
					  // showadmob and 8..10 (30%) go to StartApp.
					  int randomNum = (int)(Math.random()*10+1);
						  if(randomNum<8)
						  {
							  showadmob();
						  }
						  else
						  {
							  showstartapp();
						  }
				  }});
			 
		} 
		catch (Exception e) {
			Log.e("showadsUI", "error", e);
		}

		
	}
  public void showadmob()
	  {
		
		  // Fallback order is interstitial 01, then 02, then StartApp. Whichever ad is shown is
		  // reloaded immediately, so the next call can find it ready.
		  if(mInterstitial01.isLoaded())
		  {
			  mInterstitial01.show();
			  mInterstitial01.loadAd(new AdRequest.Builder().build());
		  }
		  else if(!mInterstitial01.isLoaded()&&mInterstitial02.isLoaded())
		  {
			  mInterstitial02.show();
			  mInterstitial02.loadAd(new AdRequest.Builder().build());
		  }
		  else
		  {
			  startAppAd.showAd();
			  startAppAd.loadAd();
		  }
	  }
	  public void showstartapp() {
			
			 startAppAd.showAd();
			      startAppAd.loadAd();
		}
  
  
  //TestDialog
  public void MyTest() 
	{
		try 
		{
			runOnUiThread(new Runnable() 
			{
				public void run()
				{
					TestDialog();
				}
			});
		}
		catch (Exception e)
		{
			Log.e("MyTest", "error", e);
		}
	}
	/**
	 * Both buttons only dismiss the dialog; neither one rates or exits.
	 */
	public void TestDialog()
	{
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setIcon(R.drawable.five_star);
		 builder.setTitle("TestDialog Me");
		 builder.setMessage("TestDialog");

		 builder.setPositiveButton("Maybe Later", new DialogInterface.OnClickListener(){
		  public void onClick(DialogInterface dialog, int whichButton){
		   dialog.dismiss();
		  }

		 });


		 builder.setNegativeButton("Rate Now", new DialogInterface.OnClickListener(){
		  public void onClick(DialogInterface dialog, int whichButton){
			  dialog.dismiss();
		  }
		 });

		 builder.create().show();

	}
  //ExitUI
	public void exitv( int index) {
		// Once RateExit has stored the "rating" flag, every later exit shows jf_madslug's screen
		// instead of the rating dialog. For example, on the first exit the flag is false, so
		// RateDialog appears; after the user presses "Rate Now", the next exit calls showMore().
		if(mShared_MadSlugV.getBoolean(KEY_IF_RATING, false)){JF_UI() ;}
		else ExitUI() ;
		}
	  public void ExitUI() {
			try {
				 runOnUiThread(new Runnable() {
					  public void run() {

						   RateDialog();
					  }});
				 
			} 
			catch (Exception e) {
				Log.e("ExitUI", "error", e);
			}

			
		}
	  public void JF_UI() {
			try {
				 runOnUiThread(new Runnable() {
					  public void run() {

						   jf_madslug.showMore() ;
					  }});
				 
			} 
			catch (Exception e) {
				Log.e("JF_UI", "error", e);
			}

			
		}
		public void RateDialog()
		{
			 // Both buttons finish the activity; only "Rate Now" records the flag and opens the
			 // store page.
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setIcon(R.drawable.five_star);
			 builder.setTitle("Rate Me");
			 builder.setMessage("If this Game inspire you,please rate me,thanks!");

			 builder.setPositiveButton("Maybe Later", new DialogInterface.OnClickListener(){
			  public void onClick(DialogInterface dialog, int whichButton){
				  finish();
			  }

			 });


			 builder.setNegativeButton("Rate Now", new DialogInterface.OnClickListener(){
			  public void onClick(DialogInterface dialog, int whichButton){
				  RateExit();
				  finish();
			  }
			 });

			 builder.create().show();

		}
		public void RateExit()
		{
			SharedPreferences.Editor editor = mShared_MadSlugV.edit();
			editor.putBoolean(KEY_IF_RATING, true);
			// commit() writes synchronously, so the flag is already saved when finish() follows in
			// the "Rate Now" handler.
			editor.commit();
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try { startActivity(it); } catch (ActivityNotFoundException e) { Log.e("RateExit", "error", e); }
		}

  
  //start ads
	public void startv( int index) {
		showXtadsUI();
	}
public void showXtadsUI() {
		try {
			 runOnUiThread(new Runnable() {
				  public void run() {

					  showxtadsss();
				  }});
			 
		} 
		catch (Exception e) {
			Log.e("showXtadsUI", "error", e);
		}

		
	}

  
  public void showxtadsss()
  {
	  if(zs_madslugv){
		  // randomNum is 1..10; 1..6 shows the XTAD dialog (60%), 7..10 falls back to AdMob
		  // (40%).
		  int randomNum = (int)(Math.random()*10+1);
		  if(randomNum<7)
		  xtad.showDialog();
	  else
		  showadmob();
	 }
	 else{
	    // Before XTAD reports its load, StartApp is shown instead.
	    showstartapp();
	 }
  }

  //moregame
  public void moreGamev( int index) {
		// Opens the rating dialog, whose buttons both finish the activity; the publisher search in
		// MoreGameUI is not reached from here.
		ExitUI();
			
	}
	  public void MoreGameUI() {
			try {
				 runOnUiThread(new Runnable() {
					  public void run() {

						  MoreGame();
					  }});
				 
			} 
			catch (Exception e) {
				Log.e("MoreGameUI", "error", e);
			}

			
		}
		public void MoreGame() {
				// Searches the store by publisher name rather than opening a single app's page.
				Uri uri = Uri.parse("market://search?q=pub:SampleStudio");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setClassName("com.android.vending",
								"com.android.vending.AssetBrowserActivity");
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try { startActivity(it); } catch (ActivityNotFoundException e) { Log.e("MoreGame", "error", e); }
			}
	 @Override public boolean onKeyUp(int keyCode, KeyEvent event)
	 {
		 // Returns the player's result without calling super, so no key, Back included, gets
		 // NativeActivity's default handling.
		 return mUnityPlayer.injectEvent(event);
	 }
	 
	 @Override public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		return mUnityPlayer.injectEvent(event);
	 }

	 /**
	  * Touch and generic motion events are handled the same way: passed to the player with no
	  * fallback to super.
	  */
	 @Override public boolean onTouchEvent(MotionEvent event)
	 {
		 return mUnityPlayer.injectEvent(event);
	 }

	 @Override public boolean onGenericMotionEvent(MotionEvent event)
	 {
		 return mUnityPlayer.injectEvent(event);
	 }
		
}
