/*
 * Contract for a Twitter login flow: the presenter works with a TwitterLoginButton and supplies
 * the Callback<TwitterSession> it reports to, and the model fetches user details, answering
 * through a CommonCallback.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public interface TestWhContract {

    interface View extends IBaseView,UIBaseView {
        Activity getActivity();
    }

    interface Model {
        /**
         * Unlike the other contracts' getTwitterUserInfo, takes a token and token secret in place
         * of user name and id.
         */
        void getTwitterUserInfo(TwitterAuthToken authToken, String token, String tokenSecret, CommonCallback commonCallback);
    }

    interface Presenter {
        void twinterLogin(TwitterLoginButton twitterLoginButton);
        Callback<TwitterSession> getTwitterCallback();
    }
}
