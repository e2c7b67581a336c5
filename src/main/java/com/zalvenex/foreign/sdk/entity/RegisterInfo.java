package com.zalvenex.foreign.sdk.entity;

/**
 * The account service's answer to a registration: the user, as for a login.
 */
public class RegisterInfo extends UNameLoginInfo {
}
