package util;

import android.util.Log;

/**
 * Writes to the Android log at the level each name gives.
 */
public class Logger {
	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void verbose(String tag, String message) {
		Log.v(tag, message);
	}
}
