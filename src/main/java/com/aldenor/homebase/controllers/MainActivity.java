/*
 * Shows a single Unlock button and forwards its lifecycle callbacks to an EventTracker. The
 * tracker calls back through TrackerCallback. An unlock click is sent to the tracker as a
 * ShellEvent, and handleEvent finishes the screen and tells SdkCore the lock screen closed.
 */
package com.aldenor.homebase.controllers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.aldenor.homebase.EventTracker;
import com.aldenor.homebase.SdkCore;
import com.aldenor.homebase.TrackerCallback;
import com.aldenor.homebase.shell.ShellEvent;

/**
 * The lock screen. Its session is tracked by an EventTracker; Unlock closes it.
 */
public class MainActivity extends Activity implements TrackerCallback {

    static final int EVENT_UNLOCK = 1;

    /**
     * Created during field initialization, so it exists before onCreate and every lifecycle
     * forward.
     */
    private final EventTracker tracker = new EventTracker(this);
    /**
     * Written only through setPaused.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyguard display is enabled only when the intent carries the overlay extra set by
        // LockScreenIntent.setOverlay.
        if (getIntent().getBooleanExtra(LockScreenIntent.EXTRA_OVERLAY, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        Button unlock = new Button(this);
        unlock.setText("Unlock");
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does not close the screen itself; closing happens when the tracker
                // calls handleEvent.
                tracker.onShellEvent(new ShellEvent(EVENT_UNLOCK));
            }
        });
        setContentView(unlock);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.onResume();
    }

    @Override
    protected void onPause() {
        tracker.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        tracker.onDestroy();
        super.onDestroy();
    }

    @Override
    public void handleEvent(ShellEvent event) {
        // Handles every event code the same way: finish first, then report the close.
        finish();
        SdkCore.onLockScreenClosed(this);
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
