/*
 * Contract for reading and setting whether a back press is allowed.
 */
package com.zalvenex.foreign.sdk.uilib;

public interface BackPressInter {
    boolean isCanBackPress();
    void setCanBackPress(boolean canBackPress);
}
