/*
 * Registers an account. register sends the account and password through the model and reports
 * under the /register tag, showing progress at the start and hiding it at the end. On success the
 * view gets the RegisterInfo; nothing is stored here.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.RegistContract;
import com.zalvenex.foreign.sdk.mvp.model.RegistModelImpl;

public class RegistPresenterImpl extends BasePresenter<RegistModelImpl, RegistContract.View> implements RegistContract.Presenter {
    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void register(String account, String password) {
        getModel().register(account, password, new PModelBridge<RegisterInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/register");
            }

            @Override
            public void onSuccess(RegisterInfo registerInfo, int resultCode) {
                getView().onRegistedSuccess(registerInfo);
            }

            @Override
            public void onFail(Throwable e, int resultCode) {
                // A failure reaches the view twice: through the generic error path and as
                // onRegistedFail. That call gets the code and the exception's message, which for a
                // service error is the msg DefaultCallBack read.
                getView().loadDataError(e, "/register", resultCode);
                getView().onRegistedFail(resultCode, e.getMessage());
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/register");
            }
        });
    }
}
