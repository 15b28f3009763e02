/*
 * Reacts to boot completion by refreshing SdkCore and to screen-off by opening the lock screen.
 * isSuspended checks whether the shell's screen-state receiver component is disabled.
 */
package com.aldenor.homebase.controllers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.aldenor.homebase.SdkCore;

public class SdkCommandReceiver extends BroadcastReceiver {

    /**
     * True when the shell's receiver component is disabled.
     */
    public static boolean isSuspended(Context context) {
        ComponentName receiver = new ComponentName(context, "com.aldenor.lockScreen.service.receivers.ScreenStateAndBootCompletedReceiver");
        // Only an explicit disabled setting counts; the default and enabled states both return
        // false.
        return context.getPackageManager().getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Screen-on and any other action fall through without doing anything.
            SdkCore.refresh(context);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            SdkCore.onLockScreenOpened(context);
        }
    }
}
