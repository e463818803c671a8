/*
 * Keeps the rating prompt's state in the "apprater" SharedPreferences. app_launched, called once
 * per launch, updates the launch count and the first-launch time and decides whether to show the
 * dialog. The dialog's listener writes the answer, which later app_launched calls read. Which pair
 * of thresholds applies depends on whether "Remind me later" was chosen before.
 */
package com.calralix.oilfieldAbbreviations.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calralix.oilfieldAbbreviations.R;

/**
 * Counts the app's launches and the days since the first one, and once both reach their
 * thresholds asks the user to rate the app. "Remind me later" starts counting again from then with
 * the remind-later thresholds; "Rate now" and "No, thanks" end the asking for good.
 */
public class AppRater {
	private static final String PREFS_NAME = "apprater";
	private static final String PREF_DONT_SHOW_AGAIN = "dont_show_again";
	private static final String PREF_REMIND_LATER = "remind_later";
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_FIRST_LAUNCH = "first_launch";
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

	private static final Market market = new GooglePlayMarket();
	/**
	 * Process-wide and false until setDontRemindButtonVisible(true) is called, so by default the
	 * dialog has no "No, thanks" button.
	 */
	private static boolean dontRemindButtonVisible;

	public static void setDontRemindButtonVisible(boolean visible) {
		dontRemindButtonVisible = visible;
	}

	public static void app_launched(Context context, int daysUntilPrompt, int launchesUntilPrompt,
			int daysUntilPromptForRemindLater, int launchesUntilPromptForRemindLater) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
			return;
		}

		// The count is raised and stored before the check, so the launch that shows the prompt
		// counts itself; a stored first launch of 0 means none yet and is replaced by now.
		long launchCount = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
		long firstLaunch = prefs.getLong(PREF_FIRST_LAUNCH, 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		prefs.edit().putLong(PREF_LAUNCH_COUNT, launchCount).putLong(PREF_FIRST_LAUNCH, firstLaunch).apply();

		boolean remindLater = prefs.getBoolean(PREF_REMIND_LATER, false);
		int days = remindLater ? daysUntilPromptForRemindLater : daysUntilPrompt;
		int launches = remindLater ? launchesUntilPromptForRemindLater : launchesUntilPrompt;
		// days * DAY_MILLIS is computed in long. With 5 launches and 3 days, launches 1 to 4 never
		// prompt, and launch 5 prompts if it comes at least 3 days after the first. Dismissing the
		// dialog without a button writes nothing, so the next launch prompts again.
		if (launchCount >= launches && System.currentTimeMillis() >= firstLaunch + days * DAY_MILLIS) {
			showRateDialog(context, prefs);
		}
	}

	public static void rateNow(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, market.getMarketURI(context)));
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		String appName = ApplicationRatingInfo.createApplicationInfo(context).getApplicationName();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = prefs.edit();
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						rateNow(context);
						editor.putBoolean(PREF_DONT_SHOW_AGAIN, true);
						break;
					case DialogInterface.BUTTON_NEUTRAL:
						// Starting over from 0 launches and the current time, with remind_later
						// set, makes the next prompt wait for the remind-later thresholds, counted
						// from this moment.
						editor.putBoolean(PREF_REMIND_LATER, true).putLong(PREF_LAUNCH_COUNT, 0)
								.putLong(PREF_FIRST_LAUNCH, System.currentTimeMillis());
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						editor.putBoolean(PREF_DONT_SHOW_AGAIN, true);
						break;
				}
				editor.apply();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.rate_title, appName))
				.setMessage(context.getString(R.string.rate_message, appName))
				.setPositiveButton(R.string.rate_now, listener)
				.setNeutralButton(R.string.rate_later, listener);
		if (dontRemindButtonVisible) {
			builder.setNegativeButton(R.string.rate_never, listener);
		}
		builder.show();
	}
}
