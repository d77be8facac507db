/*
 * Holds one fixed code and forwards each call's data to KYPlatform.callback under that code.
 */
package com.fenrelia.handlers;

import com.fenrelia.KYPlatform;

/**
 * An internal handler behind KYPlatform.ucall: reports its code and the data it got to the game.
 */
public class UcallHandler {

    private final int code;

    public UcallHandler(int code) {
        this.code = code;
    }

    /**
     * Always answers "true", whatever the data.
     */
    public String handle(String data) {
        KYPlatform.getInstance().callback(code, data);
        return "true";
    }
}
