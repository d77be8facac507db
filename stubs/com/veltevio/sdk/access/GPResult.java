/*
 * Stand-in for the channel's sign-in and billing SDK (com.veltevio.sdk.access), which no registry
 * serves: written from FenreliaSDK's calls only. See README.md.
 */
package com.veltevio.sdk.access;

/**
 * A result code handed to an observer; 0 is success.
 */
abstract class GPResult {

    public int mErrCode;

    GPResult(int code) {
        mErrCode = code;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{mErrCode=" + mErrCode + (mErrCode == 0 ? "" : ", failed") + "}";
    }
}
