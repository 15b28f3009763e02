/*
 * Lists the callbacks a lock screen session sends: lifecycle, category views, gestures, shell
 * events, screen state and unlock details.
 */
package com.aldenor.homebase.ui;

import com.aldenor.homebase.shell.ShellEvent;

/**
 * What the lock screen reports during a session.
 */
public interface SessionListener {

    void onResume();

    void onPause();

    void onDestroy();

    void onCategoryViewed(int category);

    void onGestureDetected(int gestureType, int detail);

    void onShellEvent(ShellEvent event);

    void onScreenState(boolean screenOn, int state);

    void onUnlockAttempt(int detail);

    void onUnlockDetail(int value, int detail);
}
