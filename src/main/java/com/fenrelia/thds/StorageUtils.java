/*
 * Declares nothing beyond the implicit constructor, so it offers no behaviour.
 */
package com.fenrelia.thds;

public class StorageUtils {
}
