/*
 * Each lifecycle call runs the Activity's own handling first and then reaches the plugins through
 * PluginManager. onCreate builds and sets up all the plugins. onStart, onStop, onDestroy and
 * onActivityResult go to every plugin in list order; the other IPlugin callbacks are not passed on
 * from here. startGame swaps the whole content for one coloured view.
 */
package com.calderix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.calderix.plugin.PluginManager;

/**
 * The engine's Activity: it sets up the game's plugins and hands them its lifecycle.
 */
public class CaldeRix extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any forEach, because until then the plugin array is empty and the
		// later callbacks reach no plugin.
		PluginManager.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PluginManager.forEach(plugin -> plugin.onStart());
	}

	@Override
	protected void onStop() {
		super.onStop();
		PluginManager.forEach(plugin -> plugin.onStop());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PluginManager.forEach(plugin -> plugin.onDestroy());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The int codes are boxed to fit the Integer parameters of IPlugin.onActivityResult.
		PluginManager.forEach(plugin -> plugin.onActivityResult(requestCode, resultCode, data));
	}

	public void startGame() {
		// Placeholder for the engine's native renderer, which this project does not hold: a plain
		// view in one solid colour.
		View gameView = new View(this);
		gameView.setBackgroundColor(Color.rgb(0, 60, 110));
		setContentView(gameView);
	}
}
