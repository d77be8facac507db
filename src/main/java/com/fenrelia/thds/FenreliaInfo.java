/*
 * Reads the device IMEI through TelephonyManager, using KYPlatform's context, and turns every
 * failure into an empty string.
 */
package com.fenrelia.thds;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fenrelia.KYPlatform;

public class FenreliaInfo {

    /**
     * The device's IMEI; "" when it can't be read, e.g. without READ_PHONE_STATE.
     */
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) KYPlatform.getInstance().getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            // A null answer is mapped to "" as well, so this method never returns null.
            return imei == null ? "" : imei;
        } catch (Exception e) {
            KYPlatform.printError("获取IMEI失败:" + e);
            return "";
        }
    }
}
