// Stand-in for Google Play services' interstitial ad (not served by any registry here). The ad
// service is not rebuilt: a load with an ad unit id succeeds, one without fails, and a shown ad
// is dismissed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class InterstitialAd {
	private static final int ERROR_CODE_INVALID_REQUEST = 1;

	private String _adUnitId;
	private AdListener _adListener;
	private boolean _loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		_adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		_adListener = adListener;
	}

	/**
	 * Here the listener callback runs inside loadAd itself, whereas the real InterstitialAd
	 * reports the outcome later, asynchronously.
	 */
	public void loadAd(AdRequest request) {
		if (TextUtils.isEmpty(_adUnitId)) {
			Log.w("Ads", "Failed to load ad: no ad unit id");
			_adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
		} else {
			Log.i("Ads", "Ad loaded for " + _adUnitId);
			_loaded = true;
			_adListener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return _loaded;
	}

	public void show() {
		if (_loaded) {
			_adListener.onAdOpened();
			_loaded = false;
			_adListener.onAdClosed();
		}
	}
}
