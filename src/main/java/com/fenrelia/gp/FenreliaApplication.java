/*
 * Starts the shared SessionManager with this application object whenever the application is
 * created.
 */
package com.fenrelia.gp;

import android.support.multidex.MultiDexApplication;

import com.veltevio.sdkf.session.SessionManager;

public class FenreliaApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        SessionManager.getInstance().start(this);
    }
}
