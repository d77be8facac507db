/*
 * Stand-in for the channel's sign-in and billing SDK (com.veltevio.sdk.access), which no registry
 * serves: written from FenreliaSDK's calls only. See README.md.
 */
package com.veltevio.sdk.access;

public interface IGPSDKInnerEventObserver {

    void onSdkSwitchAccount();

    void onSdkLogout();
}
