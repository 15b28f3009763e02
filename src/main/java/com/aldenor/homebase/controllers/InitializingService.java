/*
 * Records the initialized flag in Storage before running the parent's refresh and self-stop, so
 * refresh already sees the flag.
 */
package com.aldenor.homebase.controllers;

import android.content.Context;
import android.content.Intent;

import com.aldenor.homebase.data.local.Storage;

/**
 * Runs once the EULA is accepted: marks the SDK initialized, then applies the new state as
 * HomeBaseService does.
 */
public class InitializingService extends HomeBaseService {

    public static boolean isInitialized(Context context) {
        // Storage returns an empty string for a missing key, so any stored non-empty value counts
        // as initialized.
        return Storage.getString(context, "initialized").length() > 0;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The write is committed before super runs the refresh.
        Storage.putString(this, "initialized", "true");
        return super.onStartCommand(intent, flags, startId);
    }
}
