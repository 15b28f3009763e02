/*
 * Every method goes through log, which writes at the given priority and, when a throwable is
 * given, adds its stack trace text after a newline.
 */
package com.lanrofen.core.log;

import android.util.Log;

public final class AppLog {

	private AppLog() {
	}

	static void log(int priority, String tag, String msg, Throwable t) {
		Log.println(priority, tag, msg + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
	}

	public static void info(String tag, String msg) {
		log(Log.INFO, tag, msg, null);
	}

	public static void debug(String tag, String msg) {
		log(Log.DEBUG, tag, msg, null);
	}

	public static void verbose(String tag, String msg) {
		log(Log.VERBOSE, tag, msg, null);
	}

	public static void warn(String tag, String msg, Throwable t) {
		log(Log.WARN, tag, msg, t);
	}

	public static void error(String tag, String msg) {
		log(Log.ERROR, tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable t) {
		log(Log.ERROR, tag, msg, t);
	}

	/** Logs the calling method. */
	public static void trace() {
		// Index 0 is the frame of trace itself, so index 1 is its caller: a call from start logs
		// its class name as the tag and start as the message.
		StackTraceElement e = new Throwable().getStackTrace()[1];
		log(Log.VERBOSE, e.getClassName(), e.getMethodName(), null);
	}
}
