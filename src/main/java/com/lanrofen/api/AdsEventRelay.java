/*
 * Each call posts one Runnable to a main-looper Handler, so onSkip and onClose run after the
 * caller returns, in posting order.
 */
package com.lanrofen.api;

import android.os.Handler;
import android.os.Looper;

/** Passes skip and close to the callback on the UI thread. */
public class AdsEventRelay {

	private final AdsCallback callback;
	/**
	 * Bound to the main looper at construction, so the relay can be built on any thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AdsEventRelay(AdsCallback callback) {
		this.callback = callback;
	}

	public void skip() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSkip();
			}
		});
	}

	public void close() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onClose();
			}
		});
	}
}
