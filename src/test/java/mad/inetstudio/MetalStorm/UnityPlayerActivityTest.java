/*
 * Drives the launched activity through lifecycle, input and the game's calls, and checks the
 * effects through lines logged under the tags "Unity", "StartApp" and "XTAD", through the intents
 * it starts and through the "rating" flag in the "main" preferences. Each test gets a fresh
 * activity from Launch.start, and dialog taps go through Launch.play, which idles the main looper.
 */
package mad.inetstudio.MetalStorm;

import static mad.inetstudio.MetalStorm.Launch.log;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	private static final String STORE_PAGE = "market://details?id=mad.inetstudio.MetalStorm";
	private ActivityController<? extends Activity> controller;
	private UnityPlayerActivity activity;

	@Before public void launch() throws Exception
	{
		controller = Launch.start();
		activity = (UnityPlayerActivity) controller.get();
		// Drops the lines logged during startup, so each test counts only what its own calls log.
		ShadowLog.clear();
	}

	@Test public void launchShowsTheUnityPlayerFullscreen()
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test public void lifecycleReachesThePlayerAndStartApp()
	{
		controller.pause().resume();
		activity.onWindowFocusChanged(false);
		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		// This teardown adds "pause" and then "quit" to the Unity log, and only "onPause" to the
		// StartApp log; stop and destroy log nothing under StartApp.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("pause", "resume", "windowFocusChanged false", "configurationChanged", "pause", "quit"),
				log("Unity"));
		assertEquals(Arrays.asList("onPause", "onResume", "onPause"), log("StartApp"));
	}

	@Test public void inputReachesThePlayer()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(0, "abc", 0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, 1, 0));
		// Splitting the joined log on "injectEvent" gives one more piece than there are matches;
		// "a injectEvent b injectEvent c" gives 3 pieces for 2 events. All five events here (back
		// down, back up, the multi-character key, touch and scroll) must reach the player.
		assertEquals(5, log("Unity").toString().split("injectEvent").length - 1);
		// The back key is passed on to the player and does not end the activity.
		assertFalse(activity.isFinishing());
	}

	private Intent started()
	{
		// Removes and returns the next started intent; null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertStore(String uri, Intent it)
	{
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(uri, it.getDataString());
		assertEquals("com.android.vending.AssetBrowserActivity", it.getComponent().getClassName());
		// The flags must be exactly FLAG_ACTIVITY_NEW_TASK, with no other flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, it.getFlags());
	}

	@Test public void ratevAndMoreGameOpenTheStore()
	{
		activity.ratev(0);
		assertStore(STORE_PAGE, started());
		activity.MoreGameUI();
		assertStore("market://search?q=pub:SampleStudio", started());
	}

	@Test public void sharevOffersTheStoreLink()
	{
		activity.sharev(0);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Metal Soldiers 2", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the path is checked, so the scheme and host of the link are left free.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=mad.inetstudio.MetalStorm"));
	}

	@Test public void gameOverPauseAndPassFallBackToStartAppWithoutAdMobFill()
	{
		activity.gameOverv(0);
		activity.pausev(0);
		activity.passv(0);
		// Each of the three calls shows one StartApp ad, in call order.
		assertEquals(Collections.nCopies(3, "showAd"), log("StartApp"));
	}

	@Test public void startvShowsStartAppUntilXtadLoads() throws Exception
	{
		// The static field is reset through reflection so that startv sees the loaded flag as
		// false.
		Field loaded = UnityPlayerNativeActivity.class.getDeclaredField("zs_madslugv");
		loaded.setAccessible(true);
		loaded.set(null, false);
		// While the flag is false, all 20 calls go to StartApp and none to XTAD.
		for (int i = 0; i < 20; i++) activity.startv(0);
		assertEquals(Collections.nCopies(20, "showAd"), log("StartApp"));
		assertTrue(log("XTAD").isEmpty());

		// A fresh launch must set the flag again; afterwards each call shows exactly one ad, from
		// XTAD or from StartApp, and at least one comes from XTAD.
		activity = (UnityPlayerActivity) Launch.start().get();
		ShadowLog.clear();
		for (int i = 0; i < 20; i++) activity.startv(0);
		assertFalse(log("XTAD").isEmpty());
		assertEquals(20, log("XTAD").size() + log("StartApp").size());
	}

	private String dialogTitle()
	{
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private boolean rated()
	{
		// Reads false while the flag has never been stored.
		return activity.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("rating", false);
	}

	@Test public void testDialogButtonsDismissIt() throws Exception
	{
		// Either button of the test dialog only closes it, so the dialog is reopened for each
		// button.
		for (String button : Arrays.asList("Maybe Later", "Rate Now")) {
			activity.MyTest();
			assertEquals("TestDialog Me", dialogTitle());
			Launch.play(activity, button);
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		}
		assertFalse(activity.isFinishing() || rated());
	}

	@Test public void moreGamevMaybeLaterLeavesWithoutRating() throws Exception
	{
		activity.moreGamev(0);
		assertEquals("Rate Me", dialogTitle());
		Launch.play(activity, "Maybe Later");
		assertTrue(activity.isFinishing());
		assertFalse(rated());
		// Leaving with "Maybe Later" starts no activity at all.
		assertNull(started());
	}

	@Test public void exitvRateNowStoresRatingOpensTheStoreAndLeaves() throws Exception
	{
		activity.exitv(0);
		assertEquals("Rate Me", dialogTitle());
		Launch.play(activity, "Rate Now");
		assertTrue(rated());
		assertStore(STORE_PAGE, started());
		assertTrue(activity.isFinishing());
	}

	@Test public void withoutTheStoreAppRatingAndExitDoNotCrash() throws Exception
	{
		// From here startActivity throws ActivityNotFoundException when no activity resolves the
		// intent, as on a phone without the store app.
		shadowOf(activity.getApplication()).checkActivities(true);
		// ratev and MoreGameUI are called from a worker thread; join waits for it, and idling the
		// main looper then runs whatever it posted.
		Thread unity = new Thread(() -> { activity.ratev(0); activity.MoreGameUI(); });
		unity.start();
		unity.join();
		ShadowLooper.idleMainLooper();
		activity.exitv(0);
		Launch.play(activity, "Rate Now");
		assertTrue(rated() && activity.isFinishing());
	}

	@Test public void onceRatedExitvShowsTheWall() throws Exception
	{
		// commit writes at once, so exitv reads the stored flag.
		activity.getSharedPreferences("main", Context.MODE_PRIVATE).edit().putBoolean("rating", true).commit();
		activity.exitv(0);
		assertEquals("More Free Games", dialogTitle());
		Launch.play(activity, "More Games");
		Intent wall = started();
		assertEquals(Intent.ACTION_VIEW, wall.getAction());
		assertEquals("http://ads.example/api/a.php?cid=003014", wall.getDataString());
		// "More Games" opens the wall's address but does not end the activity; only "Exit" calls
		// finish.
		assertFalse(activity.isFinishing());

		activity.exitv(0);
		Launch.play(activity, "Exit");
		assertTrue(activity.isFinishing());
	}
}
