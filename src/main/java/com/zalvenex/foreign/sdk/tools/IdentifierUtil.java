/*
 * Looks up resource ids by name through Resources.getIdentifier in the app's own package. init
 * must run first, or get throws NullPointerException, and an unknown name gives 0.
 */
package com.zalvenex.foreign.sdk.tools;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's resources.
 */
public class IdentifierUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    private static int get(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return get(name, "layout");
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getStringId(String name) {
        return get(name, "string");
    }

    public static int getAnimId(String name) {
        return get(name, "anim");
    }
}
