package com.lanrofen.api;

import android.content.Context;

import com.lanrofen.core.log.AppLog;
import com.lanrofen.core.util.Asserts;
import com.lanrofen.core.util.ConfigValidator;
import com.lanrofen.core.util.Utils;

/**
 * Static entry points only. The private constructor prevents instances.
 */
public final class AppwizSDK {

	private final static String TAG = AppwizSDK.class.getSimpleName();

	private static Object instanceLock = new Object();

	private AppwizSDK() {
		super();
	}

	public static void init(Context context) {
		try {
			AppLog.info(TAG, "======== Appwiz initialization start ===== ");
			// With an invalid config, init logs and returns without creating the core.
			if (!ConfigValidator.isValid(context)) {
				AppLog.error(TAG, "+++++ FATAL ERROR +++++", null);
			} else {
				// The lock makes the check and creation of AppwizCore one atomic step across
				// threads. A repeated init only logs.
				synchronized (instanceLock) {
					if (!AppwizCore.isInitialized()) {
						try {
							AppwizCore core = new AppwizCore(context);
							core.start();
						} catch (Exception e) {
							AppLog.error(TAG, "+++++ FATAL ERROR +++++" + e.getMessage(), null);
						}
					} else {
						AppLog.error(TAG, "!!! You are trying to create Multiple instance of AppwizSDK !!!");
					}
				}
			}
		} catch (Exception e) {
			AppLog.error(TAG, "On Appwiz initialization", null);
		}

	}

	public static void startAppWall(Context context) {
		Asserts.notNull(context, "Context");
		// When offline, nothing is shown and the caller is not told beyond the log.
		if (!Utils.isOnline(context)) {
			AppLog.error(TAG, "Internet connection unavailable", null);
		} else {
			try {
				AppwizCore.showAppWall(context);
			} catch (Exception e) {
				AppLog.error(TAG, "On startAdsWall()", e);
			}
		}
	}

	public static void startPremiumAd(Context context) {
		Asserts.notNull(context, "Context");
		if (!Utils.isOnline(context)) {
			AppLog.error(TAG, "Internet connection unavailable", null);
		} else {
			try {
				AppwizCore.showPremiumAd(context);
			} catch (Exception e) {
				AppLog.error(TAG, "On startPremiumAd", e);
			}
		}
	}

	public static void startExitAds(Context context) {
		Asserts.notNull(context, "Context");

		if (!Utils.isOnline(context)) {
			AppLog.error(TAG, "Internet connection unavailable", null);
		} else {
			try {
				AppwizCore.showExitAds(context);
			} catch (Exception e) {
				AppLog.error(TAG, "On startPremiumAd", e);
			}
		}
	}

}
