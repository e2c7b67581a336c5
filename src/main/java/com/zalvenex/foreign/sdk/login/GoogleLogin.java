/*
 * Wraps Google sign-in for one activity. The constructor builds sign-in options that ask for the
 * email, and a GoogleApiClient carrying the sign-in API with those options. signIn launches the
 * sign-in intent from that client. signOut goes through GoogleSignIn's client built from the same
 * options, not through the GoogleApiClient. setGoogleSignListener must be called before a result
 * is handled, since handleSignInResult calls the listener with no null check.
 */
package com.zalvenex.foreign.sdk.login;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google sign-in: signIn starts it from the activity with request code 2048, and the activity's
 * result comes back through handleSignInResult.
 */
public class GoogleLogin {
    public static final int REQUEST_CODE = 2048;

    public interface GoogleSignListener {
        void googleLoginSuccess(User user);

        void googleLoginFail();

        void googleLogoutSuccess();

        void googleLogoutFail();
    }

    private final FragmentActivity activity;
    private final GoogleSignInOptions options;
    private final GoogleApiClient client;
    private GoogleSignListener listener;

    public GoogleLogin(FragmentActivity activity, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        this.activity = activity;
        options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        client = new GoogleApiClient.Builder(activity)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
    }

    public void setGoogleSignListener(GoogleSignListener listener) {
        this.listener = listener;
    }

    public void signIn() {
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(client), REQUEST_CODE);
    }

    public void signOut() {
        GoogleSignIn.getClient(activity, options).signOut();
    }

    public void handleSignInResult(GoogleSignInResult result) {
        // A null result and an unsuccessful one both end in googleLoginFail.
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            // A missing profile photo becomes an empty string, so an account without a picture
            // yields User(id, name, "") and never a null avatar.
            String photo = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
            listener.googleLoginSuccess(new User(account.getId(), account.getDisplayName(), photo));
        } else {
            listener.googleLoginFail();
        }
    }
}
