/*
 * Tells whether the app may draw over other apps, and checks the runtime grant only on API 23 and
 * later.
 */
package com.aldenor.homebase.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class OverlayUtil {

    public static boolean canDrawOverlays(Context context) {
        // Before API 23 the manifest permission alone allows overlays.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
