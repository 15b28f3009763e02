/*
 * Receives the EULA outcome; AppwizCore implements it to store acceptance and to unregister its
 * receiver.
 */
package com.lanrofen.api;

public interface EulaResultListener {

	void onAccepted();

	void onClosed();
}
