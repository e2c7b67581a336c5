package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public interface MainLoginContract {

    interface View extends IBaseView,UIBaseView {
        void jumpToEmailRegist();
        void jumpToForgetPassword();
        Activity getActivity();
        void onLoginSuccess();
    }

    interface Model {
        void login(String account ,String password, PModelBridge<UNameLoginInfo> helper );
        /**
         * Same signature as Presenter.loginNext, so the presenter can hand the third-party result
         * and access token straight on.
         */
        void loginNext(UserThirdLoginInfo userThirdLoginInfo,String accessToken);
        void getTwitterUserInfo(TwitterAuthToken authToken, String token, String tokenSecret,CommonCallback commonCallback);
        void anonymouseLogin(String uuid, String deviceName, String model, String hardware, String key, PModelBridge<FastRegisterInfo> helper);
        void userThirdPartyLogin(String token, String openid, String userName, String deviceId, String userImgUrl, String packageName, String userMail, PModelBridge<UserThirdLoginInfo> helper);
    }

    interface Presenter {
        void loginNext(UserThirdLoginInfo userThirdLoginInfo,String accessToken);
        void emailRegiste(FragmentActivity fragmentActivity);
        /**
         * forgotPsw travels with the credentials, yet Model.login takes only account and password.
         */
        void emailLogin(String email,String psw,boolean forgotPsw);
        void forgetPassword(FragmentActivity fragmentActivity) ;
        /**
         * Takes four values; userThirdPartyLogin also needs deviceId, packageName and userMail,
         * which the presenter must fill in.
         */
        void thirdLogin(String token, String openid, String userName, String userImgUrl);
        void  facebookLogin();
        void twinterLogin(TwitterLoginButton twitterLoginButton);
        void googleLogin(GoogleLogin googleLogin);
        Callback<TwitterSession> getTwitterCallback();
        /**
         * Adds a FragmentActivity to the model's arguments; the model version instead takes a
         * helper that receives FastRegisterInfo.
         */
        void anonymouseLogin(FragmentActivity fragmentActivity, String uuid, String deviceName, String model, String hardware, String key);
    }
}
