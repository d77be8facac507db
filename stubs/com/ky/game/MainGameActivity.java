/*
 * Stand-in for the Unity game's activity, which plays this part in the game: it initialises
 * KYPlatform and forwards the lifecycle to it. Its ICallbackToUnity only logs what Unity would get.
 * See README.md.
 */
package com.ky.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fenrelia.KYPlatform;
import com.fenrelia.inter.ICallbackToUnity;

public class MainGameActivity extends Activity {

    private static final String TAG = "Unity";

    private final ICallbackToUnity callback = new ICallbackToUnity() {
        @Override
        public void callback(String gameObject, String method, String data) {
            Log.i(TAG, gameObject + "." + method + "(" + data + ")");
        }
    };

    private KYPlatform platform() {
        return KYPlatform.getInstance();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(platform().attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform().init(this, callback);
        platform().onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platform().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platform().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platform().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platform().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platform().onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform().onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        platform().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        platform().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        platform().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        platform().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        platform().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platform().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return platform().dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        platform().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
