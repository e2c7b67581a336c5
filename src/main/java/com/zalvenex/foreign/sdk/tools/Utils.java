package com.zalvenex.foreign.sdk.tools;

import android.app.Application;

/**
 * Keeps the application the SDK runs in.
 */
public class Utils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
