/*
 * Checks the setup the code needs, the INTERNET permission and manifest entries for EULAScreen,
 * AdsScreen and AnalyticsService, and logs every problem instead of stopping at the first.
 */
package com.lanrofen.core.util;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lanrofen.api.AdsScreen;
import com.lanrofen.api.AnalyticsService;
import com.lanrofen.api.EULAScreen;
import com.lanrofen.core.log.AppLog;

public final class ConfigValidator {

	final static String TAG = ConfigValidator.class.getSimpleName();

	private ConfigValidator() {
	}

	public static boolean isValid(Context context) {
		boolean valid = true;
		// When no IPC call is in progress, checkCallingOrSelfPermission checks this app's own
		// grant.
		if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
			AppLog.error(TAG, "Permission missing: " + Manifest.permission.INTERNET);
			valid = false;
		}
		PackageManager pm = context.getPackageManager();
		for (Class<?> c : new Class<?>[] { EULAScreen.class, AdsScreen.class, AnalyticsService.class }) {
			try {
				ComponentName name = new ComponentName(context, c);
				// Services are looked up as services and everything else as an activity, since a
				// lookup of the wrong kind fails even for a declared component.
				if (Service.class.isAssignableFrom(c)) {
					// The returned info is not used; only whether the lookup throws matters.
					pm.getServiceInfo(name, 0);
				} else {
					pm.getActivityInfo(name, 0);
				}
			} catch (PackageManager.NameNotFoundException e) {
				AppLog.error(TAG, "Not declared in manifest: " + c.getName());
				valid = false;
			}
		}
		return valid;
	}
}
