/*
 * Provides fixed labels for user actions in the analytics records, one public array per action:
 * entering email login, registration and password recovery, guest and third-party logins, the user
 * center, and account binding. Index 0 is a stable snake-case identifier and index 1 a readable
 * label. Only the references are final, so callers must not write into the arrays, because every
 * reader shares them.
 */
package com.zalvenex.foreign.sdk.common.analytics;

/**
 * The user actions recorded on the SDK's screens, each as {id, name}.
 */
public class AnalyticsArrays {
    public static final String[] LOGIN_ENTER = {"login_enter", "邮箱登录"};
    public static final String[] REGINERED_ENTER = {"regist_enter", "邮箱注册"};
    public static final String[] FORGET_WORD_ENTER = {"forget_password_enter", "忘记密码"};
    public static final String[] ANONYMOUS_LOGIN = {"anonymous_login", "游客登录"};
    /**
     * The three third-party ids share the prefix third_login_, and the binding ids the prefix
     * bind_.
     */
    public static final String[] THIRD_LOGIN_ENTER_GOOGLE = {"third_login_google", "Google登录"};
    public static final String[] THIRD_LOGIN_ENTER_FACEBOOK = {"third_login_facebook", "Facebook登录"};
    public static final String[] THIRD_LOGIN_ENTER_TWITTER = {"third_login_twitter", "Twitter登录"};
    public static final String[] USER_AUTO_LOGIN_OTHER_LOGIN = {"auto_login_other_login", "其他账号登录"};
    public static final String[] USER_FLOAT_USER_CENTER = {"float_user_center", "打开用户中心"};
    public static final String[] USER_SET_BIND = {"set_bind", "绑定账号"};
    public static final String[] BIND_EMAIL = {"bind_email", "绑定邮箱"};
    public static final String[] BIND_FACEBOOK = {"bind_facebook", "绑定Facebook"};
    public static final String[] BIND_GOOGLE = {"bind_google", "绑定Google"};
    public static final String[] BIND_TWITTER = {"bind_twitter", "绑定Twitter"};
    public static final String[] BIND_EMAIL_FINISH = {"bind_email_finish", "完成绑定邮箱"};
}
