/*
 * Drives the ad plugin through PluginManager.call and counts the "Ads" log lines that
 * InterstitialAd writes for each load. The first test shows two interstitials from a configured ad
 * unit. The second removes the publisher id from the manifest metadata. It then checks that a show
 * answers adClosed at once and that a failed load is tried again each 2000 ms of main-looper time.
 */
package com.calvavo.ringdiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calderix.EventQueue;
import com.calderix.plugin.PluginManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
	@Test
	public void showInterstitialShowsTheLoadedAdAndLoadsTheNext() {
		Robolectric.buildActivity(ringdiverActivity.class).setup();
		// Drops the events pushed during launch, so the assert below sees only those from the two
		// shows.
		EventQueue.popEvents();

		PluginManager.call("AdMobPlugin", "showInterstitial", "{}");
		PluginManager.call("AdMobPlugin", "showInterstitial", "{}");

		assertEquals(Collections.emptyList(), EventQueue.popEvents());
		// There are three loads: the one at launch and one after each of the two shows.
		assertEquals(3, ShadowLog.getLogsForTag("Ads").size());
		// Index 2 is the last line, the load that follows the second show.
		assertEquals("Ad loaded for ca-app-pub-0000000000000000/0000000000", ShadowLog.getLogsForTag("Ads").get(2).msg);
	}

	@Test
	public void withoutAnAdUnitIdTheGameGetsAdClosedAndTheLoadIsRetried() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
			.getInternalMutablePackageInfo("com.calvavo.ringdiver").applicationInfo.metaData.remove("ADMOB_PUBLISHER_ID");
		Robolectric.buildActivity(ringdiverActivity.class).setup();
		EventQueue.popEvents();

		PluginManager.call("AdMobPlugin", "showInterstitial", "{}");
		assertEquals(Arrays.asList("{\"name\":\"adClosed\"}"), EventQueue.popEvents());

		// This is the baseline of failed-load lines; each 2000 ms of idle time then adds exactly
		// one, as the two asserts below check.
		int failedLoads = ShadowLog.getLogsForTag("Ads").size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(failedLoads + 1, ShadowLog.getLogsForTag("Ads").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(failedLoads + 2, ShadowLog.getLogsForTag("Ads").size());
	}
}
