package com.aldenor.homebase.api;

import android.content.Context;

import com.aldenor.a.e;

/**
 * Every method forwards its arguments to e unchecked.
 */
public class HomeBaseAPI {

    public static void invokeLockScreen(Context context) {
        e.e(context);
    }

    public static void start(Context context) {
        // Same as the full overload with null history tag, null param and zero feedback.
        start(context, null, null, 0);
    }

    public static void start(Context context, String historyTag, String param, int feedback) {
        e.a(context, 0x1f, historyTag, param, feedback);
    }

    public static void requestState(Context context) {
        e.d(context);
    }

    public static void enable(Context context) {
        e.b(context);
    }

    public static void disable(Context context) {
        e.c(context);
    }
}
