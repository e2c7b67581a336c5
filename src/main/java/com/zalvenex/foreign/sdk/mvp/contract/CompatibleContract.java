package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface CompatibleContract {

    interface View extends IBaseView,UIBaseView {
        /**
         * Success carries the raw JSON string; failure carries no data at all.
         */
        void onSuccess(String json);
        void onFail();
    }

    interface Model {
        void userThirdPartyLogin(String token, String openid, String userName, String deviceId, String userImgUrl, String packageName, String userMail, PModelBridge<UserThirdLoginInfo> helper);
    }

    interface Presenter {
        /**
         * Takes four values; deviceId, packageName and userMail, which the model call needs, must
         * come from the presenter.
         */
        void thirdLogin(String token, String openid, String userName, String userImgUrl);

    }
}
