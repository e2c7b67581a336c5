/*
 * Supports logging in again with a stored token: it reads the last login record from
 * SimpleCacheTool, takes its auth_token field, and sends a no-user login request with that token
 * through the ApiService, registering the call with addMonitor.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.TokenLoginContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;

import org.json.JSONObject;

import retrofit2.Call;

public class TokenLoginModelImpl extends BaseModel<ApiService> implements TokenLoginContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public String loadCacheData() {
        return SimpleCacheTool.getLastLogin();
    }

    @Override
    public String getCacheAuthToken() {
        try {
            // The cached record is parsed as JSON; if the parse throws for any reason, the
            // exception is printed and the method returns the empty string below.
            JSONObject jsonObject = new JSONObject(SimpleCacheTool.getLastLogin());
            if (jsonObject.has("auth_token")) {
                // optString converts the stored value to a string instead of rejecting a value
                // that is not a string.
                return jsonObject.optString("auth_token");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string means no usable token: the cached record could not be parsed or has no
        // auth_token key.
        return "";
    }


    @Override
    public void authTokenLogin(String service_id, String auth_token, PModelBridge<AuthTokenLoginInfo> iModelBride) {
        // service_id and auth_token are passed straight to generatorNoUserLogin without any
        // checks.
        Call<AuthTokenLoginInfo> call = getService().nouserLogin(ParamsGenerator.getInstance().generatorNoUserLogin(service_id, auth_token));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(iModelBride).onStart()));
        addMonitor(call);
    }
}
