/*
 * Stand-in for the channel's sign-in and billing SDK (com.veltevio.sdk.access), which no registry
 * serves: written from FenreliaSDK's calls only. See README.md.
 */
package com.veltevio.sdk.access;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GPApiFactory {

    /**
     * Hands one api to the callback later, on the main thread.
     */
    public static void getGPApiForMarshmellow(Context context, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallBack(new GPApi());
            }
        });
    }
}
