/*
 * Reads the display's width and height in pixels from the context's resources on every call.
 */
package com.aldenor.homebase.ui.display;

import android.content.Context;

/**
 * The display's size in pixels.
 */
public class ScreenMetrics {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
