/*
 * String access to private SharedPreferences files: getString returns an empty string for a
 * missing key, and putString writes synchronously.
 */
package com.lanrofen.core.util;

import android.content.Context;

public final class PrefsUtil {

	private PrefsUtil() {
	}

	public static void init(Context context) {
		// Only opens, and so loads, the file; the returned preferences are discarded.
		context.getSharedPreferences("prefs.data", Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context context, String file, String key, String value) {
		// commit writes to disk before it returns, so a caller on the UI thread waits for the
		// write.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
