/*
 * Ends each login path at view.onLoginSuccess once the answer is stored in LoginProcessCenter.
 * Email and guest logins go through loginBridge. Third-party logins go through thirdLogin, whose
 * success hands off to loginNext. Facebook, Twitter and Google logins only start the provider's
 * flow here; Twitter's result returns through getTwitterCallback into thirdLogin. Progress is
 * shown on onStart and hidden on onComplete under the request's path tag.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.data.AnonymousUsers;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.login.ForeignThirdLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.MainLoginContract;
import com.zalvenex.foreign.sdk.mvp.model.MainLoginModelImpl;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * Presenter of the login screen: email, guest, Google, Facebook and Twitter logins.
 */
public class MainLoginPresenterImpl extends BasePresenter<MainLoginModelImpl, MainLoginContract.View> implements MainLoginContract.Presenter {
    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }

    /**
     * A login bridge that keeps the answer as the signed-in user and then shows the login float;
     * for a guest, the guest's login is kept as well, so the next guest tap logs in again.
     */
    private <T> PModelBridge<T> loginBridge(final String requestTag, final boolean guest) {
        return new PModelBridge<T>() {
            @Override
            public void onStart() {
                getView().showProgress(requestTag);
            }

            @Override
            public void onSuccess(T info, int resultCode) {
                // Gson serializes whatever T is, so UNameLoginInfo and FastRegisterInfo are stored
                // in the same JSON form.
                String json = new Gson().toJson(info);
                LoginProcessCenter.getInstance().addLoginTemporary(json);
                if (guest) {
                    AnonymousUsers anonymousUsers = new AnonymousUsers(json);
                    // Credentials are saved only when the answer carries a password; an answer
                    // without one still refreshes the last-login cache below and leaves earlier
                    // stored credentials in place.
                    if (anonymousUsers.getPassword() != null) {
                        GlobalData.getInstance().getKvPreference().put("AnonymousLoginUserName", anonymousUsers.getUserName());
                        GlobalData.getInstance().getKvPreference().put("AnonymousLoginPassword", anonymousUsers.getPassword());
                    }
                    SimpleCacheTool.saveAnonymousLastLogin(json);
                }
                // Called after the stores above, so the stored login is already in place when the
                // view reacts.
                getView().onLoginSuccess();
            }

            @Override
            public void onFail(Throwable e, int resultCode) {
                // DefaultCallBack calls onComplete after this, so the progress is still hidden on
                // failure.
                getView().loadDataError(e, requestTag, resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress(requestTag);
            }
        };
    }

    @Override
    public void emailRegiste(FragmentActivity fragmentActivity) {
        getView().jumpToEmailRegist();
    }

    /**
     * The email screen passes true; the guest's stored login passes false.
     */
    @Override
    public void emailLogin(String email, String psw, boolean emailAccount) {
        // guest is the negation of emailAccount: true stores only the login, while false also
        // refreshes the guest's stored credentials and last-login cache.
        getModel().login(email, psw, this.<UNameLoginInfo>loginBridge("/login", !emailAccount));
    }

    @Override
    public void forgetPassword(FragmentActivity fragmentActivity) {
        getView().jumpToForgetPassword();
    }

    @Override
    public void anonymouseLogin(FragmentActivity fragmentActivity, String service_id, String platform_type, String device_detailtype, String nick_name, String image_url) {
        // Fast registration always takes the guest branch, under the /fastRegister tag.
        getModel().anonymouseLogin(service_id, platform_type, device_detailtype, nick_name, image_url, this.<FastRegisterInfo>loginBridge("/fastRegister", true));
    }

    @Override
    public void thirdLogin(String thirdPartyId, String nickName, String imgUrl, String source) {
        // Platform, device and service values come from SdkData, so callers pass only the identity
        // and its source.
        getModel().userThirdPartyLogin(thirdPartyId, nickName, imgUrl, source, SdkData.PLAIFORM_TYPE, SdkData.DEVICE_DETAILTYPE, SdkData.SERVICE_ID, new PModelBridge<UserThirdLoginInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/userThirdPartyLogin");
            }

            @Override
            public void onSuccess(UserThirdLoginInfo info, int resultCode) {
                // The answer is stored by loginNext, not here. If getData() is null, the wrapper
                // catches and prints the exception, onLoginSuccess is not reached, and onComplete
                // still hides the progress.
                loginNext(info, info.getData().getAccess_token());
            }

            @Override
            public void onFail(Throwable e, int resultCode) {
                getView().loadDataError(e, "/userThirdPartyLogin", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/userThirdPartyLogin");
            }
        });
    }

    @Override
    public void loginNext(UserThirdLoginInfo userThirdLoginInfo, String accessToken) {
        // Stores first and then tells the view, so the login is in place before onLoginSuccess.
        getModel().loginNext(userThirdLoginInfo, accessToken);
        getView().onLoginSuccess();
    }

    @Override
    public void facebookLogin() {
        ForeignThirdLogin.goFacebookLoginLogin(getView().getActivity());
    }

    @Override
    public void twinterLogin(TwitterLoginButton twitterLoginButton) {
        // Simulates a tap on the button, which starts Twitter's sign-in and reports to the
        // callback the button was given.
        twitterLoginButton.performClick();
    }

    @Override
    public void googleLogin(GoogleLogin googleLogin) {
        // Only launches the intent; the result comes back through the activity to
        // GoogleLogin.handleSignInResult, not to this presenter.
        googleLogin.signIn();
    }

    @Override
    public Callback<TwitterSession> getTwitterCallback() {
        return new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The session's numeric user id is turned into a string for the login request; the
                // model answers at once with a User whose avatar is empty.
                getModel().getTwitterUserInfo(result.data.getAuthToken(), result.data.getUserName(), String.valueOf(result.data.getUserId()), new CommonCallback() {
                    @Override
                    public void callback(Object... args) {
                        // MainLoginModelImpl.getTwitterUserInfo passes exactly one argument, a
                        // User.
                        User user = (User) args[0];
                        thirdLogin(user.getUser_id(), user.getUser_name(), user.getAvatar(), SdkData.LOGIN_SOURCE_WITTER);
                    }
                });
            }

            @Override
            public void failure(TwitterException e) {
                // A failed Twitter sign-in is only logged; the view gets no error, and no progress
                // was shown for it.
                Logger.d("failure" + e.getLocalizedMessage());
            }
        };
    }
}
