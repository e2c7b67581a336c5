/*
 * Contract for quick login with a cached auth token: the model reads the cached token and cached
 * data, and its authTokenLogin sends a token with a service id, answering with AuthTokenLoginInfo.
 * The view shows an image, nickname and server time, can cancel a timer, and can jump to the
 * regular login.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface TokenLoginContract {

    interface View extends IBaseView,UIBaseView {
        void onLoginSuccess(AuthTokenLoginInfo authTokenLoginInfo);

        void onLoadedData(String imageUrl,String nickName,String servTime);

        void jumpToLogin();

        void cancelTimer();
    }

    interface Model {
        String getCacheAuthToken();
        void authTokenLogin(String service_id, String auth_token, PModelBridge<AuthTokenLoginInfo> helper);

        String loadCacheData();
    }

    interface Presenter {
        void loadData();
        /**
         * Takes no token; getCacheAuthToken supplies it, and the model call also needs a service id.
         */
        void authTokenLogin();

        void changeLogin();
    }
}
