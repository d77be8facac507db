/*
 * Contains no members, so it holds nothing and performs nothing.
 */
package com.fenrelia.thds;

public class VoiceUtils {
}
