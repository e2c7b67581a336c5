/*
 * Inherits userThirdPartyLogin and initialize from CompatibleModelImpl, so every request here is
 * registered with the supervisor that initialize creates. login and anonymouseLogin each send one
 * request and report through the wrapped bridge. loginNext and getTwitterUserInfo make no request
 * and act at once. Results of login and anonymouseLogin are not stored here; the presenter's
 * bridge stores them.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.MainLoginContract;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.TwitterAuthToken;

import retrofit2.Call;

/**
 * Model of the login screen: email, guest and third-party logins.
 */
public class MainLoginModelImpl extends CompatibleModelImpl implements MainLoginContract.Model {

    @Override
    public void login(String account, String password, PModelBridge<UNameLoginInfo> iModelBride) {
        // One request serves both the email screen and a guest's stored credentials; only the
        // bridge passed in knows which it was.
        Call<UNameLoginInfo> call = getService().login(ParamsGenerator.getInstance().generatorLogin(account, password));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(iModelBride).onStart()));
        addMonitor(call);
    }

    /**
     * Keeps the third-party login as the signed-in user.
     */
    @Override
    public void loginNext(UserThirdLoginInfo userThirdLoginInfo, String accessToken) {
        // The whole third-party answer is stored as JSON, the same form the presenter uses for
        // email and guest logins.
        LoginProcessCenter.getInstance().addLoginTemporary(new Gson().toJson(userThirdLoginInfo));
    }

    /**
     * The Twitter sign-in's result holds the user's id and name, and no picture.
     */
    @Override
    public void getTwitterUserInfo(TwitterAuthToken authToken, String userName, String userId, CommonCallback commonCallback) {
        // The callback runs before this method returns, with the User as its only argument.
        commonCallback.callback(new User(userId, userName, ""));
    }

    @Override
    public void anonymouseLogin(String service_id, String platform_type, String device_detailtype, String nick_name, String image_url, PModelBridge<FastRegisterInfo> iModelBride) {
        // Guest login uses the fast-register request, with the nickname and image URL sent as
        // given.
        Call<FastRegisterInfo> call = getService().fastRegister(ParamsGenerator.getInstance().generatorFastRegister(service_id, platform_type, device_detailtype, nick_name, image_url));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(iModelBride).onStart()));
        addMonitor(call);
    }
}
