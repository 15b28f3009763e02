/*
 * Accumulates top-level fields and a list of events, then merges them into one JSON object.
 */
package com.aldenor.homebase.data.events;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the events back end: top-level fields plus the queued events.
 */
public class EventMessage {

    private final JSONObject fields = new JSONObject();
    private final JSONArray events = new JSONArray();

    /**
     * JSONException is rethrown unchecked, so callers do not have to handle it.
     */
    public void put(String name, Object value) {
        try {
            fields.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void add(EventItem event) {
        events.put(event.toJsonObject());
    }

    /**
     * The number of events queued.
     */
    public int size() {
        return events.length();
    }

    public JSONObject toJsonObject() {
        // Writes the events array into fields and returns fields itself, so later put or add calls
        // change the returned object.
        put("events", events);
        return fields;
    }
}
