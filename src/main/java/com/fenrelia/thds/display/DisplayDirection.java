/*
 * Lazily created singleton that keeps the Activity passed to init.
 */
package com.fenrelia.thds.display;

import android.app.Activity;

public class DisplayDirection {

    private static DisplayDirection _instance;
    private Activity _activity;

    public static DisplayDirection getInstance() {
        if (_instance == null) {
            _instance = new DisplayDirection();
        }
        return _instance;
    }

    /**
     * Replaces any activity stored earlier, so the last call wins.
     */
    public void init(Activity activity) {
        _activity = activity;
    }
}
