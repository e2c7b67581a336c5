/*
 * nouserBind sends the third-party or email identity, password, login token, profile fields,
 * service id and source as one bind request. It uses the usual wrapped bridge and the supervisor
 * made in initialize, so destroying the model cancels a pending bind. getTwitterUserInfo makes no
 * request and answers through the callback.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.TwitterAuthToken;

import retrofit2.Call;

/**
 * Model for binding a third-party account, or an email and password, to the signed-in user.
 */
public class BindStableModelImpl extends BaseModel<ApiService> implements BindStableContract.Model {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void nouserBind(String thirdPartyId, String pwd, String loginAuthToken, String nickName, String imgUrl, String serviceId, String source, PModelBridge<NouserBindInfo> iModelBride) {
        // All seven values are strings, so their order against generatorNouserBind's parameters is
        // not checked by the compiler; swapping two sends them as the wrong fields.
        Call<NouserBindInfo> call = getService().nouserBind(ParamsGenerator.getInstance().generatorNouserBind(thirdPartyId, pwd, loginAuthToken, nickName, imgUrl, serviceId, source));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(iModelBride).onStart()));
        addMonitor(call);
    }

    /**
     * The Twitter sign-in's result holds the user's id and name, and no picture.
     */
    @Override
    public void getTwitterUserInfo(TwitterAuthToken authToken, String userName, String userId, CommonCallback commonCallback) {
        // The callback runs before this method returns and gets the User as its only argument.
        commonCallback.callback(new User(userId, userName, ""));
    }
}
