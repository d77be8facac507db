/*
 * Process-wide key-value store. Its puts and its reads both lock the single instance, so a read
 * never sees a map that is half updated.
 */
package com.veltevio.sdkf.core;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The common properties (such as "foreground") that each new session record carries.
 */
public class EventTracker {

    private static final EventTracker instance = new EventTracker();
    private final Map<String, String> properties = new HashMap<>();

    public static EventTracker getInstance() {
        return instance;
    }

    public synchronized void put(String key, String value) {
        properties.put(key, value);
    }

    public synchronized JSONObject properties() {
        // Builds a fresh JSONObject from the current entries, so later puts do not change records
        // already made from it.
        return new JSONObject(properties);
    }
}
