/*
 * Empty class: it has no fields or methods and does nothing.
 */
package com.fenrelia.thds;

public class SystemUtils {
}
