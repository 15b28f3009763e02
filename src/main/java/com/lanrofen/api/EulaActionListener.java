/*
 * Handles the EULA page's two choices: accept sends result 0 and then finishes the screen, while
 * close terminates the activity.
 */
package com.lanrofen.api;

public class EulaActionListener implements EulaListener {

	private final EULAScreen screen;

	public EulaActionListener(EULAScreen screen) {
		this.screen = screen;
	}

	@Override
	public void accept() {
		screen.sendResult(0);
		screen.finish();
	}

	@Override
	public void close() {
		screen.terminateActivity();
	}
}
