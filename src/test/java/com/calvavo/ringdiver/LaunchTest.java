/*
 * Launches the game once with an accelerometer present and checks two things. The content holds
 * one view, and each of the four plugins got the activity and answers a call. A preloaded ad that
 * stays open, the market page, the sign-in screen and one sensor listener show this, and the
 * listener is gone after destroy.
 */
package com.calvavo.ringdiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import com.calderix.EventQueue;
import com.calderix.plugin.PluginManager;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/** Also the game's start: run with -Drobolectric.logging=stdout to see the plugins' log. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchShowsTheGameAndHandsEachPluginTheActivity() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the activity is built, so the plugins see it from
		// launch on.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<ringdiverActivity> controller = Robolectric.buildActivity(ringdiverActivity.class).setup();
		ringdiverActivity activity = controller.get();
		// Launch events are dropped, so the size check below counts only what the show pushes.
		EventQueue.popEvents();

		// There is exactly one child in the content frame: the game's single view.
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

		// An ad was preloaded at create, so showing it does not close at once.
		PluginManager.call("AdMobPlugin", "showInterstitial", "{}");
		assertEquals(0, EventQueue.popEvents().size());

		PluginManager.call("AppiraterPlugin", "rateApp", "{}");
		// rateApp opens the market page at once, with no prompt before it.
		assertEquals("market://details?id=com.calvavo.ringdiver", shadowOf(activity).getNextStartedActivity().getDataString());

		PluginManager.call("LeaderboardPlugin", "pushHighscore", "{\"highScore\":10}");
		// No player is signed in yet, so pushing a score first starts the sign-in screen.
		assertEquals(GameHelper.ACTION_SIGN_IN, shadowOf(activity).getNextStartedActivity().getAction());

		PluginManager.call("YawmeterPlugin", "startEvents", "{}");
		// startEvents registers exactly one listener with the sensor manager.
		assertEquals(1, shadowOf(sensors).getListeners().size());
		controller.pause().stop().destroy();
		// After the activity goes through destroy, no listener is left registered.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
