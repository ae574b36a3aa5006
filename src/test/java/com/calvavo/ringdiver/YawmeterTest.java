/*
 * Before each test, an accelerometer is added and the activity launched. tilt then sends x
 * readings, with gravity on z, to the registered listeners and returns the events pushed. The
 * expected levels show that a negative x gives a positive yaw and small tilts fall in a dead zone.
 * A level also depends on earlier readings, and an event is pushed only when the level changes.
 */
package com.calvavo.ringdiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.calderix.EventQueue;
import com.calderix.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class YawmeterTest {
	private SensorManager sensors;
	private Sensor accelerometer;

	@Before
	public void launch() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Robolectric.buildActivity(ringdiverActivity.class).setup();
		// Launch events are dropped, so tilt returns only yaw events.
		EventQueue.popEvents();
	}

	/**
	 * Every reading goes to each registered listener in turn; the events come back in the order
	 * they were pushed.
	 */
	private List<String> tilt(float... xReadings) {
		for (float x : xReadings) {
			shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 9.81f}).build());
		}
		return EventQueue.popEvents();
	}

	private static List<String> yaws(int... levels) {
		List<String> events = new ArrayList<String>();
		for (int level : levels) {
			// yaw comes before name, in the order Gson writes the event's fields.
			events.add("{\"yaw\":" + level + ",\"name\":\"yawmeterEvent\"}");
		}
		return events;
	}

	@Test
	public void tiltEventsRunBetweenStartAndStop() {
		PluginManager.call("YawmeterPlugin", "startEvents", "{}");
		PluginManager.call("YawmeterPlugin", "startEvents", "{}");
		// A second startEvents adds no second listener.
		assertEquals(1, shadowOf(sensors).getListeners().size());

		// The same x of -2 gives level 2 and then 3, so a level is not set by one reading alone; a
		// full tilt the other way, 9.81, gives -5.
		assertEquals(yaws(2, 3, -5), tilt(-2f, -2f, 9.81f));

		PluginManager.call("YawmeterPlugin", "stopEvents", "{}");
		// After stopEvents, even a full tilt pushes nothing.
		assertEquals(yaws(), tilt(-9.81f));
	}

	@Test
	public void deadZoneAndRepeatedLevelsPushNothing() {
		PluginManager.call("YawmeterPlugin", "startEvents", "{}");

		// Readings of -0.5 stay inside the dead zone and push no event.
		assertEquals(yaws(), tilt(-0.5f, -0.5f, -0.5f));
		// Four readings give three events: the level after the second -9.81 repeats 5 and is not
		// pushed, and the two zeros step back through 3 to 0.
		assertEquals(yaws(5, 3, 0), tilt(-9.81f, -9.81f, 0f, 0f));
	}
}
