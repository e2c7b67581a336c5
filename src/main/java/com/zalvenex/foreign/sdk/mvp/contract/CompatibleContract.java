package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface CompatibleContract {

    interface View extends IBaseView,UIBaseView {
        /**
         * Success carries the login platform; failure carries no data at all.
         */
        void onSuccess(String platform);
        void onFail();
    }

    interface Model {
        void userThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl, String source, String platform_type, String device_detailtype, String service_id, PModelBridge<UserThirdLoginInfo> helper);
    }

    interface Presenter {
        /**
         * Takes four values; platform_type, device_detailtype and service_id, which the model call
         * needs, must come from the presenter.
         */
        void thirdLogin(String thirdPartyId, String nickName, String imgUrl, String source);

    }
}
