/*
 * Throws IllegalArgumentException naming the argument when it is null, for example "context is
 * null".
 */
package com.lanrofen.core.util;

public final class Asserts {

	private Asserts() {
	}

	public static void notNull(Object value, String name) {
		if (value == null) {
			throw new IllegalArgumentException(name + " is null");
		}
	}
}
