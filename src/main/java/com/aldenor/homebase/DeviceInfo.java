/*
 * Fills an event message with device, app and SDK identity fields, which EventTracker adds to each
 * batch just before posting it. The values come from Build, the package, screen metrics,
 * HomeBaseIds, stored user ids and a country lookup.
 */
package com.aldenor.homebase;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.aldenor.homebase.data.events.EventMessage;
import com.aldenor.homebase.ui.display.ScreenMetrics;
import com.aldenor.homebase.util.AppInfo;
import com.aldenor.homebase.util.CountryUtil;
import com.aldenor.homebase.util.UserIds;

import java.util.Locale;

public class DeviceInfo {

    public static void populateDeviceInfo(Context context, EventMessage eventMessage) {
        eventMessage.put("osSDK", Build.VERSION.SDK_INT);
        // HomeBaseIds falls back from the stored preference to manifest meta-data and then to a
        // built-in default, so this key always gets a value.
        eventMessage.put("homeBaseId", HomeBaseIds.getHomeBaseId(context));
        eventMessage.put("packageName", context.getPackageName());
        eventMessage.put("appVersionCode", String.valueOf(AppInfo.getVersionCode(context)));
        // Written as width then height joined by x, e.g. 1080x1920.
        eventMessage.put("resolution", ScreenMetrics.getWidth(context) + "x" + ScreenMetrics.getHeight(context));
        eventMessage.put("sdkVersion", "3.10");
        eventMessage.put("osManufacturer", Build.MANUFACTURER);
        // The kk pattern gives the hour of day from 01 to 24, not 00 to 23.
        eventMessage.put("installDate", DateFormat.format("yyyy-MM-dd kk:mm:ss", AppInfo.getInstallTime(context)));
        eventMessage.put("userId", UserIds.getUserId(context));
        eventMessage.put("shellVersion", SdkCore.shellVersion);
        eventMessage.put("osModel", Build.MODEL);
        eventMessage.put("osRelease", Build.VERSION.RELEASE);
        eventMessage.put("publisherId", HomeBaseIds.getPublisherId(context));
        eventMessage.put("versionName", AppInfo.getVersionName(context));
        // Upper-cased with Locale.ROOT so the result does not depend on the device locale, e.g. a
        // Turkish locale would turn i into a dotted capital.
        eventMessage.put("country", CountryUtil.getCountryCode(context).toUpperCase(Locale.ROOT));
        eventMessage.put("simCountry", "");
    }
}
