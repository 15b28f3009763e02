/*
 * A one-shot service: each start calls SdkCore.refresh, stops itself and asks not to be restarted.
 */
package com.aldenor.homebase.controllers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.aldenor.homebase.SdkCore;

public class HomeBaseService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SdkCore.refresh(this);
        // Stops right after the refresh, so the service never stays running between commands.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
