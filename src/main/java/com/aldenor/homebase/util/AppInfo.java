/*
 * Reads the host package's version code, version name and first install time. If the package
 * cannot be found, a blank PackageInfo is used instead, which gives version code 0, install time 0
 * and a null version name. The package is looked up again on every call.
 */
package com.aldenor.homebase.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The host app's package details; zero values when the package can't be read.
 */
public class AppInfo {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static long getInstallTime(Context context) {
        return packageInfo(context).firstInstallTime;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }
}
