/*
 * Abstract Service base: every start acquires a partial wake lock for at most one minute and asks
 * not to be recreated after being killed.
 */
package com.lanrofen.api;

import android.app.Service;
import android.content.Intent;
import android.os.PowerManager;

/** Holds a partial wake lock for a bounded time from each start. */
public abstract class WakefulService extends Service {

	public static final long WAKE_TIMEOUT = 60 * 1000L;

	// Kept in a field: a collected lock is released early.
	private PowerManager.WakeLock wakeLock = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The lock is created once and reused; wake locks count references by default, so each
		// acquire adds a hold that its own timeout releases.
		if (wakeLock == null) {
			wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "appwiz:service");
		}
		wakeLock.acquire(WAKE_TIMEOUT);
		// START_NOT_STICKY: after killing the service the system does not recreate it unless new
		// start intents are pending.
		return START_NOT_STICKY;
	}
}
