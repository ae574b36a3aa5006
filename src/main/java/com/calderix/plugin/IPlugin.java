/*
 * PluginManager calls onCreateApplication and then onCreate on each plugin, and CaldeRix forwards
 * onStart, onStop, onDestroy and onActivityResult. Methods the game calls by name are not on this
 * interface; they are public one-String methods that PluginManager.call finds.
 */
package com.calderix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface IPlugin {
	void onCreateApplication(Context applicationContext);
	void onCreate(Activity activity, Bundle savedInstanceState);
	void onResume();
	void onStart();
	void onPause();
	void onStop();
	void onDestroy();
	void onNewIntent(Intent intent);
	void setInstallReferrer(String referrer);
	void onActivityResult(Integer request, Integer result, Intent data);
	boolean consumeOnBackPressed();
	void onBackPressed();
}
