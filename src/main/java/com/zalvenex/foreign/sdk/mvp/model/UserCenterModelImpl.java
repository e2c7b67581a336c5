/*
 * Fetches the signed-in user's profile: getAuthToken reads the token of the user held in the
 * UsersData singleton, and userinfo sends a token to the server through the ApiService, enqueuing
 * the call and registering it with addMonitor.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.UserCenterContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

public class UserCenterModelImpl extends BaseModel<ApiService> implements UserCenterContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public String getAuthToken() {
        // The calls are chained with no null checks, so this needs UsersData to hold a user; if
        // getUsers() returns null, it throws a NullPointerException.
        return UsersData.getInstance().getUsers().getAuthToken();
    }

    @Override
    public void userinfo(String auth_token, PModelBridge<UserEntity> iModelBride) {
        Call<UserEntity> call = getService().userinfo(ParamsGenerator.getInstance().generatorUserinfo(auth_token));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(iModelBride).onStart()));
        addMonitor(call);
    }
}
