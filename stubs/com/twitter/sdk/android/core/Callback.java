package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter sign-in kit, which is not served: receives the result of a sign-in.
 */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
