/*
 * Configures the Appirater rating prompt from resources/manifest.json in the app assets, then
 * forwards launches, significant events and rate requests to it. onCreate reads the top-level
 * "title" and the "appirater" object and applies each setting. onStart reports every start as a
 * launch, and the two public methods pass the activity stored in onCreate, so they depend on
 * onCreate having run.
 */
package com.calderix.plugin.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sbstrm.appirater.Appirater;
import com.calderix.logger;
import com.calderix.plugin.IPlugin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class AppiraterPlugin implements IPlugin {
	Activity _activity;

	public void onCreateApplication(Context applicationContext) {
	}
	
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		_activity = activity;

		try {
			InputStream is  = _activity.getAssets().open("resources/manifest.json");
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	        String line = "";
	        String jsonString = "";
	        // Lines are joined without their newline characters, which JSON treats only as
	        // whitespace between tokens.
	        while ((line = reader.readLine()) != null) { 
	        	jsonString += line;
	        } 

			reader.close();
			JSONObject manifest = new JSONObject(jsonString);
			// A missing section, key or wrong type throws. The setters run in order, so the ones
			// before the failing key stay applied and the rest are skipped, with one log line.
			JSONObject appirater = manifest.getJSONObject("appirater");

			Appirater.setAppTitle(manifest.getString("title"));
			Appirater.setDaysUntilPrompt(appirater.getDouble("daysUntilPrompt"));
			Appirater.setLaunchesUntilPrompt(appirater.getInt("launchesUntilPrompt"));
			Appirater.setSignificantEventsUntilPrompt(appirater.getInt("significantEventsUntilPrompt"));
			Appirater.setDaysBeforeReminding(appirater.getDouble("daysBeforeReminding"));
			Appirater.setTestMode(appirater.getBoolean("testMode"));

		} catch (Exception e) {
			logger.log("{appirater}", "Unable to read all appirater settings from manifest.");
		}
	}

	public void userDidSignificantEvent(String jsonData) {
		logger.log("{appirater} userDidSignificantEvent");
		Appirater.significantEvent(_activity);
	}

	public void rateApp(String jsonData) {
		logger.log("{appirater} rateApp");
		Appirater.rateApp(_activity);
	}

	/**
	 * Called on each activity start, so Appirater counts starts rather than process launches.
	 */
	public void onStart() { 
		Appirater.appLaunched(_activity); 
	}
	public void onStop() {}
	public void onResume() {}
	public void onPause() {}
	public void onDestroy() {}
	public void onNewIntent(Intent intent) {}
	public void setInstallReferrer(String referrer) {}
	public void onActivityResult(Integer request, Integer result, Intent data) {}
	public boolean consumeOnBackPressed() { return true; }

	public void onBackPressed() { }
}
