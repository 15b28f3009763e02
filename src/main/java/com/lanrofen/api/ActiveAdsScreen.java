/*
 * Declares an empty marker interface that adds no methods.
 */
package com.lanrofen.api;

public interface ActiveAdsScreen {
}
