/*
 * Mirrors the Activity lifecycle and permission callbacks one to one, each taking the same
 * arguments Android passes.
 */
package com.fenrelia.inter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The activity lifecycle calls that the game hands on to KYPlatform and KYPlatform to the channel.
 */
public interface IKYLifeCycle {

    Boolean onCreate(Bundle savedInstanceState);

    /**
     * The only call that returns something other than Boolean: the context to use in place of the
     * one given. IFenreliaSDK passes that context through unchanged.
     */
    Context attachBaseContext(Context context);

    Boolean onNewIntent(Intent intent);

    Boolean onActivityResult(int requestCode, int resultCode, Intent data);

    Boolean onResume();

    Boolean onDestroy();

    Boolean onRestart();

    Boolean onPause();

    Boolean onStop();

    Boolean onStart();

    Boolean onWindowFocusChanged(boolean hasFocus);

    Boolean onBackPressed();

    Boolean onConfigurationChanged(Configuration newConfig);

    Boolean onRestoreInstanceState(Bundle savedInstanceState);

    Boolean onSaveInstanceState(Bundle outState);

    Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
