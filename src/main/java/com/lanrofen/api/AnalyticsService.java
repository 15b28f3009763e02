package com.lanrofen.api;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lanrofen.core.command.CommandFactory;
import com.lanrofen.core.command.InstallCommand;
import com.lanrofen.core.data.DeviceInfo;
import com.lanrofen.core.data.RequestData;
import com.lanrofen.core.data.TimeManager;
import com.lanrofen.core.log.AppLog;
import com.lanrofen.core.net.RequestBuilder;
import com.lanrofen.core.net.queue.RequestListener;
import com.lanrofen.core.net.queue.RequestQueue;
import com.lanrofen.core.util.Asserts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Service that sends device and config requests and handles install actions. pendingIds records
 * the start ids it has received.
 */
public class AnalyticsService extends WakefulService {

	private static int startCount = 0;
	static Handler handler = new Handler();

	public static int getStartCount() {
		return startCount;
	}

	public static void setStartCount(int count) {
		startCount = count;
	}

	static boolean analyticsEnabled = false;

	public static void setAnalyticsEnabled(boolean analyticsEnabled) {
		AnalyticsService.analyticsEnabled = analyticsEnabled;
	}

	static Object lock = new Object();

	private List pendingIds = null;

	private final RequestListener requestListener = new ServiceRequestListener(this);

	public final static String TAG = AnalyticsService.class.getSimpleName();

	DeviceInfo deviceInfo = null;

	/**
	 * Each element must be a RequestData. One that fails the cast or add is printed and skipped,
	 * and the rest are still sent as one batch. An empty list submits nothing.
	 */
	protected final void sendRequests(ArrayList commands) {
		int count = commands.size();
		if (count > 0) {

			final RequestBuilder builder = new RequestBuilder(this, deviceInfo);
			builder.setListener(requestListener);
			builder.setCallback(new ServiceRequestCallback(this));
			for (int i = 0; i < count; i++) {
				try {
					builder.addRequest((RequestData) commands.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			RequestQueue.getInstance().submit(builder.build());
		}
	}

	private TimeManager timeManager = null;

	public final TimeManager getTimeManager() {
		return timeManager;
	}

	/**
	 * Schedules task 1 before task 0, then starts the timers.
	 */
	protected final void initServices() {

		ServiceHelper.scheduleTask(this, 1);
		ServiceHelper.scheduleTask(this, 0);
		ServiceHelper.startTimers(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			AppLog.info(TAG, "=== Service created == ");

			// Synchronized because several calls can touch the list. If onCreate fails before this
			// line, the list stays null.
			pendingIds = Collections.synchronizedList(new LinkedList());
			AppLog.info(TAG, "=== START Service initialize === ");
			deviceInfo = ServiceHelper.ensureDeviceInfo(this, deviceInfo);

			timeManager = ServiceHelper.createTimeManager(this);
			Asserts.notNull(timeManager, "Time manager assert failed");
			Asserts.notNull(deviceInfo, "Device Info assert failed");
			AppLog.info(TAG, "=== End Service initialize === ");

		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), e);
		}

	}

	@Override
	public void onDestroy() {
		// Relies on onCreate having created pendingIds.
		int count = pendingIds.size();
		AppLog.info(TAG, "Service DESTROYED IDS: " + count);
		ServiceHelper.releaseTimeManager(this, timeManager);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			AppLog.info(TAG, "=== Service onStartCommand === id: " + startId + "startIds: " + pendingIds.size() + "Service flag: " + flags);
			// A null intent throws here and is caught below, so its start id is never recorded.
			final String action = intent.getAction();

			// Every start id is added, but one is removed only on the install action. remove(0)
			// drops the oldest entry by index, not the value 0.
			pendingIds.add(startId);

			AppLog.verbose(TAG, "Not tested: setServiceLastRun");

			AppLog.info(TAG, "Action: " + action);
			// Both actions take the same path: fetch config, reschedule task 1, and send a
			// "serviceconfig" device request.
			if ("com.lanrofen.common.logic.ACTION_SERVICE_START_ANALYTICS".equals(action)
					|| "com.lanrofen.common.logic.ACTION_SERVICE_CONFIG".equals(action)) {

				ServiceHelper.fetchConfig(this);
				ServiceHelper.scheduleTask(this, 1);

				try {
					AppLog.trace();

					ArrayList commands = new ArrayList();
					deviceInfo = ServiceHelper.ensureDeviceInfo(this, deviceInfo);
					commands.add(CommandFactory.forName(this, "device").create("serviceconfig", null));
					sendRequests(commands);
				} catch (Exception e) {
					AppLog.error(TAG, e.getMessage(), e);
				}
			} else if ("com.lanrofen.common.logic.ACTION_SERVICE_INSTALL_ACCESS_POINT".equals(action)) {
				AppLog.info(TAG, "ACTION_SERVICE_INSTALL_ACCESS_POINT");

				try {

					AppLog.info("Main activity", "Start executeInstallWork");
					new InstallCommand(this);
					InstallCommand.execute(this);
					if (ServiceHelper.isInstallPending(this)) {
						ServiceHelper.completeInstall(this);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.error(TAG, e.getMessage(), e);
				}

				// Runs even when the install command above threw.
				ServiceHelper.executeInstallOrder(this);
				try {
					if (!pendingIds.isEmpty()) {
						pendingIds.remove(0);
					}
				} catch (Exception e) {
					AppLog.warn(TAG, "on requestSoftStopService", e);
				}
			}
			AppLog.info(TAG, "=== END Service onStartCommand  === id: " + startId);
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(), e);
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
