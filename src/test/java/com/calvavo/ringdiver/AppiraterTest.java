/*
 * Drives the rating prompt through the plugin and reads and presets the Appirater counters
 * directly in its SharedPreferences, backdating first launch and reminder times by whole days.
 * Each test counts the dialogs shown so far and answers them through ShadowAlertDialog. The
 * thresholds come from the plugin's settings; the tests only show them. Three events prompt where
 * two don't, and a first launch two days back is not yet enough where three days is.
 */
package com.calvavo.ringdiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.calderix.plugin.PluginManager;
import com.sbstrm.appirater.Appirater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppiraterTest {
	/**
	 * One day in milliseconds, used to move the stored first-launch and reminder times back by
	 * whole days.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * This is the same preferences file the Appirater code opens, so the tests see and change its
	 * real counters.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
		.getSharedPreferences(Appirater.PREFS_NAME, Context.MODE_PRIVATE);

	private void significantEvent() {
		PluginManager.call("AppiraterPlugin", "userDidSignificantEvent", "{}");
	}

	/**
	 * This is a running total of every dialog shown in the test, so the asserts compare against
	 * counts that only grow.
	 */
	private static int promptsShown() {
		return ShadowDialog.getShownDialogs().size();
	}

	private static void answerPrompt(int button) {
		// The click runs the button's listener; idling the main looper then runs the work it
		// queued.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promptComesAfterLaunchesEventsAndDaysAndRatesTheApp() {
		ActivityController<ringdiverActivity> controller = Robolectric.buildActivity(ringdiverActivity.class).setup();
		// Setup has already counted launch 1 (the loop counts on from 2), and this moves that
		// first launch three days back.
		prefs.edit().putLong(Appirater.PREF_FIRST_LAUNCH, System.currentTimeMillis() - 3 * DAY).commit();
		for (int launch = 2; launch <= 5; launch++) {
			// Each cycle through pause, stop, start and resume is counted as a further launch, 2
			// to 5, giving five in all.
			controller.pause().stop().start().resume();
		}
		significantEvent();
		significantEvent();
		// Two events are still one short; the third event, below, brings the first prompt.
		assertEquals(0, promptsShown());

		significantEvent();
		assertEquals(1, promptsShown());
		assertEquals("Ring Diver", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		answerPrompt(AlertDialog.BUTTON_POSITIVE);
		// The positive button rates the app, which opens this package's page through a market:
		// link.
		assertEquals("market://details?id=com.calvavo.ringdiver",
			shadowOf(controller.get()).getNextStartedActivity().getDataString());
		// Once the app is rated, no further event shows the prompt again.
		significantEvent();
		assertEquals(1, promptsShown());
	}

	@Test
	public void noThanksEndsThePromptAndRemindLaterWaitsItsDays() {
		// Four stored launches plus the one at setup and three events are already met, but two
		// days since first launch are not, so launching shows nothing.
		prefs.edit().putLong(Appirater.PREF_FIRST_LAUNCH, System.currentTimeMillis() - 2 * DAY)
			.putInt(Appirater.PREF_LAUNCH_COUNT, 4).putInt(Appirater.PREF_EVENT_COUNT, 3).commit();
		Robolectric.buildActivity(ringdiverActivity.class).setup();
		assertEquals(0, promptsShown());

		// With first launch three days back, the next event meets every threshold and prompts.
		prefs.edit().putLong(Appirater.PREF_FIRST_LAUNCH, System.currentTimeMillis() - 3 * DAY).commit();
		significantEvent();
		assertEquals(1, promptsShown());
		// "Remind me later" stores the current time as the reminder time, which holds back the
		// next event's prompt.
		answerPrompt(AlertDialog.BUTTON_NEUTRAL);
		significantEvent();
		assertEquals(1, promptsShown());

		// A reminder two days old is old enough, so the prompt comes back.
		prefs.edit().putLong(Appirater.PREF_REMINDER_TIME, System.currentTimeMillis() - 2 * DAY).commit();
		significantEvent();
		assertEquals(2, promptsShown());
		answerPrompt(AlertDialog.BUTTON_NEGATIVE);

		// Even nine days after the reminder, a declined prompt never shows again.
		prefs.edit().putLong(Appirater.PREF_REMINDER_TIME, System.currentTimeMillis() - 9 * DAY).commit();
		significantEvent();
		assertTrue(prefs.getBoolean(Appirater.PREF_DECLINED, false));
		assertEquals(2, promptsShown());
	}
}
