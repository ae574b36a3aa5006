/*
 * Turns the device's x-axis accelerometer reading into a yaw level from -5 to 5 and pushes a
 * "yawmeterEvent" to the EventQueue whenever that level changes. onCreateApplication must run
 * before onCreate, which uses the stored context to find the sensor. startEvents and stopEvents
 * then register and unregister the listener. onSensorChanged filters each sample into accelX,
 * buckets it, and compares the bucket with lastYaw so that repeated levels are not sent again.
 */
package com.calderix.plugin.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.calderix.EventQueue;
import com.calderix.event.Event;
import com.calderix.logger;
import com.calderix.plugin.IPlugin;

public class YawmeterPlugin implements IPlugin, SensorEventListener {
	private Context context;
	private Activity _activity;
	private SensorManager sensorManager;
	private Sensor accelerometerSensor;
	/**
	 * Guards against registering twice or unregistering when not registered.
	 */
	private boolean sensorsListening = false;
	private static final float kFilteringFactor = 0.8f;
	private static final float gravity = -9.81f;
	private double accelX = 0;
	private int currentYaw = 0;
	private int lastYaw = 0;

	private class YawmeterEvent extends Event {
		public int yaw;

		public YawmeterEvent(int _yaw) {
			super("yawmeterEvent");
			yaw = _yaw;
		}
	}
	public YawmeterPlugin() {
	}

	@Override
	public void onCreateApplication(Context applicationContext) {
		this.context = applicationContext;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		this._activity = activity;

		// Throws NullPointerException if onCreateApplication has not set context yet.
		sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void registerListeners() {
		if(!this.sensorsListening) {
			sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
			this.sensorsListening = true;
		}
	}

	public void unregisterListeners() {
		if(this.sensorsListening) {
			sensorManager.unregisterListener(this);
			this.sensorsListening = false;
		}
	}

	public void startEvents(String jsonString) {
		logger.log("{yawmeter} startEvents");
		this.registerListeners();
	}

	public void stopEvents(String jsonString) { 
		logger.log("{yawmeter} stopEvents");	
		this.unregisterListeners();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Low-pass filter of the x acceleration, normalized by gravity
			accelX = event.values[0] / gravity * kFilteringFactor + accelX * (1.0 - kFilteringFactor);

			// Reset so that readings inside the dead zone, where accelX is between -0.0556 and
			// 0.0556, give level 0.
			currentYaw = 0;

			if (accelX >= 0.0556) {
				if (accelX >= 0.2778) {
					currentYaw = 5;
				} else if (accelX >= 0.2222) {
					currentYaw = 4;
				} else if (accelX >= 0.1667) {
					currentYaw = 3;
				} else if (accelX >= 0.1111) {
					currentYaw = 2;
				} else {
					currentYaw = 1;
				}
			} else if (accelX <= -0.0556) {
				if (accelX <= -0.2778) {
					currentYaw = -5;
				} else if (accelX <= -0.2222) {
					currentYaw = -4;
				} else if (accelX <= -0.1667) {
					currentYaw = -3;
				} else if (accelX <= -0.1111) {
					currentYaw = -2;
				} else {
					currentYaw = -1;
				}
			}

			// lastYaw starts at 0, so no event is sent until the level first leaves 0.
			if (currentYaw != lastYaw) {
				lastYaw = currentYaw;

				EventQueue.pushEvent(new YawmeterEvent(currentYaw));
			}
		}
	}
	public void onStart(){}
	public void onStop(){}
	public void onResume(){}
	public void onPause(){}
	/**
	 * Stops sensor callbacks, so that no events are pushed after destruction.
	 */
	public void onDestroy(){
		this.unregisterListeners();
	}
	public void onNewIntent(Intent intent){}
	public void setInstallReferrer(String referrer){}
	public void onActivityResult(Integer request, Integer result, Intent data){}
	public boolean consumeOnBackPressed() { return true; }
	public void onBackPressed(){}
}
