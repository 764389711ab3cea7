package mad.inetstudio.ExitDial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The exit wall: on leaving, offers the offer wall at the address handed in, or lets the player
 * leave the game.
 */
public class JiFenExit
{
	/**
	 * The activity whose dialog this builds, and which the two buttons start from or finish.
	 */
	private final Activity activity;
	private final String   url;
	private AlertDialog    dialog;

	public JiFenExit(Activity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}

	/** Prepares the wall's dialog for the activity; showMore() shows it. */
	public void addJFQ()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("More Free Games");
		builder.setMessage("Before you go, try more free games!");

		builder.setPositiveButton("More Games", new DialogInterface.OnClickListener(){
		 public void onClick(DialogInterface dialog, int whichButton){
			 // The activity keeps running, so the wall opens on top of the game.
			 activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		 }
		});

		builder.setNegativeButton("Exit", new DialogInterface.OnClickListener(){
		 public void onClick(DialogInterface dialog, int whichButton){
			 activity.finish();
		 }
		});

		dialog = builder.create();
	}

	public void showMore()
	{
		// Needs addJFQ() first; until then dialog is null and this throws NullPointerException.
		dialog.show();
	}
}
