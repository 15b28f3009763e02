package com.aldenor.homebase.controllers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.aldenor.homebase.SdkCore;
import com.aldenor.homebase.data.local.Storage;

/**
 * Runs once the EULA is accepted: marks the SDK initialized and applies the new state.
 */
public class InitializingService extends Service {

    public static boolean isInitialized(Context context) {
        return Storage.getString(context, "initialized").length() > 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Storage.putString(this, "initialized", "true");
        SdkCore.refresh(this);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
