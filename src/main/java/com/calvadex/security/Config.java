/*
 * Process-wide security settings: operation name constants, a report flag, and a native key that
 * SecurityApi.installation replaces with any non-empty key.
 */
package com.calvadex.security;

public class Config {
    public static String NATIVE_KEY = "NATIVE_KEY_PLACEHOLDER_default";
    public static final String OPR_INIT = "INIT";
    public static final String OPR_DEL = "DEL";
    public static final String OPR_ADD = "ADD";
    public static final String OPR_UPDATE = "UPDATE";
    public static boolean isReport2YFT = false;
}
