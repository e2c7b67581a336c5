/*
 * Contract for binding an account to a third-party identity. The presenter starts a Facebook,
 * Twitter or Google login and offers nouserBind, whose seven values match the model call apart
 * from the bridge. The model answers with NouserBindInfo through that bridge, and the view learns
 * of success through onBindSuccess.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public interface BindStableContract {

    interface View extends IBaseView, UIBaseView {
        void onBindSuccess();

        /**
         * Exposes the host Activity, since the presenter's login methods take no Activity of their
         * own.
         */
        Activity getActivity();
    }

    interface Model {
        void nouserBind(String thirdPartyId, String pwd, String loginAuthToken, String nickName, String imgUrl, String serviceId, String source, PModelBridge<NouserBindInfo> helper);

        /**
         * Reports through a CommonCallback rather than a typed bridge, taking the Twitter token
         * with user name and id.
         */
        void getTwitterUserInfo(TwitterAuthToken authToken, String userName, String userId, CommonCallback commonCallback);
    }

    interface Presenter {
        void nouserBind(String thirdPartyId, String pwd, String loginAuthToken, String nickName, String imgUrl, String serviceId, String source);

        void facebookLogin();

        void twinterLogin(TwitterLoginButton twitterLoginButton);

        void googleLogin(GoogleLogin googleLogin);

        /**
         * Supplies the Callback<TwitterSession> that a TwitterLoginButton reports its login result
         * to.
         */
        Callback<TwitterSession> getTwitterCallback();

    }
}
