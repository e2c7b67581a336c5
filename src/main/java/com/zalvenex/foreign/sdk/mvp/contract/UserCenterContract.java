/*
 * Contract for the user center: the presenter's userinfo takes no token, while the model offers
 * getAuthToken alongside its own token-taking userinfo call, whose UserEntity is delivered to the
 * view's onloadedInfo. The view also offers jumps to settings, bills and recharge.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface UserCenterContract {

    interface View extends IBaseView,UIBaseView {
        void onloadedInfo(UserEntity userEntity);
        void  jumpToSettings();
        void  jumpToMyBillList();
        void  jumpToRecharge();
    }

    interface Model {
        void userinfo(String token, PModelBridge<UserEntity> helper );
        String getAuthToken();
    }

    interface Presenter {
        void userinfo();
    }
}
