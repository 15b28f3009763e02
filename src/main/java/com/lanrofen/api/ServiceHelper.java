/*
 * AnalyticsService calls these static steps: setting up and releasing DeviceInfo and TimeManager,
 * scheduling tasks, fetching config and installing the access point. Tasks go through TimeManager
 * in two calls, schedule then start, and only start posts them. The install steps read the
 * accesspoint state that InstallCommand.execute sets to pending, and completeInstall then marks it
 * installed.
 */
package com.lanrofen.api;

import android.content.Context;
import android.content.Intent;

import com.lanrofen.core.command.CommandFactory;
import com.lanrofen.core.command.InstallCommand;
import com.lanrofen.core.data.DeviceInfo;
import com.lanrofen.core.data.TimeManager;
import com.lanrofen.core.util.PrefsUtil;

import java.util.ArrayList;

/** AnalyticsService's steps. */
final class ServiceHelper {

	private ServiceHelper() {
	}

	/**
	 * Reuses the given DeviceInfo and builds a new one only when it is null.
	 */
	static DeviceInfo ensureDeviceInfo(AnalyticsService service, DeviceInfo deviceInfo) {
		return deviceInfo != null ? deviceInfo : new DeviceInfo(service);
	}

	static TimeManager createTimeManager(AnalyticsService service) {
		return new TimeManager(service);
	}

	static void releaseTimeManager(AnalyticsService service, TimeManager timeManager) {
		timeManager.release();
	}

	static void scheduleTask(AnalyticsService service, int id) {
		service.getTimeManager().schedule(id);
	}

	static void startTimers(AnalyticsService service) {
		service.getTimeManager().start();
	}

	/**
	 * Sends one request of type config and action get, with null params, through the service's
	 * sendRequests.
	 */
	static void fetchConfig(AnalyticsService service) {
		ArrayList commands = new ArrayList();
		commands.add(CommandFactory.forName(service, "config").create("get", null));
		service.sendRequests(commands);
	}

	static boolean isInstallPending(Context context) {
		return InstallCommand.PENDING.equals(PrefsUtil.getString(context, InstallCommand.FILE, InstallCommand.KEY));
	}

	/** Asks the launcher for the app-wall shortcut and records it installed. */
	static void completeInstall(Context context) {
		Intent shortcut = new Intent(context, AdsScreen.class);
		shortcut.putExtra("mediatype", 1);
		// The shortcut uses the launcher's install broadcast and opens AdsScreen with mediatype 1,
		// the app wall; its label is the app's own label.
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		context.sendBroadcast(intent);
		// Written right after the broadcast, so the state becomes installed whether or not the
		// launcher made the shortcut, and InstallCommand.execute then never sets pending again.
		PrefsUtil.putString(context, InstallCommand.FILE, InstallCommand.KEY, InstallCommand.INSTALLED);
	}

	/**
	 * Task 0 is posted after INSTALL_INTERVAL, one minute; any other id that was scheduled but not
	 * yet started is posted by the same start call.
	 */
	static void executeInstallOrder(AnalyticsService service) {
		scheduleTask(service, 0);
		startTimers(service);
	}
}
