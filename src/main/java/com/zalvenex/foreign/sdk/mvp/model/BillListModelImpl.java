/*
 * Fetches one page of trade history per call. obianTradeHistory builds the parameters from the
 * token, page and page size, enqueues the request with the bridge wrapped and started, and
 * registers the call with the supervisor made in initialize. destroy then cancels any page still
 * loading.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.BillListContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import retrofit2.Call;

/**
 * Model for the signed-in user's trade history, page by page.
 */
public class BillListModelImpl extends BaseModel<ApiService> implements BillListContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public String getAccessToken() {
        // Reads the token from the users UsersData holds at the moment of the call, not a copy
        // taken earlier.
        return UsersData.getInstance().getUsers().getAuthToken();
    }

    @Override
    public void obianTradeHistory(String authToken, int currentPage, int pageSize, PModelBridge<TradeHistoryInfo> iModelBride) {
        Call<TradeHistoryInfo> call = getService().tradeHistory(ParamsGenerator.getInstance().generatorTradeHistory(authToken, currentPage, pageSize));
        // onStart runs here on the calling thread before the request is enqueued; the answer
        // arrives later through DefaultCallBack.
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(iModelBride).onStart()));
        addMonitor(call);
    }
}
