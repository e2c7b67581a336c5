/*
 * Contract for account registration: the presenter passes account and password to the model, which
 * answers with RegisterInfo through the bridge, and the view receives either that info or a
 * failure code with a message.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface RegistContract {

    interface View extends IBaseView,UIBaseView {
        void onRegistedSuccess(RegisterInfo registerInfo);
        void onRegistedFail(int code, String msg);
    }

    interface Model {
        void register(String account, String password, PModelBridge<RegisterInfo> helper);
    }

    interface Presenter {
        void register(String account, String password);
    }
}
