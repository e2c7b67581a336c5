/*
 * Login result callback; onCompelete receives SUCCESS (20000) or FAIL (20001) together with JSON
 * data.
 */
package com.zalvenex.foreign.sdk.api;

import org.json.JSONObject;

public interface LoginCallback {

    //登陆成功返回码
    int SUCCESS=20000;
    //登录失败返回码
    int FAIL=20001;
    String ROBUST_SDK_LOGIN_OUT_ACTION = "robust_sdk_login_out_action";
    public void onCompelete(int retCode,JSONObject data);
}
