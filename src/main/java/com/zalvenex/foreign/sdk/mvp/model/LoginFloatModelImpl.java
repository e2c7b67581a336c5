package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.contract.LoginFloatContract;
import com.zalvenex.foreign.sdk.network.ApiService;

/**
 * Model of the login float screen; it makes no requests.
 */
public class LoginFloatModelImpl extends BaseModel<ApiService> implements LoginFloatContract.Model {
    @Override
    public void initialize() {
    }
}
