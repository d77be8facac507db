/*
 * Logs the outcome of a session upload: no result, a status outside 2xx, or acceptance. It takes
 * no other action.
 */
package com.veltevio.sdkf.core;

import android.content.Context;

import com.veltevio.sdkf.log.Logger;

public class SessionUploader {

    public static void handleResponse(Context context, ResponseResult result) {
        if (null == result) {
            Logger.warn("[Session] upload got no answer");
        } else if (!result.isSuccess()) {
            Logger.warn("[Session] upload refused, status " + result.statusCode);
        } else {
            Logger.info("[Session] upload accepted");
        }
    }
}
