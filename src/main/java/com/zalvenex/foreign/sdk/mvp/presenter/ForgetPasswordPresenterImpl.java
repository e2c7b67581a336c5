/*
 * Starts password recovery: send passes the email address to the model. The bridge shows and
 * cancels progress under the "/email" tag, calls the view's onSend on success, and passes failures
 * to the view with their result code.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.ForgetPasswordContract;
import com.zalvenex.foreign.sdk.mvp.model.ForgetPasswordModelImpl;

public class ForgetPasswordPresenterImpl extends BasePresenter<ForgetPasswordModelImpl, ForgetPasswordContract.View> implements ForgetPasswordContract.Presenter {
    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void send(String email) {
        getModel().send(email, new PModelBridge<ForgetPsw2Info>() {
            @Override
            public void onStart() {
                getView().showProgress("/email");
            }

            @Override
            public void onSuccess(ForgetPsw2Info info, int resultCode) {
                // The response body is ignored; reaching onSuccess is enough to call onSend.
                getView().onSend();
            }

            @Override
            public void onFail(Throwable e, int resultCode) {
                getView().loadDataError(e, "/email", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/email");
            }
        });
    }
}
