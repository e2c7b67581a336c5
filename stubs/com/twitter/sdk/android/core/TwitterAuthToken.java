package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter sign-in kit, which is not served: a signed-in user's token and secret.
 */
public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
