package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

/**
 * What Facebook's sign-in activity hands back for the login it was started with: the user's
 * token, granting what the login asked for. Its result type is the library's own, so this sits in the library's package.
 */
public class FacebookSignInResult {
    public static Intent of(Intent started, String userId) {
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("token-" + userId, FacebookSdk.getApplicationId(), userId, request.getPermissions(), null, null, null, null, null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}
