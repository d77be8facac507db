/*
 * Receives permission results and logs them through KYPlatform.print. Arrays.toString renders each
 * array element by element, and renders a null array as "null".
 */
package com.fenrelia.thds;

import com.fenrelia.KYPlatform;

import java.util.Arrays;

public class PermissionUtils {

    /**
     * Nothing in the project asks for permissions: only prints what it got.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        KYPlatform.print("PermissionUtils.onRequestPermissionsResult:" + requestCode + ","
                + Arrays.toString(permissions) + "," + Arrays.toString(grantResults));
    }
}
