/*
 * Both methods hold the class lock, so each event goes to exactly one popEvents and none is lost.
 * pushEvent serializes an event with Gson and appends it; popEvents hands over the whole list.
 */
package com.calderix;

import com.calderix.event.Event;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Events from the plugins to the game, as JSON strings; the engine's frame loop pops them.
 */
public class EventQueue {
	private static final Gson gson = new Gson();
	private static List<String> _events = new ArrayList<String>();

	public static synchronized void pushEvent(Event event) {
		_events.add(gson.toJson(event));
	}

	public static synchronized List<String> popEvents() {
		List<String> events = _events;
		// The list is swapped rather than cleared, so later pushes never change the list just
		// returned.
		_events = new ArrayList<String>();
		return events;
	}
}
