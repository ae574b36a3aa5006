/*
 * Joins its arguments with single spaces into one info line under the tag "calderix". A Throwable
 * is written as its full stack trace and null as "null".
 */
package com.calderix;

import android.util.Log;

public class logger {
	public static void log(Object... parts) {
		StringBuilder message = new StringBuilder();
		for (Object part : parts) {
			if (message.length() > 0) {
				message.append(' ');
			}
			message.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
		}
		Log.i("calderix", message.toString());
	}
}
