/*
 * Builds the server endpoints from a base URL that is read once, at class load, from the
 * appwiz.url system property, with a local default.
 */
package com.lanrofen.core.config;

public final class Urls {

	private Urls() {
	}

	static final String BASE = System.getProperty("appwiz.url", "http://localhost:8089");

	public static final String EULA_URL = BASE + "/eula";
	public static final String REQUEST_URL = BASE + "/request";
	public static final String BANNER_URL = BASE + "/banner";
}
