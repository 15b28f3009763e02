/*
 * Supplies the events back-end URL from a system property, falling back to a fixed local address;
 * Shell sets the property before SDK code runs.
 */
package com.aldenor.homebase.api;

public class EventEndpoints {

    /**
     * The events back end, from the system property homebase.events.url; by default the stub
     * server on this machine.
     */
    public static String getEventUrl() {
        return System.getProperty("homebase.events.url", "http://localhost:8089/events");
    }
}
