/*
 * Tests the leaderboard plugin against the GameHelper and GamesClient code. A call starts the
 * sign-in Intent, the test answers it through the activity's result, and then checks the events
 * pushed to the game and the next activity started. Together the tests show that a score or board
 * request waits for sign-in and is carried out after success. On cancel it is dropped with a
 * failure event. Without a leaderboard id in the manifest, only an error is logged.
 */
package com.calvavo.ringdiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calderix.EventQueue;
import com.calderix.plugin.PluginManager;
import com.google.android.gms.games.GamesClient;
import com.google.example.games.basegameutils.GameHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
	/**
	 * The event pushed after a successful sign-in, in the form EventQueue stores it.
	 */
	private static final String SIGNED_IN = "{\"success\":true,\"name\":\"playerLoginResult\"}";

	private ShadowActivity launch() {
		Activity activity = Robolectric.buildActivity(ringdiverActivity.class).setup().get();
		// Launch events are dropped, so each test sees only the events its own calls cause.
		EventQueue.popEvents();
		return shadowOf(activity);
	}

	/**
	 * receiveResult delivers the answer with the request code the Intent was started with, so
	 * GameHelper's RC_SIGN_IN check passes and its listener runs.
	 */
	private void answerSignIn(ShadowActivity activity, int resultCode) {
		Intent signIn = activity.getNextStartedActivity();
		assertEquals(GameHelper.ACTION_SIGN_IN, signIn.getAction());
		activity.receiveResult(signIn, resultCode, null);
	}

	@Test
	public void pushHighscoreSignsInAndSubmits() {
		ShadowActivity activity = launch();

		PluginManager.call("LeaderboardPlugin", "pushHighscore", "{\"highScore\":1200}");
		answerSignIn(activity, Activity.RESULT_OK);
		assertEquals(Arrays.asList(SIGNED_IN), EventQueue.popEvents());
		// Once signed in, the score is submitted without opening the board, so no other activity
		// starts.
		assertNull(activity.getNextStartedActivity());

		// Signed in now, the board opens at once; a payload without a score keeps 1200.
		PluginManager.call("LeaderboardPlugin", "showLeaderboard", "{}");
		// The best-score extra comes from the scores GamesClient keeps, here the 1200 submitted
		// before sign-in finished.
		assertEquals(1200L, activity.getNextStartedActivity().getLongExtra(GamesClient.EXTRA_BEST_SCORE, 0));
	}

	@Test
	public void showLeaderboardSignsInThenOpensTheBoard() {
		ShadowActivity activity = launch();

		PluginManager.call("LeaderboardPlugin", "showLeaderboard", "{\"highScore\":1500}");
		answerSignIn(activity, Activity.RESULT_OK);

		assertEquals(Arrays.asList(SIGNED_IN), EventQueue.popEvents());
		// The 1500 carried by the request is submitted before the board opens, so the board's best
		// score is 1500.
		ShadowActivity.IntentForResult board = activity.getNextStartedActivityForResult();
		assertEquals(1, board.requestCode);
		assertEquals("ringdiver-leaderboard", board.intent.getStringExtra(GamesClient.EXTRA_LEADERBOARD_ID));
		assertEquals(1500L, board.intent.getLongExtra(GamesClient.EXTRA_BEST_SCORE, 0));
	}

	@Test
	public void cancelledSignInTellsTheGameAndClosesAWaitingBoard() {
		ShadowActivity activity = launch();
		String failed = "{\"success\":false,\"name\":\"playerLoginResult\"}";

		PluginManager.call("LeaderboardPlugin", "showLeaderboard", "{\"highScore\":1500}");
		answerSignIn(activity, Activity.RESULT_CANCELED);
		// A cancelled sign-in first reports the failure and then closes the board the game was
		// waiting for.
		assertEquals(Arrays.asList(failed, "{\"name\":\"leaderboardClosed\"}"), EventQueue.popEvents());

		PluginManager.call("LeaderboardPlugin", "pushHighscore", "{\"highScore\":1500}");
		answerSignIn(activity, Activity.RESULT_CANCELED);
		// A score request has no board waiting, so only the failure is pushed and nothing more is
		// started.
		assertEquals(Arrays.asList(failed), EventQueue.popEvents());
		assertNull(activity.getNextStartedActivity());
	}

	@Test
	public void withoutALeaderboardIdNothingIsSent() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
			.getInternalMutablePackageInfo("com.calvavo.ringdiver").applicationInfo.metaData.remove("LEADERBOARD_ID");
		ShadowActivity activity = launch();

		PluginManager.call("LeaderboardPlugin", "showLeaderboard", "{\"highScore\":1500}");

		// Neither the sign-in screen nor any event follows; the last "calderix" line is the logged
		// error.
		assertNull(activity.getNextStartedActivity());
		assertEquals(0, EventQueue.popEvents().size());
		assertEquals("{leaderboard} [ERROR] setting android->leaderboardId not found in manifest.json",
			ShadowLog.getLogsForTag("calderix").get(ShadowLog.getLogsForTag("calderix").size() - 1).msg);
	}
}
