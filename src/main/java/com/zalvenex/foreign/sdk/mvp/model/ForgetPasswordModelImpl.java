/*
 * Asks for a password reset. send builds the request from the email alone, enqueues it with the
 * bridge wrapped and started, and registers the call with the supervisor made in initialize, so
 * destroying the model cancels a reset still in flight.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.ForgetPasswordContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

/**
 * Model for asking the account service to mail a password reset.
 */
public class ForgetPasswordModelImpl extends BaseModel<ApiService> implements ForgetPasswordContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void send(String email, PModelBridge<ForgetPsw2Info> iModelBride) {
        // The email goes to the parameters unchanged; no format check happens in this model.
        Call<ForgetPsw2Info> call = getService().forgetPassword(ParamsGenerator.getInstance().generatorForgetPassword(email));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(iModelBride).onStart()));
        addMonitor(call);
    }
}
