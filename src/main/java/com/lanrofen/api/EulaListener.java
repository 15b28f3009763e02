/*
 * Receives the EULA page's accept and close choices.
 */
package com.lanrofen.api;

public interface EulaListener {

	void accept();

	void close();
}
