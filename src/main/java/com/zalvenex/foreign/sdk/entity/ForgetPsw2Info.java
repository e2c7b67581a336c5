package com.zalvenex.foreign.sdk.entity;

/**
 * The account service's answer to a password reset request.
 */
public class ForgetPsw2Info {
    private int code;
    private String msg;
}
