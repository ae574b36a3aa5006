/*
 * In the tests' JSON, name comes after the subclass's own fields, as in
 * {"yaw":2,"name":"yawmeterEvent"}.
 */
package com.calderix.event;

/**
 * An answer to the game; EventQueue serializes the subclass's fields together with name.
 */
public class Event {
	public String name;

	public Event(String name) {
		this.name = name;
	}
}
