package com.zalvenex.foreign.sdk.entity;

/**
 * The account service's answer to a third-party login: the user, as for a login.
 */
public class UserThirdLoginInfo extends UNameLoginInfo {
}
