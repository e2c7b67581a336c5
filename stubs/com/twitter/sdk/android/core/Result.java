package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter sign-in kit, which is not served: what a sign-in gives.
 */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
