package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.RegistContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

/**
 * Model for email registration.
 */
public class RegistModelImpl extends BaseModel<ApiService> implements RegistContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void register(String email, String password, PModelBridge<RegisterInfo> iModelBride) {
        // Platform, version and device values are the same for every registration, and oaid and
        // aaid are always sent empty.
        String plat_type = "1";
        String platform_version = "1";
        String device_detailType = "102";
        String oaid = "";
        String aaid = "";
        // Uses the default service, whereas the recharge requests name a base URL.
        Call<RegisterInfo> call = getService().register(ParamsGenerator.getInstance().generatorRegister(email, password, plat_type, platform_version, device_detailType, oaid, aaid));
        call.enqueue(new DefaultCallBack<RegisterInfo>(new WrapPModelBrige<>(iModelBride).onStart()));
        addMonitor(call);
    }
}
