/*
 * Performs a third-party login: thirdLogin adds the SDK's platform, device and service identifiers
 * to the caller's profile fields and sends them through the model. A successful response is saved
 * as a temporary login through LoginProcessCenter, and the view is told which login platform
 * CompatibleApi reports. Progress and errors are shown under the "/userThirdPartyLogin" tag.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.CompatibleContract;
import com.zalvenex.foreign.sdk.mvp.model.CompatibleModelImpl;

public class CompatiblePresenterImpl extends BasePresenter<CompatibleModelImpl, CompatibleContract.View> implements CompatibleContract.Presenter {
    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void init() {

    }

    @Override
    public void thirdLogin(String thirdPartyId, String nickName, String imgUrl, String source) {
        // Only the profile fields and source come from the caller; PLAIFORM_TYPE,
        // DEVICE_DETAILTYPE and SERVICE_ID are always taken from SdkData.
        getModel().userThirdPartyLogin(thirdPartyId, nickName, imgUrl, source, SdkData.PLAIFORM_TYPE, SdkData.DEVICE_DETAILTYPE, SdkData.SERVICE_ID, new PModelBridge<UserThirdLoginInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/userThirdPartyLogin");
            }

            @Override
            public void onSuccess(UserThirdLoginInfo userThirdLoginInfo, int resultCode) {
                try {
                    // Storing the response and notifying the view share one try block: if turning
                    // it into JSON or storing it throws, the view's onSuccess is skipped, the
                    // error is printed, and loadDataSuccess below still runs.
                    LoginProcessCenter.getInstance().addLoginTemporary(new Gson().toJson(userThirdLoginInfo));
                    getView().onSuccess(CompatibleApi.getInstance().getLoginPlatform());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getView().loadDataSuccess(userThirdLoginInfo, "/userThirdPartyLogin", resultCode);
            }

            @Override
            public void onFail(Throwable e, int resultCode) {
                getView().loadDataError(e, "/userThirdPartyLogin", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/userThirdPartyLogin");
            }
        });
    }
}
