/*
 * Binds a Facebook, Twitter or Google account to the signed-in user. Each login method only starts
 * that provider's sign-in. For Twitter, the session that reaches TwitterCallback is turned into a
 * profile by the model, and that profile goes to nouserBind with the current user's auth token.
 * nouserBind sends the bind request, stores the response as a temporary login through
 * LoginProcessCenter, and reports success or failure to the view under the "/nouserBind" tag.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.login.ForeignThirdLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.mvp.model.BindStableModelImpl;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class BindStablePresenterImpl extends BasePresenter<BindStableModelImpl, BindStableContract.View> implements BindStableContract.Presenter {

    private MainLoginPresenterImpl mainPresenter;

    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void facebookLogin() {
        // This only launches the Facebook sign-in flow on the view's activity; nothing in this
        // method waits for or handles its result.
        ForeignThirdLogin.goFacebookLoginLogin(getView().getActivity());
    }

    @Override
    public void twinterLogin(TwitterLoginButton twitterLoginButton) {
        // A simulated tap runs the button's own Twitter login flow, which delivers its result to
        // the Callback set on the button, such as one from getTwitterCallback.
        twitterLoginButton.performClick();
    }

    @Override
    public void googleLogin(GoogleLogin googleLogin) {
        // Progress is shown under "/nouserBind" before sign-in starts, so the same indicator
        // covers the Google sign-in and the later bind request, whose onComplete cancels it.
        getView().showProgress("/nouserBind");
        googleLogin.signIn();
    }

    @Override
    public Callback<TwitterSession> getTwitterCallback() {
        // A new TwitterCallback is returned on each call; as an inner class, it reaches this
        // presenter's model and nouserBind.
        return new TwitterCallback();
    }

    @Override
    public void nouserBind(String thirdPartyId, String pwd, String loginAuthToken, String nickName, String imgUrl, String serviceId, String source) {

        // All seven bind fields go to the model unchanged; the Twitter path below passes the fixed
        // literal "pwd" as the password.
        getModel().nouserBind(thirdPartyId, pwd, loginAuthToken, nickName, imgUrl, serviceId, source, new PModelBridge<NouserBindInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/nouserBind");
            }

            @Override
            public void onSuccess(NouserBindInfo nouserBindInfo, int resultCode) {

                try {
                    // The response is turned into JSON with Gson and kept as a temporary login
                    // record; if this step or onBindSuccess throws, the error is only printed and
                    // the view still gets loadDataSuccess below.
                    LoginProcessCenter.getInstance().addLoginTemporary(new Gson().toJson(nouserBindInfo));
                    getView().onBindSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getView().loadDataSuccess(nouserBindInfo, "/nouserBind", resultCode);
            }

            @Override
            public void onFail(Throwable e, int resultCode) {
                // String.valueOf turns a null message into the text "null", so the log call always
                // gets a non-null string.
                Log.e("BindStablePresenterImpl",String.valueOf(e.getMessage()));
                getView().loadDataError(e, "/nouserBind", resultCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/nouserBind");

            }
        });
    }

    /**
     * Handles the result of the Twitter login button: on success it asks the model for the Twitter
     * user's profile and binds that profile to the current account; on failure it only logs.
     */
    class TwitterCallback extends Callback<TwitterSession> {
        @Override
        public void success(Result<TwitterSession> result) {
            // The session's auth token, screen name and numeric user id, turned into a string, are
            // what the model uses to look up the profile.
            TwitterAuthToken authToken = result.data.getAuthToken();
            final String userName = result.data.getUserName();
            final String userId = String.valueOf(result.data.getUserId());

            getModel().getTwitterUserInfo(authToken, userName, userId, new CommonCallback() {
                @Override
                public void callback(Object... args) {
                    // The model passes the profile as the first vararg; with a null or empty
                    // argument list, nothing is bound.
                    if (args != null && args.length > 0) {
                        User twitterUser = (User) args[0];
                        String imgUrl = twitterUser.getAvatar();
                        String nickName = twitterUser.getUser_name();
                        String thirdPartyId = twitterUser.getUser_id();
                        // The bind targets whichever user UsersData holds when the profile
                        // arrives, not the one that held it when the Twitter login started.
                        String loginAuthToken = UsersData.getInstance().getUsers().getAuthToken();
                        Log.e("BindStablePresenterImpl",thirdPartyId + "....." + nickName + "....." + imgUrl);
                        // binds as soon as any of the profile fields is present
                        if (TextUtils.isEmpty(thirdPartyId) && TextUtils.isEmpty(nickName) && TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(thirdPartyId)) {
                            return;
                        }
                        // Calls this presenter's own nouserBind, so the bind reuses its progress,
                        // storage and view callbacks; the password argument is the fixed literal
                        // "pwd".
                        nouserBind(thirdPartyId,
                                "pwd",
                                loginAuthToken,
                                nickName,
                                imgUrl,
                                SdkData.SERVICE_ID,
                                SdkData.LOGIN_SOURCE_WITTER);
                    }
                }
            });


        }

        @Override
        public void failure(TwitterException e) {
            // Failure is only logged at debug level: the view gets no error and no progress
            // indicator is cancelled.
            Logger.d("failure" + e.getLocalizedMessage());
        }
    }

}
