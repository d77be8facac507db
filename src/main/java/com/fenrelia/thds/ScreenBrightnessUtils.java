/*
 * Empty class with no state and no methods, so it does nothing.
 */
package com.fenrelia.thds;

public class ScreenBrightnessUtils {
}
