/*
 * Static entry points that hand a Context to SdkCore to launch the lock screen, apply a state,
 * broadcast the current state, or enable or disable it.
 */
package com.aldenor.homebase.api;

import android.content.Context;

import com.aldenor.homebase.SdkCore;

/**
 * Every method forwards its context to SdkCore unchecked.
 */
public class HomeBaseAPI {

    public static void invokeLockScreen(Context context) {
        SdkCore.launchLockScreen(context);
    }

    public static void start(Context context) {
        // Delegates to the four-argument overload with null tag, null param and zero feedback.
        start(context, null, null, 0);
    }

    public static void start(Context context, String historyTag, String param, int feedback) {
        SdkCore.applyState(context, 0x1f);
    }

    public static void requestState(Context context) {
        SdkCore.broadcastCurrentState(context);
    }

    public static void enable(Context context) {
        SdkCore.enable(context);
    }

    public static void disable(Context context) {
        SdkCore.disable(context);
    }
}
