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
        void nouserBind(String email, String password, String verifyCode, String areaCode, String phone, String marketingCode, String cid, PModelBridge<NouserBindInfo> helper);
    }

    interface Presenter {
        /**
         * Takes only email and check code; the password, area code, phone, marketing code and cid
         * needed by the model must come from the presenter.
         */
        void bindEmail( String emial, String checkCode);
    }
}
