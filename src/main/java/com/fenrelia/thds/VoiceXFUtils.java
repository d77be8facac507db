/*
 * Voice component whose init only logs one line through KYPlatform.print.
 */
package com.fenrelia.thds;

import com.fenrelia.KYPlatform;

public class VoiceXFUtils {

    /**
     * Nothing in the project asks for speech: only prints that it was called.
     */
    public void init() {
        KYPlatform.print("VoiceXFUtils.init");
    }
}
