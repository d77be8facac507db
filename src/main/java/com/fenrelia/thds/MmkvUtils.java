/*
 * Has no members at all, so it neither stores nor computes anything.
 */
package com.fenrelia.thds;

public class MmkvUtils {
}
