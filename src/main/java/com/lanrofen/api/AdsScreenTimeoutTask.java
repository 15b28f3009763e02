/*
 * A Runnable that closes the AdsScreen it was built with whenever it runs.
 */
package com.lanrofen.api;

public class AdsScreenTimeoutTask implements Runnable {

	private final AdsScreen screen;

	public AdsScreenTimeoutTask(AdsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.closeScreen();
	}
}
