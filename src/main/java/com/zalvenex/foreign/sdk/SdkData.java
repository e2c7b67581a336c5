/*
 * Static SDK constants: a version, client and platform type codes, a service id, login source
 * codes, agreement and analytics addresses, and a local cache path.
 */
package com.zalvenex.foreign.sdk;

import android.os.Environment;

public class SdkData {
    public static final String sdk_ver = "3.3.0.0.06";
    public static final String CLIENT_TYPE = "0";
    /**
     * 1.Android 2.IOS 默认1
     **/
    public static final String PLAIFORM_TYPE = "1";
    public static final String DEVICE_DETAILTYPE = "102";
    /**
     *游戏ID
     **/
    public static final String SERVICE_ID = "1";
    /**
     * Computed once at class load from the external storage root. It is not final, and
     * getLocalImageCachPath appends "images/" to its current value on every call.
     */
    public static String LOCAL_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/.robust/";
    public static String getLocalImageCachPath() {
        return LOCAL_CACHE_PATH + "images/";
    }
    public static final String LOGIN_SOURCE_GOOGLE = "2";
    public static final String LOGIN_SOURCE_WITTER = "3";
    public static final String LOGIN_SOURCE_FACEBOOK = "5";
    public static final String USER_LICENCE_EN = "https://sdk.example/abroadprotocol/OverseasEnAgreement.html";
    public static final String USER_LICENCE_ZH="https://sdk.example/abroadprotocol/OverseasChineseAgreement.html";
    public static final String SERVER_ANALYTICS_URL = "http://analytics.sdk.example/";


}
