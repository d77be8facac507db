/*
 * Declares no members, so it holds no state and offers no operations.
 */
package com.fenrelia.thds;

public class DatabasesUtils {
}
