package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface BindStableEmailContract {

    interface View extends IBaseView,UIBaseView {
        void onBindEmailSuccess();
    }

    interface Model {
        void nouserBind(String thirdPartyId, String pwd, String loginAuthToken, String nickName, String imgUrl, String serviceId, String source, PModelBridge<NouserBindInfo> helper);
    }

    interface Presenter {
        /**
         * Takes only email and password; the auth token, nickname, image, service id and source
         * needed by the model must come from the presenter.
         */
        void bindEmail( String email, String pwd);
    }
}
