/*
 * Pairs an event code with a payload; toJsonObject writes the code first, then the payload values
 * in insertion order.
 */
package com.aldenor.homebase.data.events;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventItem {

    private final int code;
    private final EventPayload payload;

    public EventItem(int code, EventPayload payload) {
        this.code = code;
        this.payload = payload;
    }

    /**
     * The code followed by the payload's values.
     */
    JSONObject toJsonObject() {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        values.put("code", code);
        // A payload key named "code" would overwrite the event code.
        values.putAll(payload.values);
        return new JSONObject(values);
    }
}
