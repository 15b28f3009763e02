/*
 * Stores string values in the homebase_storage SharedPreferences file, reading a missing key as an
 * empty string.
 */
package com.aldenor.homebase.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A string store in its own SharedPreferences file.
 */
public class Storage {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("homebase_storage", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // Committed at once: reportUncaught exits the process right after saving.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        // Removal uses apply, so unlike putString it is written to disk asynchronously.
        prefs(context).edit().remove(key).apply();
    }
}
