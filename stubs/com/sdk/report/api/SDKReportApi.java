package com.sdk.report.api;

import android.content.Context;

/**
 * Stand-in for the reporting SDK, which is not served. It keeps its settings and, as the app
 * sets it up with reporting over HTTP off, sends nothing.
 */
public class SDKReportApi {
    private static SDKReportApi instance;
    private boolean isHttpOn;
    private Context context;

    public static SDKReportApi getInstance() {
        if (instance == null) {
            instance = new SDKReportApi();
        }
        return instance;
    }

    public void setConfig(boolean isHttpOn) {
        this.isHttpOn = isHttpOn;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
