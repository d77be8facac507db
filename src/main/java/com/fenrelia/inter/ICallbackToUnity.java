/*
 * The single callback the Java side uses to reach Unity script code.
 */
package com.fenrelia.inter;

/**
 * Handed in by the game: delivers a message to a method of a Unity game object.
 */
public interface ICallbackToUnity {

    void callback(String gameObject, String method, String data);
}
