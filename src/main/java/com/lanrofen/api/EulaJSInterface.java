/*
 * Exposed to the EULA page's script: accept and close each post a single listener call to a
 * main-looper Handler and return at once.
 */
package com.lanrofen.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/** Page calls arrive on a WebView thread and are passed on on the UI thread. */
public class EulaJSInterface {

	private final EulaListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public EulaJSInterface(EulaListener listener) {
		this.listener = listener;
	}

	/**
	 * Only methods annotated with JavascriptInterface can be called from page script on API 17 and
	 * later.
	 */
	@JavascriptInterface
	public void accept() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.accept();
			}
		});
	}

	@JavascriptInterface
	public void close() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.close();
			}
		});
	}
}
