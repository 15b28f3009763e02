/*
 * Builds the intent that opens the lock screen shell's MainActivity in a new task, with optional
 * task clearing and an extra that asks for display over the keyguard. build returns the same
 * instance.
 */
package com.aldenor.homebase.controllers;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the shell's lock screen in a new task.
 */
public class LockScreenIntent extends Intent {

    static final String EXTRA_OVERLAY = "overlay";

    public LockScreenIntent(Context context) {
        // Uses the com.aldenor.lockScreen name, which the host resolves to an actual class.
        setClassName(context, "com.aldenor.lockScreen.activities.MainActivity");
        addFlags(FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Adds clear-task to the existing new-task flag.
     */
    public void setClearTask() {
        addFlags(FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Makes MainActivity show over the keyguard.
     */
    public void setOverlay() {
        putExtra(EXTRA_OVERLAY, true);
    }

    /**
     * Returns this same object, so later setters still change the returned intent.
     */
    public Intent build() {
        return this;
    }
}
