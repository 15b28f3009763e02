/*
 * start reads the eula flag from prefs.data; when it is not "1" it registers a receiver for the
 * EULA_EVENT broadcast and opens EULAScreen. The receiver reports back through onAccepted or
 * onClosed, and both unregister it. Acceptance stores the flag and starts AnalyticsService, so
 * later start calls go straight to analytics. The static show methods open AdsScreen with a
 * mediatype extra.
 */
package com.lanrofen.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lanrofen.core.log.AppLog;
import com.lanrofen.core.util.PrefsUtil;

/**
 * Starts analytics once the EULA is accepted; opens the EULA screen until then.
 */
public class AppwizCore implements EulaResultListener {

	final static String TAG = AppwizCore.class.getSimpleName();

	/**
	 * Static and set by every constructor call and never reset, so it reports whether any instance
	 * was ever created in this process.
	 */
	private static boolean initialized = false;

	private final Context context;
	/**
	 * Set only on the EULA branch of start; onAccepted and onClosed unregister it, so they rely on
	 * start having registered it first.
	 */
	private EulaEventReceiver receiver = null;

	public AppwizCore(Context context) {
		this.context = context.getApplicationContext();
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public void start() {
		// PrefsUtil returns an empty string for a missing key, so a fresh install takes the EULA
		// branch.
		if ("1".equals(PrefsUtil.getString(context, "prefs.data", "eula"))) {
			startAnalytics();
		} else {
			receiver = new EulaEventReceiver();
			receiver.setListener(this);
			IntentFilter filter = new IntentFilter("android.intent.action.EULA_EVENT");
			// On API 33 and later the receiver is registered as not exported, so only broadcasts
			// from this app reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(receiver, filter);
			}
			Intent intent = new Intent(context, EULAScreen.class);
			// NEW_TASK is required because the stored application context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	private void startAnalytics() {
		Intent intent = new Intent(context, AnalyticsService.class);
		intent.setAction("com.lanrofen.common.logic.ACTION_SERVICE_START_ANALYTICS");
		context.startService(intent);
	}

	@Override
	public void onAccepted() {
		AppLog.info(TAG, "EULA accepted");
		// The flag is stored before analytics starts, so any later start skips the EULA even if
		// this one fails afterwards.
		PrefsUtil.putString(context, "prefs.data", "eula", "1");
		context.unregisterReceiver(receiver);
		startAnalytics();
	}

	@Override
	public void onClosed() {
		AppLog.info(TAG, "EULA closed");
		context.unregisterReceiver(receiver);
	}

	/**
	 * The mediatype extra is what AdsScreen receives: 1 from showAppWall, 2 from showPremiumAd and
	 * 3 from showExitAds.
	 */
	static void showAds(Context context, int mediatype) {
		Intent intent = new Intent(context, AdsScreen.class);
		intent.putExtra("mediatype", mediatype);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showAppWall(Context context) {
		showAds(context, 1);
	}

	public static void showPremiumAd(Context context) {
		showAds(context, 2);
	}

	public static void showExitAds(Context context) {
		showAds(context, 3);
	}
}
