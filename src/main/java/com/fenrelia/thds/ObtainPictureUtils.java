/*
 * Receives activity results and only logs the request code, the result code and the intent through
 * KYPlatform.print.
 */
package com.fenrelia.thds;

import android.content.Intent;

import com.fenrelia.KYPlatform;

public class ObtainPictureUtils {

    /**
     * Nothing in the project asks for pictures: only prints what it got.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KYPlatform.print("ObtainPictureUtils.onActivityResult:" + requestCode + "," + resultCode + "," + data);
    }
}
