/*
 * Starts Facebook sign-in and turns a successful result into a User that carries the Facebook user
 * id, the profile name and the profile picture address. callbackManager and the listener are
 * static, so the instance that sets the listener and the static login and result calls share them
 * across the process. The callback fires only after the activity's onActivityResult forwards the
 * sign-in result to facebookResult. initTwitterSDK only initialises the Twitter kit.
 */
package com.zalvenex.foreign.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.twitter.sdk.android.core.Twitter;

import java.util.Arrays;

/**
 * Facebook sign-in, and the Twitter kit's set-up. The Facebook result arrives through
 * facebookResult and goes to the listener last set.
 */
public class ForeignThirdLogin {
    public interface FacebookSignListener {
        void FacebookLoginSuccess(User user);
    }

    /**
     * Width and height, in pixels, requested for the profile picture.
     */
    private static final int PICTURE_SIZE = 200;
    private static CallbackManager callbackManager;
    private static FacebookSignListener facebookSignListener;

    public static void initTwitterSDK(Activity activity) {
        Twitter.initialize(activity);
    }

    public void setFacebookSignListener(FacebookSignListener listener) {
        facebookSignListener = listener;
    }

    public static void goFacebookLoginLogin(Activity activity) {
        // A new manager for each login, so facebookResult feeds only the callback of the most
        // recent attempt.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The name is known only when the SDK already has the profile; the picture's
                // address follows from the id.
                AccessToken token = loginResult.getAccessToken();
                Profile profile = Profile.getCurrentProfile();
                String name = profile == null ? "" : profile.getName();
                String picture = ImageRequest.getProfilePictureUri(token.getUserId(), PICTURE_SIZE, PICTURE_SIZE).toString();
                // setFacebookSignListener must have run first. A cancel or an error ends the
                // attempt without calling the listener.
                facebookSignListener.FacebookLoginSuccess(new User(token.getUserId(), name, picture));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public static void facebookResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
