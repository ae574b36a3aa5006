/*
 * Shows full-screen interstitial ads from the Google Mobile Ads SDK, using an ad unit ID read from
 * the app's manifest meta-data. onCreate builds the interstitial and its listener, then starts the
 * first load. After that, the listener reloads whenever an ad closes and retries two seconds after
 * a failed load, so a loaded ad can be ready for the next call. showInterstitial runs on the UI
 * thread and either shows the loaded ad or pushes an adClosed event at once.
 */
package com.calderix.plugin.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calderix.EventQueue;
import com.calderix.event.Event;
import com.calderix.logger;
import com.calderix.plugin.IPlugin;

public class AdMobPlugin implements IPlugin {
	/**
	 * Both fields are set only in onCreate, and showInterstitial dereferences them, so onCreate
	 * must run first.
	 */
	private Activity _activity;
	private InterstitialAd _interstitial;

	public void onCreateApplication(Context applicationContext) {
	}
	
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		_activity = activity;
	    PackageManager pman = activity.getPackageManager();
	    // Any exception while reading meta-data is logged, and this initial value is then used as
	    // the ad unit ID.
	    String ADMOB_PUBLISHER_ID = "";

	    // Load the AdMob publisher ID from the application meta data
		try {
			ApplicationInfo info = pman.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = info.metaData;

			if (aBundle != null) {
				ADMOB_PUBLISHER_ID = aBundle.get("ADMOB_PUBLISHER_ID").toString();
			}
		} catch (Exception e) {
			logger.log("{admob} Exception while loading manifest keys:", e);
		}

		// Create the interstitial.
		_interstitial = new InterstitialAd(activity);
		_interstitial.setAdUnitId(ADMOB_PUBLISHER_ID);

		_interstitial.setAdListener(new AdListener() {
			// Handler() binds to the looper of the thread running onCreate, so the delayed retry
			// runs on that thread.
			private Handler _handler = new Handler();

			public void onAdClosed() {
				preLoadInterstitial();
			}

			// failCode is not inspected; every failure schedules the same retry 2000 ms later.
			public void onAdFailedToLoad(int failCode) {
				// Retry loading after a short delay
				_handler.postDelayed(new Runnable() {
					public void run() {
						preLoadInterstitial();
					}
				}, 2000);
			}

			public void onAdLeftApplication() {
			}

			public void onAdLoaded() {
			}

			public void onAdOpened() {
			}

		});
		preLoadInterstitial();
	}

	private void preLoadInterstitial() {
		// Guards calls made before onCreate has created the interstitial.
		if (_interstitial != null) {
			AdRequest adRequest = new AdRequest.Builder()
				.build();

			// Begin loading your interstitial.
			_interstitial.loadAd(adRequest);
		}
	}

	public void showInterstitial(String jsonData) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				// isLoaded is read on the UI thread, in the same Runnable that shows the ad.
				if (_interstitial.isLoaded()) {
					_interstitial.show();
				} else {
					// if interstitial not loaded, continue as normal
					EventQueue.pushEvent(new AdClosedEvent());
				}
			}
		});
	}

	public void onResume() {}
	public void onStart() {}
	public void onPause() {}
	public void onStop() {}
	public void onDestroy() {}
	public void onNewIntent(Intent intent) {}
	public void setInstallReferrer(String referrer) {}
	public void onActivityResult(Integer request, Integer result, Intent data) {}

	public boolean consumeOnBackPressed() { return true; }
	public void onBackPressed() { }

	/**
	 * Pushed to EventQueue under the name "adClosed" when no ad was loaded.
	 */
	public class AdClosedEvent extends Event {

		public AdClosedEvent() {
			super("adClosed");
		}
	}
}
