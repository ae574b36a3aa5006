/*
 * Submits a high score to a Google Play Games leaderboard and can open the leaderboard screen,
 * signing the player in first when needed. onCreate reads the leaderboard ID from manifest
 * meta-data, and onStart binds a new GameHelper to the activity with this class as listener.
 * showLeaderboard and pushHighscore parse the score and call sendHighscore. When the player is not
 * signed in, sendHighscore stores whether to show the board and starts sign-in. onSignInSucceeded
 * then resends with that flag, and onSignInFailed reports failure and, if the board was wanted,
 * emits leaderboardClosed.
 */
package com.calderix.plugin.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.example.games.basegameutils.GameHelper;
import com.calderix.EventQueue;
import com.calderix.event.Event;
import com.calderix.logger;
import com.calderix.plugin.IPlugin;

import org.json.JSONObject;

public class LeaderboardPlugin implements IPlugin, GameHelper.GameHelperListener {

	Activity _activity; 
	Context _context; 
	/**
	 * Holds the last successfully parsed score, so a failed parse resubmits the previous value, or
	 * 0.
	 */
	Long _highScore = 0L;
	/**
	 * Written only when a send has to wait for sign-in, and read by both sign-in callbacks.
	 */
	boolean _showLeaderboard = false;
	/**
	 * Stays null unless meta-data holds LEADERBOARD_ID, and sendHighscore does nothing but log
	 * while it is null.
	 */
	String _leaderboardId = null;

    protected String mDebugTag = "GameHelper";
    protected boolean mDebugLog = true;

    protected GameHelper mHelper = new GameHelper(_activity);

	public void onCreateApplication(Context applicationContext) {
		_context = applicationContext;
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		_activity = activity;

		PackageManager pman = activity.getPackageManager();

		// Load the Leaderboard ID from the application meta data
		try {
			ApplicationInfo info = pman.getApplicationInfo(
				activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = info.metaData;

			if (aBundle != null) {
				_leaderboardId = aBundle.get("LEADERBOARD_ID").toString();
			}
		} catch (Exception e) {
			logger.log("{leaderboard} Exception while loading manifest keys:", e);
		}
	}
	public void onResume() {}

	public void onStart() {
		logger.log("{leaderboard} onStart called");

		// A new helper is made on every start, and onStop and onActivityResult forward to
		// whichever helper is current.
		mHelper = new GameHelper(_activity);
		mHelper.enableDebugLog(mDebugLog, mDebugTag);
        mHelper.setup(this, GameHelper.CLIENT_GAMES, null);
	}
	
	public void onPause() {}

	@Override
	public void onSignInFailed() {
		logger.log("{leaderboard} onSignInFailed");
		EventQueue.pushEvent(new PlayerLoginResult(false));
		if (_showLeaderboard) {
			EventQueue.pushEvent(new LeaderboardClosedEvent());
		}
	}

	@Override
	public void onSignInSucceeded() {
		logger.log("{leaderboard} onSignInSucceeded");
		EventQueue.pushEvent(new PlayerLoginResult(true));
		sendHighscore(_showLeaderboard);
	}

	public void onStop() {
		mHelper.onStop();
	}

	public void onDestroy() {}
	public void onNewIntent(Intent intent) {}
	public void setInstallReferrer(String referrer) {}
	/**
	 * Forwards every activity result to the helper, including results from the leaderboard screen
	 * started with request code 1.
	 */
	public void onActivityResult(Integer request, Integer result, Intent data) {
        mHelper.onActivityResult(request, result, data);
    }

	public boolean consumeOnBackPressed() { return true; }
	public void onBackPressed() { }

	private void parseHighscore(String json) {
		try {
			JSONObject data = new JSONObject(json);
			// For example, {"highScore": 1200} sets 1200, while a missing key or bad JSON logs the
			// input and leaves the old score.
			_highScore = data.getLong("highScore");
		} catch (Exception e) {
			logger.log("{leaderboard} Error reading json:", json);
		}
	}

	public class PlayerLoginResult extends Event {
		boolean success;
		public PlayerLoginResult(boolean success) {
			super("playerLoginResult");
			this.success = success;
		}
	}

	public class LeaderboardClosedEvent extends Event {
		public LeaderboardClosedEvent() {
			super("leaderboardClosed");
		}
	}

	public void showLeaderboard(String jsonData) {
		logger.log("{leaderboard} showLeaderboard called in LeaderboardPlugin");
		parseHighscore(jsonData);
		sendHighscore(true);
	}

	public void pushHighscore(String jsonData) {
		logger.log("{leaderboard} pushHighscore called in LeaderboardPlugin");
		parseHighscore(jsonData);
		sendHighscore(false);
	}
	
	private void sendHighscore(boolean showLeaderboard) {
		if (_leaderboardId == null) {
			logger.log("{leaderboard} [ERROR] setting android->leaderboardId not found in manifest.json");
		} else {
			if (!mHelper.isSignedIn()) {
				logger.log("{leaderboard} not signed in");
				// Remember the request so it can be completed after sign-in
				_showLeaderboard = showLeaderboard;
				// Sign-in uses the application context saved in onCreateApplication.
				mHelper.beginUserInitiatedSignIn(_context);
			} else {
				try {
					logger.log("{leaderboard} Sending highscore");
					// The score is submitted before the board is opened, so the screen can include
					// it.
					mHelper.mGamesClient.submitScore(_leaderboardId, _highScore);

					if (showLeaderboard) {
						logger.log("{leaderboard} getLeaderboardIntent");
						_activity.startActivityForResult(
							mHelper.mGamesClient.getLeaderboardIntent(_leaderboardId), 1);
					}
				} catch (Exception e) {
					// Any failure is only logged, and no event is pushed.
					logger.log("{leaderboard} sendHighscore exception:");
					logger.log(e);
				}
			}
		}
	}
}
