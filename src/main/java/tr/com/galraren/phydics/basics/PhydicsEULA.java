/*
 * Shows the licence dialog only while an acceptance flag is missing from the activity's default
 * shared preferences. OK stores the flag and Cancel finishes the activity, so the dialog ends
 * either in a stored acceptance or a finished activity.
 */
package tr.com.galraren.phydics.basics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PhydicsEULA {

	public static final String PREFERENCE_KEY_EULA_ACCEPTED = "PREFERENCE_KEY_EULA_ACCEPTED";

	private final Activity activity;

	public PhydicsEULA(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the licence until it is accepted. Accepting stores that in the default shared
	 * preferences; declining finishes the activity.
	 */
	public void show() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// A missing key reads as false, so a fresh install always reaches the dialog.
		if (prefs.getBoolean(PREFERENCE_KEY_EULA_ACCEPTED, false))
			return;
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.EULA)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// commit writes synchronously, so a show call made right after this
						// already sees the flag.
						prefs.edit().putBoolean(PREFERENCE_KEY_EULA_ACCEPTED, true).commit();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.show();
	}
}
