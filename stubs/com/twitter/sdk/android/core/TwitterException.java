package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter sign-in kit, which is not served: a failed sign-in.
 */
public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
