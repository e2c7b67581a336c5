/*
 * Binds an email and password to the current anonymous user: bindEmail takes the auth token of the
 * user held in UsersData, fills the other bind fields with fixed values, and calls the model's
 * nouserBind, showing progress while the request runs and telling the view how it ended.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableEmailContract;
import com.zalvenex.foreign.sdk.mvp.model.BindStableEmailModelImpl;

public class BindStableEmailPresenterImpl extends BasePresenter<BindStableEmailModelImpl, BindStableEmailContract.View> implements BindStableEmailContract.Presenter {
    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void init() {

    }

    @Override
    public void bindEmail(String email, String pwd) {
        // The token is read when bindEmail runs, so the bind applies to whichever user UsersData
        // holds at that moment.
        String auth_token = UsersData.getInstance().getUsers().getAuthToken();
        // An email bind sends no nickname or avatar, and source is fixed at "1"; the Twitter path
        // in BindStablePresenterImpl sends SdkData.LOGIN_SOURCE_WITTER instead.
        String nickName = "";
        String imgUrl = "";
        String source = "1";
        getModel().nouserBind(email, pwd, auth_token, nickName, imgUrl, SdkData.SERVICE_ID, source, new PModelBridge<NouserBindInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/nouserBind");
            }

            @Override
            public void onSuccess(NouserBindInfo nouserBindInfo, int resultCode) {
                // Unlike BindStablePresenterImpl, this does not store or forward the response
                // body; the view only learns that the bind succeeded.
                getView().onBindEmailSuccess();
            }

            @Override
            public void onFail(Throwable e, int resultCode) {
                getView().loadDataError(e, "/nouserlogin", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/nouserBind");
            }
        });
    }
}
