package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.contract.AnonymousBindContract;
import com.zalvenex.foreign.sdk.network.ApiService;

/**
 * Model of the float screen; it makes no requests.
 */
public class AnonymousBindModelImpl extends BaseModel<ApiService> implements AnonymousBindContract.Model {
    @Override
    public void initialize() {
    }
}
