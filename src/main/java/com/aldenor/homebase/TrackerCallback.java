/*
 * Lets EventTracker get a context, forward shell events and report the pause state.
 */
package com.aldenor.homebase;

import android.content.Context;

import com.aldenor.homebase.shell.ShellEvent;

public interface TrackerCallback {

	public void handleEvent(ShellEvent event);
	public void setPaused(boolean paused);
	public Context getContext();
}
