/*
 * Contract for the main login screen, which covers account and password login, email registration,
 * password recovery, anonymous login and Facebook, Twitter and Google sign-in. The presenter takes
 * the user's input and passes it to model calls that answer through typed bridges: UNameLoginInfo
 * for account login, FastRegisterInfo for anonymous login and UserThirdLoginInfo for third-party
 * login. loginNext appears on both sides and takes a third-party result together with an access
 * token. The view exposes its Activity and navigation to registration and recovery, and
 * onLoginSuccess ends the flow.
 */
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
        void loginNext(UserThirdLoginInfo userThirdLoginInfo,String accessToken);
        /**
         * Unlike the other model calls, reports through a CommonCallback, taking the Twitter token
         * with user name and id.
         */
        void getTwitterUserInfo(TwitterAuthToken authToken, String userName, String userId,CommonCallback commonCallback);
        void anonymouseLogin(String service_id, String platform_type, String device_detailtype, String nick_name, String image_url, PModelBridge<FastRegisterInfo> helper);
        void userThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl, String source, String platform_type, String device_detailtype, String service_id, PModelBridge<UserThirdLoginInfo> helper);
    }

    interface Presenter {
        void loginNext(UserThirdLoginInfo userThirdLoginInfo,String accessToken);
        void emailRegiste(FragmentActivity fragmentActivity);
        /**
         * emailAccount travels with the credentials, yet Model.login takes only account and password.
         */
        void emailLogin(String email,String psw,boolean emailAccount);
        void forgetPassword(FragmentActivity fragmentActivity) ;
        /**
         * Takes four values; userThirdPartyLogin also needs platform_type, device_detailtype and
         * service_id, which the presenter must fill in.
         */
        void thirdLogin(String thirdPartyId, String nickName, String imgUrl, String source);
        void  facebookLogin();
        void twinterLogin(TwitterLoginButton twitterLoginButton);
        void googleLogin(GoogleLogin googleLogin);
        Callback<TwitterSession> getTwitterCallback();
        /**
         * Takes the five values of Model.anonymouseLogin in the same order, with a
         * FragmentActivity placed first.
         */
        void anonymouseLogin(FragmentActivity fragmentActivity, String service_id, String platform_type, String device_detailtype, String nick_name, String image_url);
    }
}
