/*
 * Declares three static methods that are implemented in native code, not in Java.
 */
package com.calvadex.security;

public class Security {

    public static native int start(String path);
    public static native int status();
    public static native void stop();
}
