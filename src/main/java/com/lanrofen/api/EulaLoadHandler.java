/*
 * Main-looper Handler for EULAScreen that handles LoadingWebViewClient's what-codes: a finished
 * page hides the progress dialog and a load error goes to onLoadError, and any other code is
 * ignored.
 */
package com.lanrofen.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrofen.core.web.LoadingWebViewClient;

public class EulaLoadHandler extends Handler {

	private final EULAScreen screen;

	public EulaLoadHandler(EULAScreen screen) {
		super(Looper.getMainLooper());
		this.screen = screen;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == LoadingWebViewClient.PAGE_FINISHED) {
			screen.hideProgress();
		} else if (msg.what == LoadingWebViewClient.LOAD_ERROR) {
			screen.onLoadError();
		}
	}
}
