/*
 * Routes third-party login through CompatibleLogin from a single shared instance. init stores the
 * activity, setLoginPlatform picks Google, Facebook or Twitter, and startLogin initialises that
 * platform once before asking CompatibleLogin to log in. A non-empty platform name moves
 * FRobustApi.startLogin onto this path instead of the SDK's own screens. Activity results are
 * forwarded unchanged, and CallBackSDKUnityMsg stores a JSON message that getUnityLoginData
 * returns later.
 */
package com.zalvenex.foreign.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.login.CompatibleJLNet;
import com.zalvenex.foreign.sdk.login.CompatibleLogin;

import org.json.JSONObject;

public class CompatibleApi {
    private static CompatibleApi instance;
    private Activity activity;
    private FragmentActivity googleFragmentActivity;
    /**
     * Each flag lets its platform's Init call run at most once for this instance. The flag is set
     * after the call returns, so an Init that throws leaves it unset and runs again next time.
     */
    private boolean googleIsInit = false;
    private boolean facebookIsInit = false;
    private boolean twitterIsInit = false;
    private String loginPlatform;
    private JSONObject unityLoginData;
    private CompatibleJLNet compatibleJLNet = new CompatibleJLNet();
    private CompatibleApi() {

    }
    public static CompatibleApi getInstance() {
        if (instance == null) {
            instance = new CompatibleApi();
        }
        return instance;
    }

    /**
     * Every later call passes this stored activity to CompatibleLogin.GetInstance.
     */
    public void init(Activity activity) {
        this.activity = activity;
    }
    public boolean isCompatibleApi(){
        return !TextUtils.isEmpty(loginPlatform);
    }
    /**
     * The Google init passes this activity on, so it should be set before setGoogleLoginInit runs.
     */
    public void setGoogleLoginParams(FragmentActivity activity) {
        this.googleFragmentActivity = activity;
    }

    public void setGoogleLoginInit() {
        if (!googleIsInit) {
            CompatibleLogin.GetInstance(activity).InitGoogleLogin(googleFragmentActivity, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    Log.e(CompatibleApi.class.getSimpleName(), "onConnectionFailed:" + connectionResult.getErrorMessage());
                }
            });
            googleIsInit = true;
        }
    }

    public void setFacebookInit() {
        if (!facebookIsInit) {
            CompatibleLogin.GetInstance(activity).InitFaceBookLogin();
            facebookIsInit = true;
        }
    }

    public void setTwitterInit() {
        if (!twitterIsInit) {
            CompatibleLogin.GetInstance(activity).InitTwitterLogin();
            twitterIsInit = true;
        }
    }

    public void setLoginPlatform(String loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public void startLogin() {
        // Names match regardless of case, so "google" selects Google; a null or unknown name does
        // nothing.
        if ("Google".equalsIgnoreCase(this.loginPlatform)) {
            setGoogleLoginInit();
            CompatibleLogin.GetInstance(activity).LoginIn(CompatibleLogin.LoginPlaform.GOOGLE);
        } else if ("Facebook".equalsIgnoreCase(this.loginPlatform)) {
            setFacebookInit();
            CompatibleLogin.GetInstance(activity).LoginIn(CompatibleLogin.LoginPlaform.FACEBOOK);
        } else if ("Twitter".equalsIgnoreCase(this.loginPlatform)) {
            setTwitterInit();
            CompatibleLogin.GetInstance(activity).LoginIn(CompatibleLogin.LoginPlaform.TWITTER);
        }
    }

    protected void loginOut() {
        CompatibleLogin.GetInstance(activity).LoginOut();
    }

    protected void shareFaceBook(String link, String title, String imageurl, String desc) {
        // Facebook is initialised on demand here, so a share does not depend on an earlier
        // Facebook login.
        setFacebookInit();
        CompatibleLogin.GetInstance(activity).ShareFaceBook(link, title, imageurl, desc);
    }
    public void CallBackSDKUnityMsg(String FuncName, String jsondata) {
        try {
            // Each call replaces the previous message. For FuncName "X" and jsondata "{\"a\":1}",
            // the result is {"FuncName":"X","json":{"a":1}}. If jsondata is not valid JSON, the
            // parse throws after FuncName was put, so the stored object holds only FuncName.
            unityLoginData = new JSONObject();
            unityLoginData.put("FuncName", FuncName);
            unityLoginData.put("json", new JSONObject(jsondata));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public JSONObject getUnityLoginData(){
        return unityLoginData;
    }

    public CompatibleJLNet getCompatibleJLNet() {
        return compatibleJLNet;
    }

    public String getLoginPlatform() {
        return loginPlatform;
    }


    /**
     * Every result is passed on with no filtering by request code.
     */
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        CompatibleLogin.GetInstance(activity).OnActivityResult(requestcode, resultcode, data);
    }
}
