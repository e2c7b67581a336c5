/*
 * Registers a new account by email and password: register adds fixed platform and device values,
 * builds the parameters with ParamsGenerator, enqueues the Retrofit call and passes it to
 * addMonitor.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.SdkData;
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

public class RegistModelImpl extends BaseModel<ApiService> implements RegistContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void register(String email, String password, PModelBridge<RegisterInfo> iModelBride) {
        // platform_version is fixed at "1", and oaid and aaid are sent as empty strings; the
        // platform type and device detail type come from SdkData constants, not from the caller.
        String platform_version = "1";
        String oaid = "";
        String aaid = "";
        Call<RegisterInfo> call = getService().register(ParamsGenerator.getInstance().generatorRegister(email, password, SdkData.PLAIFORM_TYPE, platform_version, SdkData.DEVICE_DETAILTYPE, oaid, aaid));
        // onStart() is called on the wrapper before it is handed to DefaultCallBack.
        call.enqueue(new DefaultCallBack<RegisterInfo>(new WrapPModelBrige<>(iModelBride).onStart()));
        addMonitor(call);
    }
}
