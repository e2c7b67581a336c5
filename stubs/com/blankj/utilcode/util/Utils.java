package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Stand-in for the utilcode library, whose served version needs androidx, which the app's support-library types can't take: keeps the application.
 */
public class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
