/*
 * Base class that each channel adapter extends. The abstract methods take and return JSON text for
 * the channel's own SDK calls, and the other methods are do-nothing defaults an adapter may
 * override. getContext, getActivity and print hand off to the KYPlatform singleton, so they give
 * useful values only once that platform holds a context and an activity. str2Json lets adapters
 * parse their JSON arguments without catching JSONException themselves.
 */
package com.fenrelia;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.fenrelia.inter.IKYLifeCycle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the channel SDK adapters. The channel calls are abstract; the rest may be left alone.
 */
public abstract class IFenreliaSDK implements IKYLifeCycle {

    public abstract String callInit(String jsonObject);

    public abstract String showLogin(String jsonObject);

    public abstract String showPay(String jsonObject);

    public abstract String switchAccount(String jsonObject);

    public abstract String sendData(String jsonObject);

    public abstract String loginOut(String jsonObject);

    public abstract String loginInfo(String jsonObject);

    public abstract String SetCallback(String jsonObject);

    public abstract String confirmUserName(String jsonObject);

    public abstract String userCenter(String jsonObject);

    public abstract String customExtraData(String jsonObject);

    /**
     * Answers with a Boolean rather than JSON text, unlike the channel calls above it.
     */
    public abstract Boolean PressBack(String jsonObject);

    public abstract String getSDKId();

    public abstract String getSuffix(String jsonObject);

    /**
     * Called by KYPlatform.init. The base does nothing.
     */
    public void initSDK() {
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * The base answers false for every key, so an adapter must override this to claim any key.
     */
    public Boolean isSupport(int key) {
        return false;
    }

    @Override
    public Context attachBaseContext(Context context) {
        return context;
    }

    /**
     * Returns null, not false, so the base gives no answer either way.
     */
    @Override
    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return null;
    }

    public Context getContext() {
        return KYPlatform.getInstance().getContext();
    }

    public Activity getActivity() {
        return KYPlatform.getInstance().getActivity();
    }

    public void print(String msg) {
        KYPlatform.print(msg);
    }

    /**
     * Parses the text as a JSON object; null when it is null or not a JSON object.
     */
    public JSONObject str2Json(String jsonObject) {
        // A null argument is answered before parsing, so new JSONObject never sees null. Text such
        // as "[1]" or "abc" fails the parse, is printed, and also gives null.
        if (jsonObject == null) {
            return null;
        }
        try {
            return new JSONObject(jsonObject);
        } catch (JSONException e) {
            print("str2Json:" + e.getMessage());
            return null;
        }
    }
}
