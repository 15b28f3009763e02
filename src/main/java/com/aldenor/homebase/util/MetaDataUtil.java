/*
 * Reads one integer from the app's manifest meta-data through the package manager, falling back to
 * 0 whenever it cannot be read.
 */
package com.aldenor.homebase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {

    /**
     * An integer from the application's meta-data, 0 when absent.
     */
    public static int getIntMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a key that is missing or holds another type, so every
            // miss gives the same 0.
            return info.metaData == null ? 0 : info.metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup's checked exception maps to the same 0 as an absent key, so callers
            // cannot tell the two apart.
            return 0;
        }
    }
}
