/*
 * Contract for sending a password-reset request: the presenter passes the email address to the
 * model, which answers with ForgetPsw2Info through the bridge, and the view's onSend carries no
 * data.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface ForgetPasswordContract {

    interface View extends IBaseView,UIBaseView {
        void onSend();
    }

    interface Model {
        void send(String email, PModelBridge<ForgetPsw2Info> helper);
    }

    interface Presenter {
        void send(String email);
    }
}
