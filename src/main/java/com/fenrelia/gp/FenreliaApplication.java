package com.fenrelia.gp;

import android.support.multidex.MultiDexApplication;

/**
 * Extends MultiDexApplication so classes in secondary dex files can load on older Android.
 */
public class FenreliaApplication extends MultiDexApplication {

}
