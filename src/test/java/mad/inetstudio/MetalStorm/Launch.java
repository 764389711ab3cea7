/*
 * Launches the manifest's launcher activity under Robolectric, then replays the comma-separated
 * names in the "calls" system property, printing after each what dialog shows, which activities
 * were started and whether the activity is finishing. start finds the launcher through the package
 * manager, so no activity class is named here. play first looks for a public method with the
 * call's name and only when none matches taps the latest dialog's button with that text.
 * UnityPlayerActivityTest reuses start, play and log.
 */
package mad.inetstudio.MetalStorm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a phone does, then plays the game's part: each name in -Dcalls is a Unity call
 * on the activity or a tap on the showing dialog's button with that text.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	/** Builds the manifest's launcher activity through its whole start. */
	static ActivityController<? extends Activity> start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// resolveActivity gives null when no launcher activity is declared, and the next line then
		// fails with a NullPointerException.
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		// Makes the intent explicit, so the activity receives the same launch intent that was
		// resolved.
		main.setClassName(context, launcher.activityInfo.name);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and makes the activity visible.
		return Robolectric.buildActivity(type, main).setup();
	}

	/** A Unity call on the activity (index 0 where it takes one), else a tap on a dialog button. */
	static void play(Activity activity, String call) throws Exception
	{
		// getMethods lists public methods, inherited ones included; the first whose name matches
		// wins.
		for (Method method : activity.getClass().getMethods())
			if (method.getName().equals(call)) {
				// A one-parameter method is passed the int 0, which suits methods taking an int.
				if (method.getParameterCount() == 1) method.invoke(activity, 0);
				else method.invoke(activity);
				return;
			}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The three button constants run from BUTTON_NEUTRAL (-3) through BUTTON_NEGATIVE (-2) to
		// BUTTON_POSITIVE (-1); with no dialog ever shown, the loop is skipped.
		for (int which = AlertDialog.BUTTON_NEUTRAL; dialog != null && which <= AlertDialog.BUTTON_POSITIVE; which++) {
			Button button = dialog.getButton(which);
			if (call.equals(button.getText().toString())) {
				button.performClick();
				// Runs work posted by the click, such as a dismiss or startActivity, before
				// anything is printed or asserted.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new IllegalArgumentException("no Unity call or dialog button: " + call);
	}

	/**
	 * Messages logged under the tag since the last ShadowLog.clear, oldest first.
	 */
	static List<String> log(String tag)
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	@Test public void run() throws Exception
	{
		// Echoes every log line to the console, so the run shows each call's effects.
		ShadowLog.stream = System.out;
		Activity activity = start().get();
		show(activity);
		// An unset property gives one empty name, and ",," gives empty ones; both are skipped
		// below.
		for (String call : System.getProperty("calls", "").split(",")) {
			if (call.isEmpty()) continue;
			System.out.println("> " + call);
			play(activity, call);
			show(activity);
		}
	}

	private static void show(Activity activity)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			String shown = "dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage();
			for (int which = AlertDialog.BUTTON_NEUTRAL; which <= AlertDialog.BUTTON_POSITIVE; which++)
				if (dialog.getButton(which).getText().length() > 0) shown += " [" + dialog.getButton(which).getText() + "]";
			System.out.println(shown);
		}
		// getNextStartedActivity removes each intent it returns, so each started activity is
		// printed once.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("started: " + started.toUri(0));
			// A chooser intent carries the intent it offers in EXTRA_INTENT.
			Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
			if (shared != null) System.out.println("  sharing: " + shared.toUri(0));
		}
		System.out.println("finishing: " + activity.isFinishing());
	}
}
