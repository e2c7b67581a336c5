package com.zalvenex.foreign.sdk.common.analytics;

/**
 * The outcomes recorded on the SDK's screens, as {id, name} pairs: success first, then failure
 * where there is one.
 */
public class StatusArrays {
    public static final String[] REGIST_STATUS = {"regist_open", "打开注册页"};
    public static final String[] ANONYMOUS_LOGIN_STATUS = {"anonymous_register", "游客注册", "anonymous_login", "游客再次登录"};
    public static final String[] THIRD_LOGIN_ENTER_GOOGLE_STATUS = {"google_success", "Google登录成功", "google_fail", "Google登录失败"};
    public static final String[] THIRD_LOGIN_ENTER_FACEBOOK_STATUS = {"facebook_success", "Facebook登录成功"};
    public static final String[] BIND_EMAIL_STATUS = {"bind_email_success", "绑定邮箱成功", "bind_email_fail", "绑定邮箱失败"};
}
