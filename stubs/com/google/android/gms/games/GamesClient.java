// Stand-in for Google Play games' client (not served by any registry here). The game's server is
// not rebuilt: each leaderboard's best score is kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class GamesClient {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
	public static final String EXTRA_BEST_SCORE = "bestScore";

	private final Map<String, Long> _bestScores = new HashMap<String, Long>();

	public void submitScore(String leaderboardId, long score) {
		Long best = _bestScores.get(leaderboardId);
		// Only a higher score replaces the kept best, and nothing is sent anywhere; the real
		// client submits every score to the games service.
		if (best == null || score > best) {
			_bestScores.put(leaderboardId, score);
		}
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		if (_bestScores.containsKey(leaderboardId)) {
			intent.putExtra(EXTRA_BEST_SCORE, _bestScores.get(leaderboardId).longValue());
		}
		return intent;
	}
}
