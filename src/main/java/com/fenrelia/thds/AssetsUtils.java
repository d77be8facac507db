/*
 * Empty class: it declares no fields or methods and does nothing.
 */
package com.fenrelia.thds;

public class AssetsUtils {
}
