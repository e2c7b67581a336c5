/*
 * Declares a callback contract taking any number of untyped arguments.
 */
package com.zalvenex.foreign.sdk.tools.specially;

public interface CommonCallback {
    void callback(Object... arguments);

}
