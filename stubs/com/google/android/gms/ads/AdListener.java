// Stand-in for Google Play services' ad listener (not served by any registry here).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdLeftApplication() {}
	public void onAdLoaded() {}
	public void onAdOpened() {}
}
