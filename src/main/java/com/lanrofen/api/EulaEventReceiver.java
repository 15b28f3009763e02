package com.lanrofen.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EulaEventReceiver extends BroadcastReceiver {
	EulaResultListener listener = null;

	public final void setListener(final EulaResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Android specific override. Deliver events to listener set with
	 * setListener.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// With no listener set, the event is dropped.
		if (listener != null) {
			// A missing extra defaults to 1. Only 0 counts as accepted, and every other value is
			// treated as closed.
			int result = intent.getIntExtra("result", 1);
			switch (result) {
			case 0:
				listener.onAccepted();
				break;

			case 1:
				listener.onClosed();
				break;

			default:
				listener.onClosed();
				break;
			}
		}
	}
}
