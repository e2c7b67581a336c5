/*
 * Runs a Google, Facebook or Twitter sign-in for the game, then passes the resulting user to
 * CompatibleJLNet to log in at the account service, with that platform's source. Google and
 * Twitter need their Init method to run before LoginIn, which uses the objects those methods
 * create; Facebook needs only its SDK initialised. The hosting activity must forward
 * onActivityResult to OnActivityResult, which routes the result by request code. loginPlaform
 * records the platform that signed in, so LoginOut signs out of the right one.
 */
package com.zalvenex.foreign.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.api.LoginCallback;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;

import org.json.JSONObject;

/**
 * The game's own sign-in with Google, Facebook or Twitter, without the SDK's screens. The
 * sign-in's activity result comes back through OnActivityResult, and its user logs in at the
 * account service through CompatibleJLNet.
 */
public class CompatibleLogin {
    public enum LoginPlaform {
        GOOGLE, FACEBOOK, TWITTER
    }

    private static CompatibleLogin instance;
    private final Activity activity;
    private GoogleLogin googleLogin;
    private TwitterLoginButton twitterLoginButton;
    /**
     * Set by LoginIn and cleared by LoginOut. Null means no platform sign-in is recorded.
     */
    private LoginPlaform loginPlaform;

    private CompatibleLogin(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity given to the first call is kept; later arguments are ignored.
     */
    public static CompatibleLogin GetInstance(Activity activity) {
        if (instance == null) {
            instance = new CompatibleLogin(activity);
        }
        return instance;
    }

    private void login(User user, String source) {
        // Every platform ends here: the user goes to the one CompatibleJLNet held by
        // CompatibleApi, with the source constant naming the platform.
        CompatibleApi.getInstance().getCompatibleJLNet().login(user, source);
    }

    public void InitGoogleLogin(FragmentActivity fragmentActivity, GoogleApiClient.OnConnectionFailedListener listener) {
        // Replaces any earlier GoogleLogin. The listener turns a signed-in user into an account
        // login and a failure into loginFail.
        googleLogin = new GoogleLogin(fragmentActivity, listener);
        googleLogin.setGoogleSignListener(new GoogleLogin.GoogleSignListener() {
            @Override
            public void googleLoginSuccess(User user) {
                login(user, SdkData.LOGIN_SOURCE_GOOGLE);
            }

            @Override
            public void googleLoginFail() {
                LoginProcessCenter.getInstance().loginFail("Google sign-in failed");
            }

            @Override
            public void googleLogoutSuccess() {
            }

            @Override
            public void googleLogoutFail() {
            }
        });
    }

    public void InitFaceBookLogin() {
        // Initialises the SDK once; later calls see isInitialized and skip it.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
    }

    public void InitTwitterLogin() {
        ForeignThirdLogin.initTwitterSDK(activity);
        // The button is never shown: LoginIn clicks it in code to start the Twitter flow, and its
        // callback gets the result once OnActivityResult passes it on.
        twitterLoginButton = new TwitterLoginButton(activity);
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The numeric Twitter user id becomes text, and no avatar is passed.
                login(new User(String.valueOf(result.data.getUserId()), result.data.getUserName(), ""), SdkData.LOGIN_SOURCE_WITTER);
            }

            @Override
            public void failure(TwitterException exception) {
                LoginProcessCenter.getInstance().loginFail(exception.getMessage());
            }
        });
    }

    public void LoginIn(LoginPlaform plaform) {
        // Recorded before the sign-in starts, so it stays set even if the sign-in later fails or
        // is cancelled.
        loginPlaform = plaform;
        switch (plaform) {
            case GOOGLE:
                // Throws NullPointerException unless InitGoogleLogin ran first; TWITTER likewise
                // needs InitTwitterLogin.
                googleLogin.signIn();
                break;
            case FACEBOOK:
                // ForeignThirdLogin keeps the listener in a static field, so this throwaway
                // instance is enough, and only the listener set last receives the result.
                new ForeignThirdLogin().setFacebookSignListener(new ForeignThirdLogin.FacebookSignListener() {
                    @Override
                    public void FacebookLoginSuccess(User user) {
                        login(user, SdkData.LOGIN_SOURCE_FACEBOOK);
                    }
                });
                ForeignThirdLogin.goFacebookLoginLogin(activity);
                break;
            case TWITTER:
                twitterLoginButton.performClick();
                break;
        }
    }

    /**
     * Signs out of the platform that signed in, then gives the logout listener the message for
     * Unity.
     */
    public void LoginOut() {
        // Twitter has no sign-out step here; only the recorded platform is cleared for it.
        if (loginPlaform == LoginPlaform.GOOGLE) {
            googleLogin.signOut();
        } else if (loginPlaform == LoginPlaform.FACEBOOK) {
            LoginManager.getInstance().logOut();
        }
        try {
            JSONObject json = new JSONObject();
            // The platform in the message comes from CompatibleApi, not from loginPlaform.
            json.put("platform", CompatibleApi.getInstance().getLoginPlatform());
            CompatibleApi.getInstance().CallBackSDKUnityMsg("OnLogoutSuccess", json.toString());
            JSONObject data = new JSONObject();
            data.put("compatibleExtra", CompatibleApi.getInstance().getUnityLoginData());
            // Needs a logout listener in GlobalData. If it is missing, the exception is printed,
            // and loginPlaform is still cleared below.
            GlobalData.getInstance().getLoginOutListener().onLoginOut(LoginCallback.SUCCESS, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginPlaform = null;
    }

    public void ShareFaceBook(String link, String title, String imageurl, String desc) {
        // Uri.parse accepts any text, so a malformed link or image address reaches the dialog
        // unchanged.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .setContentTitle(title)
                .setImageUrl(Uri.parse(imageurl))
                .setContentDescription(desc)
                .build();
        ShareDialog.show(activity, content);
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        // Google and Twitter are matched by their request codes, and only once they are set up.
        // Every other code goes to the Facebook callback manager, and that call does nothing until
        // a Facebook sign-in has started.
        if (requestCode == GoogleLogin.REQUEST_CODE && googleLogin != null) {
            googleLogin.handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        } else if (requestCode == TwitterLoginButton.REQUEST_CODE && twitterLoginButton != null) {
            twitterLoginButton.onActivityResult(requestCode, resultCode, data);
        } else {
            ForeignThirdLogin.facebookResult(requestCode, resultCode, data);
        }
    }
}
