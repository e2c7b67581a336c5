/*
 * Routes login results to the app's callback registered in GlobalData. A successful login is first
 * recorded with addLoginTemporary, which keeps the raw response and saves the parsed user. It is
 * then reported with loginSuccess or loginSucessCompatible, which strip credentials and start the
 * OSS report; addAndLogin does both steps in order. loginFail reports only a message and starts
 * nothing.
 */
package com.zalvenex.foreign.sdk.data;

import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.api.LoginCallback;
import com.zalvenex.foreign.sdk.common.oss.ReportOSS;
import com.zalvenex.foreign.sdk.tools.RecentAccount;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;

import org.json.JSONObject;

public class LoginProcessCenter {

    private static LoginProcessCenter instance;
    /**
     * Starts empty, so reporting success before any response has been recorded fails to parse and
     * no callback is made.
     */
    private String loginedData = "";

    private LoginProcessCenter() {
    }

    public static LoginProcessCenter getInstance() {
        if (instance == null) {
            instance = new LoginProcessCenter();
        }
        return instance;
    }

    public void addAndLogin(String s) {
        addLoginTemporary(s);
        loginSuccess();
    }

    /**
     * 临时记录登录返回的数据，并存储账户
     *
     * @param s
     */
    public void addLoginTemporary(String s) {
        loginedData = s;
        saveUser(new Users(s));
    }

    /**
     * 登录成功
     */
    public void loginSuccess() {
        try {
            // The app receives the response without the password and tokens. Any exception,
            // including a missing callback or unparseable data, skips the callback and the OSS start.
            JSONObject result = new CallDataProcess().processSecretInformation(new JSONObject(loginedData));
            GlobalData.getInstance().getLoginCallback().onCompelete(LoginCallback.SUCCESS, result);
            ReportOSS.getInstance().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginSucessCompatible() {
        try {
            JSONObject result = new CallDataProcess().processSecretInformation(new JSONObject(loginedData));
            // Same as loginSuccess, except that the stripped result also carries the Unity login
            // data under "compatibleExtra".
            result.put("compatibleExtra", CompatibleApi.getInstance().getUnityLoginData());
            GlobalData.getInstance().getLoginCallback().onCompelete(LoginCallback.SUCCESS, result);
            ReportOSS.getInstance().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loginFail(String s) {
        try {
            JSONObject result = new JSONObject();
            // The app receives {"msg": s} together with the FAIL code.
            result.put("msg", s);
            GlobalData.getInstance().getLoginCallback().onCompelete(LoginCallback.FAIL, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储账户
     *
     * @param users
     */
    public void saveUser(Users users) {
        // Set before the cache writes, so the user counts as logged in even if caching throws.
        UsersData.getInstance().setUsers(users);
        try {
            // 记录用户的账号
            SimpleCacheTool.clearAnonymousLastLogin();
            // Only the image, nickname, server time and auth token are cached for the last login.
            SimpleCacheTool.saveLastLogin(users.getImage_url(), users.getNickName(), users.getServerTime(), users.getAuthToken());

            RecentAccount.getInstance().add(users.getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
