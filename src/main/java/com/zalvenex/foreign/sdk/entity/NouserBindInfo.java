package com.zalvenex.foreign.sdk.entity;

/**
 * The account service's answer to a binding an email or a third-party account to the signed-in user: the user, as for a login.
 */
public class NouserBindInfo extends UNameLoginInfo {
}
