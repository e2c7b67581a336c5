package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Stand-in for the Twitter sign-in kit, which is not served: the kit's set-up. The stand-in needs nothing set up.
 */
public class Twitter {
    public static void initialize(Context context) {
    }
}
