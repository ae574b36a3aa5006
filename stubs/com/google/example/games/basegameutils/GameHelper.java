// Stand-in for the games sign-in helper (not served by any registry here). The sign-in service is
// not rebuilt: the sign-in screen is an Intent started for result, and RESULT_OK signs in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

public class GameHelper {
	public static final int CLIENT_GAMES = 1;
	public static final int RC_SIGN_IN = 9001;
	public static final String ACTION_SIGN_IN = "com.google.example.games.basegameutils.SIGN_IN";

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	public GamesClient mGamesClient = new GamesClient();

	private Activity mActivity;
	private GameHelperListener mListener;
	private boolean mSignedIn = false;
	private boolean mDebugLog = false;
	private String mDebugTag = "GameHelper";

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled, String tag) {
		mDebugLog = enabled;
		mDebugTag = tag;
	}

	/**
	 * clientsToUse and additionalScopes are ignored here; the real GameHelper builds its game
	 * clients from them.
	 */
	public void setup(GameHelperListener listener, int clientsToUse, String... additionalScopes) {
		mListener = listener;
	}

	public boolean isSignedIn() {
		return mSignedIn;
	}

	public void beginUserInitiatedSignIn(Context context) {
		debugLog("beginUserInitiatedSignIn");
		mActivity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
	}

	public void onStop() {
		debugLog("onStop: signing out");
		mSignedIn = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		mSignedIn = resultCode == Activity.RESULT_OK;
		debugLog("sign-in result " + resultCode);
		if (mSignedIn) {
			mListener.onSignInSucceeded();
		} else {
			mListener.onSignInFailed();
		}
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(mDebugTag, message);
		}
	}
}
