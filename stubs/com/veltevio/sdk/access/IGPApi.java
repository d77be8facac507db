/*
 * Stand-in for the channel's sign-in and billing SDK (com.veltevio.sdk.access), which no registry
 * serves: written from FenreliaSDK's calls only. See README.md.
 */
package com.veltevio.sdk.access;

import android.app.Activity;
import android.content.Context;

public interface IGPApi {

    void setLogOpen(boolean open);

    void onCreate(Activity activity);

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv);

    void login(Activity activity, IGPUserObsv obsv);

    String getLoginToken();

    String getLoginUin();

    void exit(IGPExitObsv obsv);

    void buy(GPSDKGamePayment payment, IGPPayObsv obsv);

    void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);

    void logout();
}
