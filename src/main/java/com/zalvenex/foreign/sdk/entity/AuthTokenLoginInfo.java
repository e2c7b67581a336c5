package com.zalvenex.foreign.sdk.entity;

/**
 * The account service's answer to a login with a cached auth token: the user, as for a login.
 */
public class AuthTokenLoginInfo extends UNameLoginInfo {
}
