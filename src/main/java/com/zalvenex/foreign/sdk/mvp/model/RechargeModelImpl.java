/*
 * Sends the recharge requests: it fetches the list of purchasable items, opens a pay order and
 * reports a Google Play purchase to the server. Each request method builds its parameters with the
 * ParamsGenerator singleton and gets an ApiService from the base model. It then enqueues the
 * Retrofit call asynchronously, with a DefaultCallBack around the caller's bridge, and passes the
 * call to addMonitor. initialize only installs a CompositeDestorySupervisor through setSupervisor.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.RechargeContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

public class RechargeModelImpl extends BaseModel<ApiService> implements RechargeContract.Model {
    private SkuListInfo.DataBean skuInfo;

    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void obianFacevalueList(String accessToken, PModelBridge<SkuListInfo> iModelBride) {
        // Unlike the two methods below, this one passes the wrapped bridge to DefaultCallBack
        // without calling onStart() on it first.
        Call<SkuListInfo> call = getService("https://api.example").accountConfig(ParamsGenerator.getInstance().generatoraccountConfig(accessToken));
        call.enqueue(new DefaultCallBack<SkuListInfo>(new WrapPModelBrige<>(iModelBride)));
        addMonitor(call);
    }

    @Override
    public void bursyPay(String accessToken, String uid, String amount, String balance, String outTradeNo, String subject, String extra, String orderType, String vMoney, String vConstruction, String device_detailtype, PModelBridge<BursePayInfo> iModelBride) {
        // All eleven string arguments go to generatorBursePay in the order they arrive, so the
        // order of this method's parameters must match that generator's parameters.
        Call<BursePayInfo> call = getService("https://api.example").bursePay(ParamsGenerator.getInstance().generatorBursePay(accessToken, uid, amount, balance, outTradeNo, subject, extra, orderType, vMoney, vConstruction, device_detailtype));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(iModelBride).onStart()));
        // The call is registered after enqueue, so it is already running when it is monitored.
        addMonitor(call);
    }

    @Override
    public void notifyGooglepay(String orderNo, String amount, String productId, String accessToken, String original_transaction_id, String purchaseToken, PModelBridge<NotifyGooglepayInfo> iModelBride) {
        // No argument is checked here: null or empty values, including purchaseToken and
        // original_transaction_id, reach the generator unchanged.
        Call<NotifyGooglepayInfo> call = getService("https://api.example").notifyGooglepay(ParamsGenerator.getInstance().generatorNotifyGooglepay(orderNo, amount, productId, accessToken, original_transaction_id, purchaseToken));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(iModelBride).onStart()));
        addMonitor(call);
    }
}
