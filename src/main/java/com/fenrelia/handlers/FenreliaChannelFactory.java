/*
 * Builds the lookup from code to UcallHandler, with one handler for each code listed in CODES.
 */
package com.fenrelia.handlers;

import java.util.HashMap;

public class FenreliaChannelFactory {

    /**
     * The codes KYPlatform sends itself: 170 onResume, 171 onDestroy, 172 onPause, 173 onStart,
     * 174 onStop, 175 onNewIntent, 176 onActivityResult, 178 onRestart, 179 onCreate,
     * 181 onWindowFocusChanged, 182 onBackPressed, 183 onConfigurationChanged,
     * 184 onRestoreInstanceState, 185 onSaveInstanceState, 186 onRequestPermissionsResult.
     */
    private static final int[] CODES = {170, 171, 172, 173, 174, 175, 176, 178, 179, 181, 182, 183, 184, 185, 186};

    /**
     * Builds a new map on every call, so callers never share one. The codes 177 and 180 are not in
     * CODES and get no handler.
     */
    public static HashMap<Integer, UcallHandler> providerHandlerMap() {
        HashMap<Integer, UcallHandler> map = new HashMap<>();
        for (int code : CODES) {
            map.put(code, new UcallHandler(code));
        }
        return map;
    }
}
