/*
 * Holds one compile-time constant debug switch, set to false.
 */
package com.zalvenex.foreign.sdk;

public class Config {
    public static final boolean isDebug = false;



}
