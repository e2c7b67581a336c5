/*
 * Holds SDK-wide state in a lazily created singleton: the application context, the init
 * parameters, the key-value stores and the app's login, pay and logout callbacks. setAppContext
 * must run before init and before the store getters, since they all read the stored context. init
 * starts a new SDK lifetime id, checks the init bundle, then starts reporting and analytics. Other
 * classes in this package fetch the callbacks from here to deliver login and pay results.
 */
package com.zalvenex.foreign.sdk.data;

import android.content.Context;
import android.os.Bundle;

import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.LoginCallback;
import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.zalvenex.foreign.sdk.api.PayCallback;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsDB;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsHelper;
import com.zalvenex.foreign.sdk.tools.kiss.data.KVDataBase;
import com.zalvenex.foreign.sdk.tools.kiss.data.KVPreference;
import com.sdk.report.api.SDKReportApi;

import java.util.UUID;

public class GlobalData {

    private static GlobalData data;
    private Context appContext;
    /**
     * Reads "00-00" until init is first called; each call to init replaces it with a fresh random
     * UUID.
     */
    private static String lifeId = "00-00"; //sdk生命期的Id，每一次初始化，都会重置
    private RobustInitParams initParams;//初始化参数
    private KVDataBase kvDataBase;
    private KVPreference kvPreference;

    private LoginCallback loginCallback;
    private PayCallback payCallback;
    private LoginOutListener loginOutListener;

    private GlobalData() {
    }

    public static GlobalData getInstance() {
        if (data == null)
            data = new GlobalData();
        return data;
    }

    public void setAppContext(Context context) {
        // Keeping the application context instead of the passed one avoids holding on to an
        // activity; a null context throws here.
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public void init(Bundle initParams) {
        lifeId = UUID.randomUUID().toString();
        // Built before reporting starts, so a null bundle throws IllegalStateException and nothing
        // after this line runs, although lifeId has already been replaced.
        this.initParams = new RobustInitParams(initParams);

        boolean isHttpOn = false;
        // Reporting is configured with HTTP turned off before it is initialised.
        SDKReportApi.getInstance().setConfig(isHttpOn);
        SDKReportApi.getInstance().init(getAppContext());

        AnalyticsDB.getInstance();
        AnalyticsDB.init(getAppContext());
        AnalyticsHelper.getInstance().reAnalytics();
    }

    public KVPreference getKvPreference() {
        if (kvPreference == null) {
            // Created on first use with the current context; if this is called before
            // setAppContext, the store receives null.
            kvPreference = new KVPreference(getAppContext());
        }
        return kvPreference;
    }

    public KVDataBase getKvDataBase() {
        if (kvDataBase == null) {
            kvDataBase = new KVDataBase(getAppContext());
        }
        return kvDataBase;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback _loginCallback) {
        loginCallback = _loginCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback _payCallback) {
        payCallback = _payCallback;
    }

    public LoginOutListener getLoginOutListener() {
        return loginOutListener;
    }

    public void setLoginOutListener(LoginOutListener loginOutListener) {
        this.loginOutListener = loginOutListener;
    }

    public boolean isLogined() {
        boolean result = false;
        try {
            // True once UsersData holds a user, which LoginProcessCenter.saveUser sets; any
            // exception reads as logged out.
            result = (UsersData.getInstance().getUsers() != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getLifeId() {
        return lifeId;
    }

    public RobustInitParams getInitParams() {
        return initParams;
    }

    /**
     * An inner class, so each instance is tied to the GlobalData that created it; CKEY comes from
     * the implemented interface.
     */
    public class RobustInitParams implements FRobustApi.InitParamsKey {
        private final String cKey;

        public RobustInitParams(Bundle initParams) {
            if (initParams == null) {
                throw new IllegalStateException("initParams为空，请检查是否正确传入initParams,初始化方法为：RobustApi.init(Context context, Bundle initParams)");
            }
            this.cKey = initParams.getString(CKEY);
        }

        public String getCKey() {
            return cKey;
        }
    }
}
