/*
 * A Runnable that reports a load error to its EULAScreen when it runs.
 */
package com.lanrofen.api;

public class EulaTimeoutTask implements Runnable {

	private final EULAScreen screen;

	public EulaTimeoutTask(EULAScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.onLoadError();
	}
}
