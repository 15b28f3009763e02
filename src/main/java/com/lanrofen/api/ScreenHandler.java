/*
 * Uses the main looper whatever thread constructs it, so the messages it handles run on the UI
 * thread.
 */
package com.lanrofen.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A Handler on the main looper. */
public class ScreenHandler extends Handler {

	public ScreenHandler(Activity activity) {
		super(Looper.getMainLooper());
	}
}
