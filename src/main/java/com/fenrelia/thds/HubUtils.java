/*
 * Empty class with only the default constructor and no fields or methods.
 */
package com.fenrelia.thds;

public class HubUtils {
}
