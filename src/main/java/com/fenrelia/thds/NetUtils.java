/*
 * Empty class: nothing is declared in it, so it performs no work.
 */
package com.fenrelia.thds;

public class NetUtils {
}
