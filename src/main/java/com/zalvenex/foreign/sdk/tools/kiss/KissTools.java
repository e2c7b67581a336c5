package com.zalvenex.foreign.sdk.tools.kiss;

import android.content.Context;

/**
 * Keeps the application context for the SDK's small tools.
 */
public class KissTools {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
