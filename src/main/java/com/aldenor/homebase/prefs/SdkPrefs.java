/*
 * Keeps the SDK's boolean flags and stored IDs in the homebase_sdk SharedPreferences file. Each
 * getter has its own default: enabled and firstRun default to true, all other flags to false, and
 * the IDs to null. Writes use apply, so they reach disk asynchronously. clearAll removes every
 * key, while clearState removes only the enabled flag and the two EULA flags.
 */
package com.aldenor.homebase.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in one SharedPreferences file.
 */
public class SdkPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("homebase_sdk", Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void set(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isEnabled(Context context) {
        // A missing key reads as enabled.
        return get(context, "enabled", true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        set(context, "enabled", enabled);
    }

    public static boolean isEulaAnswered(Context context) {
        return get(context, "eulaAnswered", false);
    }

    public static boolean isEulaAccepted(Context context) {
        return get(context, "eulaAccepted", false);
    }

    public static void setEulaAccepted(Context context, boolean accepted) {
        // Both keys are written in one edit, so the EULA is never recorded as accepted without
        // also being answered.
        prefs(context).edit().putBoolean("eulaAccepted", accepted).putBoolean("eulaAnswered", true).apply();
    }

    public static boolean isFirstRun(Context context) {
        return get(context, "firstRun", true);
    }

    public static void markFirstRunDone(Context context) {
        set(context, "firstRun", false);
    }

    public static boolean isOverlayEnabled(Context context) {
        return get(context, "overlayEnabled", false);
    }

    public static void setOverlayEnabled(Context context, boolean enabled) {
        set(context, "overlayEnabled", enabled);
    }

    public static boolean isLockScreenSuppressed(Context context) {
        return get(context, "lockScreenSuppressed", false);
    }

    public static boolean isLockScreenSet(Context context) {
        return get(context, "lockScreenSet", false);
    }

    public static String getStoredPublisherId(Context context) {
        // Returns null, not an empty string, when no ID is stored.
        return prefs(context).getString("publisherId", null);
    }

    public static String getStoredHomeBaseId(Context context) {
        return prefs(context).getString("homeBaseId", null);
    }

    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Removes the keys that SdkCore.getSdkState reads.
     */
    public static void clearState(Context context) {
        // After this call, isEnabled reads true again and both EULA checks read false.
        prefs(context).edit().remove("enabled").remove("eulaAnswered").remove("eulaAccepted").apply();
    }
}
