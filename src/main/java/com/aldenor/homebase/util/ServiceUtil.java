/*
 * Scans the running services for the shell's DataService by its fully qualified class name and
 * stops at the first match.
 */
package com.aldenor.homebase.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtil {

    /**
     * True when the shell's DataService is among the running services.
     */
    public static boolean isDataServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry; on newer Android versions getRunningServices
        // reports only the caller's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The match is on the exact class name string, so a DataService under any other name
            // or package is not found.
            if ("com.aldenor.lockScreen.service.DataService".equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
