/*
 * Stand-in for the channel's sign-in and billing SDK (com.veltevio.sdk.access), which no registry
 * serves: written from FenreliaSDK's calls only. See README.md.
 */
package com.veltevio.sdk.access;

public class GPSDKPlayerInfo {
    public int mType;
    public String mGameLevel;
    public String mServerName;
    public String mServerId;
    public String mGameVipLevel;
    public String mPartyName;
    public String mPlayerNickName;
    public String mPlayerId;
}
