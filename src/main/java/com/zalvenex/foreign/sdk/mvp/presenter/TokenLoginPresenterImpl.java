/*
 * Restores the last session. loadData reads the cached last login as JSON and shows its picture,
 * nickname and serv_time. authTokenLogin sends the cached auth token with SdkData's service id,
 * and on success stores the answer in LoginProcessCenter before telling the view. changeLogin
 * stops the view's timer and moves to the normal login screen.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.TokenLoginContract;
import com.zalvenex.foreign.sdk.mvp.model.TokenLoginModelImpl;

import org.json.JSONObject;

/**
 * Logs the last user in again with the auth token cached from their login.
 */
public class TokenLoginPresenterImpl extends BasePresenter<TokenLoginModelImpl, TokenLoginContract.View> implements TokenLoginContract.Presenter {
    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void loadData() {
        try {
            // A null, empty or non-JSON cache throws here and is caught, so onLoadedData is not
            // called; missing fields become empty strings through optString.
            JSONObject lastLogin = new JSONObject(getModel().loadCacheData());
            getView().onLoadedData(lastLogin.optString("image_url"), lastLogin.optString("nick_name"), lastLogin.optString("serv_time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void authTokenLogin() {
        getModel().authTokenLogin(SdkData.SERVICE_ID, getModel().getCacheAuthToken(), new PModelBridge<AuthTokenLoginInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/nouserlogin");
            }

            @Override
            public void onSuccess(AuthTokenLoginInfo info, int resultCode) {
                // The answer is stored before onLoginSuccess, as in the other login presenters, so
                // the signed-in user is in place when the view reacts.
                LoginProcessCenter.getInstance().addLoginTemporary(new Gson().toJson(info));
                getView().onLoginSuccess(info);
            }

            @Override
            public void onFail(Throwable e, int resultCode) {
                getView().loadDataError(e, "/nouserlogin", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/nouserlogin");
            }
        });
    }

    @Override
    public void changeLogin() {
        getView().cancelTimer();
        getView().jumpToLogin();
    }
}
