/*
 * Wraps a list of session records and serialises it as one JSON object whose "sessions" array
 * holds the records in list order.
 */
package com.veltevio.sdkf.session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Several session records sent, or saved back, as one.
 */
public class MergedSession {

    /**
     * Stored as given rather than copied, so changes to the caller's list show up in size and
     * toJson.
     */
    private final List sessions;

    MergedSession(List sessions) {
        this.sessions = sessions;
    }

    public int size() {
        return sessions.size();
    }

    JSONObject toSession() {
        JSONObject merged = new JSONObject();
        try {
            merged.put("sessions", new JSONArray(sessions));
        } catch (JSONException e) {
            // Rethrown unchecked, so callers of toJson need no try block.
            throw new IllegalStateException(e);
        }
        return merged;
    }

    public String toJson() {
        return toSession().toString();
    }
}
