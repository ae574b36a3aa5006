// Stand-in for Appirater for Android (not served by any registry here): the plugin's calls only,
// with the rating rules kept in SharedPreferences.
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Appirater {
	public static final String PREFS_NAME = "appirater";
	public static final String PREF_FIRST_LAUNCH = "first_launch";
	public static final String PREF_LAUNCH_COUNT = "launch_count";
	public static final String PREF_EVENT_COUNT = "event_count";
	public static final String PREF_RATED = "rated";
	public static final String PREF_DECLINED = "declined";
	public static final String PREF_REMINDER_TIME = "reminder_time";

	private static final double MILLIS_PER_DAY = 24 * 60 * 60 * 1000.0;

	private static String appTitle = "";
	private static double daysUntilPrompt = 0;
	private static int launchesUntilPrompt = 0;
	private static int significantEventsUntilPrompt = 0;
	private static double daysBeforeReminding = 0;
	private static boolean testMode = false;

	public static void setAppTitle(String title) { appTitle = title; }
	public static void setDaysUntilPrompt(double days) { daysUntilPrompt = days; }
	public static void setLaunchesUntilPrompt(int launches) { launchesUntilPrompt = launches; }
	public static void setSignificantEventsUntilPrompt(int events) { significantEventsUntilPrompt = events; }
	public static void setDaysBeforeReminding(double days) { daysBeforeReminding = days; }
	public static void setTestMode(boolean mode) { testMode = mode; }

	public static void appLaunched(Context context) {
		SharedPreferences prefs = prefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		if (prefs.getLong(PREF_FIRST_LAUNCH, 0) == 0) {
			editor.putLong(PREF_FIRST_LAUNCH, System.currentTimeMillis());
		}
		editor.putInt(PREF_LAUNCH_COUNT, prefs.getInt(PREF_LAUNCH_COUNT, 0) + 1).commit();
		showPromptIfDue(context);
	}

	public static void significantEvent(Context context) {
		SharedPreferences prefs = prefs(context);
		prefs.edit().putInt(PREF_EVENT_COUNT, prefs.getInt(PREF_EVENT_COUNT, 0) + 1).commit();
		showPromptIfDue(context);
	}

	public static void rateApp(Context context) {
		prefs(context).edit().putBoolean(PREF_RATED, true).commit();
		context.startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("market://details?id=" + context.getPackageName())));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static double daysSince(long time) {
		return (System.currentTimeMillis() - time) / MILLIS_PER_DAY;
	}

	private static void showPromptIfDue(final Context context) {
		SharedPreferences prefs = prefs(context);
		long reminderTime = prefs.getLong(PREF_REMINDER_TIME, 0);
		boolean due = !prefs.getBoolean(PREF_RATED, false)
			&& !prefs.getBoolean(PREF_DECLINED, false)
			&& daysSince(prefs.getLong(PREF_FIRST_LAUNCH, System.currentTimeMillis())) >= daysUntilPrompt
			&& prefs.getInt(PREF_LAUNCH_COUNT, 0) >= launchesUntilPrompt
			&& prefs.getInt(PREF_EVENT_COUNT, 0) >= significantEventsUntilPrompt
			&& (reminderTime == 0 || daysSince(reminderTime) >= daysBeforeReminding);
		if (!testMode && !due) {
			return;
		}
		new AlertDialog.Builder(context)
			.setTitle(appTitle)
			.setMessage("If you enjoy " + appTitle + ", would you mind taking a moment to rate it?")
			.setPositiveButton("Rate " + appTitle, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					rateApp(context);
				}
			})
			.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs(context).edit().putLong(PREF_REMINDER_TIME, System.currentTimeMillis()).commit();
				}
			})
			.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs(context).edit().putBoolean(PREF_DECLINED, true).commit();
				}
			})
			.show();
	}
}
