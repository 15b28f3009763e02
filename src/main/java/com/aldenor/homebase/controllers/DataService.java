/*
 * Keeps a SdkCommandReceiver registered for screen-on and screen-off while the service exists. It
 * registers in onCreate and unregisters in onDestroy, and it refuses binding.
 */
package com.aldenor.homebase.controllers;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Screen on and off broadcasts reach only receivers registered at run time, so this service
 * registers one while it runs.
 */
public class DataService extends Service {

    /**
     * The same instance is registered and unregistered, which is required for unregisterReceiver
     * to match.
     */
    private final SdkCommandReceiver receiver = new SdkCommandReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
