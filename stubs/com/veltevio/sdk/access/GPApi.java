/*
 * Stand-in for the channel's sign-in and billing SDK (com.veltevio.sdk.access), which no registry
 * serves: written from FenreliaSDK's calls only. See README.md.
 */
package com.veltevio.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Signs a local player in and charges nothing: buy answers unpaid unless a test calls setAnswerPaid.
 * The last api made, and what it was last handed, stay readable so that a test can play the SDK's
 * side (an SDK-side logout) and see the calls.
 */
public class GPApi implements IGPApi {

    public static final int PAY_UNPAID = -1;

    public static GPApi last;

    public IGPSDKInnerEventObserver innerEventObserver;
    public GPSDKGamePayment lastPayment;
    public GPSDKPlayerInfo lastPlayerInfo;
    public int exits;

    private boolean logOpen;
    private boolean answerPaid;
    private String uin;
    private String token;

    GPApi() {
        last = this;
    }

    private void log(String msg) {
        if (logOpen) Log.d("GPSDK", msg);
    }

    public void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    public void setLogOpen(boolean open) {
        logOpen = open;
    }

    @Override
    public void onCreate(Activity activity) {
        log("onCreate " + activity);
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        innerEventObserver = observer;
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        log("initSdk " + appId);
        obsv.onInitFinish(new GPSDKInitResult(0));
    }

    @Override
    public void login(Activity activity, IGPUserObsv obsv) {
        uin = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));
        token = UUID.randomUUID().toString();
        log("login uin=" + uin);
        obsv.onFinish(new GPUserResult(0));
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        exits++;
        log("exit");
        obsv.onExitFinish(new GPExitResult(0));
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        lastPayment = payment;
        log("buy " + payment.mItemId + " price=" + payment.mItemPrice + " rate=" + payment.mRate
                + " order=" + payment.mSerialNumber + (answerPaid ? " paid" : " unpaid"));
        obsv.onPayFinish(new GPPayResult(answerPaid ? 0 : PAY_UNPAID));
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        lastPlayerInfo = info;
        log("uploadPlayerInfo type=" + info.mType + " player=" + info.mPlayerId);
        obsv.onUploadFinish(new GPUploadPlayerInfoResult(0));
    }

    @Override
    public void logout() {
        log("logout uin=" + uin);
        uin = null;
        token = null;
    }
}
