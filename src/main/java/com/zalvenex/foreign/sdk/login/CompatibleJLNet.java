/*
 * Acts as the view for CompatiblePresenterImpl during a third-party login. login creates and
 * attaches the presenter once, then passes on the user's id, name, avatar and source. On success
 * it reads the user from UsersData, which must already hold it, sends an OnLoginSuccess JSON
 * message to Unity, and marks the login done. On a load error it reports a failure with a readable
 * message. The other view callbacks do nothing, except toast, which shows a short toast on the
 * application context.
 */
package com.zalvenex.foreign.sdk.login;

import android.content.Context;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.mvp.contract.CompatibleContract;
import com.zalvenex.foreign.sdk.mvp.presenter.CompatiblePresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;

import org.json.JSONObject;

/**
 * Logs a user of the game's own sign-in in at the account service, then gives the login callback
 * the result, with the message for Unity.
 */
public class CompatibleJLNet implements CompatibleContract.View {
    private CompatiblePresenterImpl presenter;

    public void login(User user, String source) {
        // Created lazily, so one presenter attached to this view serves every later login.
        if (presenter == null) {
            presenter = new CompatiblePresenterImpl();
            presenter.attach(this);
        }
        presenter.thirdLogin(user.getUser_id(), user.getUser_name(), user.getAvatar(), source);
    }

    @Override
    public void onSuccess(String platform) {
        try {
            Users users = UsersData.getInstance().getUsers();
            JSONObject json = new JSONObject();
            json.put("platform", platform);
            // If UsersData holds no user this throws: the Unity message is not sent and the
            // exception is only printed. loginSucessCompatible below still runs.
            json.put("uid", users.getUid());
            json.put("user_name", users.getUserName());
            json.put("auth_token", users.getAuthToken());
            CompatibleApi.getInstance().CallBackSDKUnityMsg("OnLoginSuccess", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginProcessCenter.getInstance().loginSucessCompatible();
    }

    @Override
    public void onFail() {
    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {
        LoginProcessCenter.getInstance().loginFail(ErroConvert.readErro(e, resultCode));
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {
    }

    @Override
    public void showProgress(String requestTag) {
    }

    @Override
    public void cancelProgress(String requestTag) {
    }

    @Override
    public Context getContext() {
        return GlobalData.getInstance().getAppContext();
    }

    @Override
    public void toast(String msg, String requestTag) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
    }
}
