/*
 * Holds the key-value pairs an event adds. Each constructor fixes which keys are present; for
 * example, new EventPayload(3, 7) gives value=3, detail=7.
 */
package com.aldenor.homebase.data.events;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values that an event carries besides its code.
 */
public class EventPayload {

    /**
     * Package-private so that EventItem can copy it; insertion order is kept in the JSON output.
     */
    final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public EventPayload() {
    }

    public EventPayload(String message) {
        values.put("message", message);
    }

    public EventPayload(String key, String value) {
        values.put("key", key);
        values.put("value", value);
    }

    public EventPayload(boolean flag) {
        values.put("flag", flag);
    }

    public EventPayload(int value) {
        values.put("value", value);
    }

    public EventPayload(int value, int detail) {
        values.put("value", value);
        values.put("detail", detail);
    }
}
