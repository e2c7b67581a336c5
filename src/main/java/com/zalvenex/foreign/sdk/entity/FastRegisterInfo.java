package com.zalvenex.foreign.sdk.entity;

/**
 * The account service's answer to a guest registration, whose user also carries its password: the user, as for a login.
 */
public class FastRegisterInfo extends UNameLoginInfo {
}
