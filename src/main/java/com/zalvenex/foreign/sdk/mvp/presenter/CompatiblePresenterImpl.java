package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.CompatibleContract;
import com.zalvenex.foreign.sdk.mvp.model.CompatibleModelImpl;

/**
 * Presenter that logs in with a third-party identity supplied by the caller.
 */
public class CompatiblePresenterImpl extends BasePresenter<CompatibleModelImpl, CompatibleContract.View> implements CompatibleContract.Presenter {
    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void init() {

    }

    @Override
    public void thirdLogin(String thirdid, String name, String img, String thirdSource) {
        String thirdPartyId = thirdid;
        String nickName = name;
        String imgUrl = img;
        String source = thirdSource;
        // Platform, device and service values are the same for every request. Id, name, image and
        // source pass through unchanged.
        String platform_type = "1";
        String device_detailtype = "102";
        String service_id = "1";
        getModel().userThirdPartyLogin(thirdPartyId, nickName, imgUrl, source, platform_type, device_detailtype, service_id, new PModelBridge<UserThirdLoginInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/userThirdPartyLogin");
            }

            @Override
            public void onSuccess(UserThirdLoginInfo userThirdLoginInfo, int resultCode) {
                // Stores the serialized response as a temporary login, then reports the platform
                // from CompatibleApi to the view. An exception here is printed and swallowed, and
                // loadDataSuccess still runs.
                try {
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(userThirdLoginInfo);
                    LoginProcessCenter.getInstance().addLoginTemporary(jsonString);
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
