/*
 * Builds session records and keeps them as one JSON array string under a single SharedPreferences
 * key, so every save reads, appends to and rewrites the whole array. save and loadSessions are
 * synchronized on the store instance, so an append never interleaves with a take-all.
 */
package com.veltevio.sdkf.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltevio.sdkf.core.EventTracker;
import com.veltevio.sdkf.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps session records in the app's SharedPreferences until they are handed on.
 */
class SessionStore {

    private static final String PREFS = "sdkf_session";
    private static final String KEY_SESSIONS = "sessions";

    /**
     * The properties are a snapshot taken at creation. A failed put is logged, and the partly
     * filled record is still returned.
     */
    JSONObject createSession(int startType) {
        JSONObject session = new JSONObject();
        try {
            session.put("startType", startType);
            session.put("time", System.currentTimeMillis());
            session.put("properties", EventTracker.getInstance().properties());
        } catch (JSONException e) {
            Logger.error("[Session] create session: " + e.getMessage());
        }
        return session;
    }

    /**
     * Appends the record; true when it was written.
     */
    synchronized boolean save(Context context, JSONObject session) {
        // A null context or record writes nothing and reports false.
        if (null == context || null == session) {
            return false;
        }
        SharedPreferences prefs = prefs(context);
        JSONArray sessions = read(prefs);
        sessions.put(session);
        // commit writes synchronously and reports whether the write succeeded, and that result is
        // what save returns.
        return prefs.edit().putString(KEY_SESSIONS, sessions.toString()).commit();
    }

    /**
     * Returns the stored records and removes them, so each is handed on once.
     */
    synchronized List<JSONObject> loadSessions(Context context) {
        List<JSONObject> list = new ArrayList<>();
        SharedPreferences prefs = prefs(context);
        JSONArray sessions = read(prefs);
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject session = sessions.optJSONObject(i);
            // Entries that are not JSON objects are skipped, yet the removal below still drops
            // them.
            if (null != session) {
                list.add(session);
            }
        }
        // Removing the key empties the store even if the caller then fails to send, so a failed
        // send has to save the records back itself.
        prefs.edit().remove(KEY_SESSIONS).commit();
        return list;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONArray read(SharedPreferences prefs) {
        try {
            // A missing key reads as "[]", an empty array.
            return new JSONArray(prefs.getString(KEY_SESSIONS, "[]"));
        } catch (JSONException e) {
            Logger.error("[Session] stored sessions unreadable: " + e.getMessage());
            // Unreadable text gives an empty array, and the next save then overwrites the stored
            // text with only the new record.
            return new JSONArray();
        }
    }
}
