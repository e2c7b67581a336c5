/*
 * Public entry point of the SDK. The static init hands a context to the shared tools and to
 * GlobalData. startLogin either passes control to CompatibleApi or opens FRobustActivity on a
 * login screen. The remaining calls delegate to CompatibleApi, ReportOSS or GlobalData, and the
 * login callback is stored in GlobalData before either login path starts.
 */
package com.zalvenex.foreign.sdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.common.oss.ReportOSS;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.PermissionUtils;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.tools.kiss.KissTools;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginedFragment;

public class FRobustApi {
    private static FRobustApi INSTANCE ;
    public interface InitParamsKey {
        String CKEY = "ckey";
    }
    public static FRobustApi getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FRobustApi();
        }
        return INSTANCE;
    }
    /**
     * Static and independent of getInstance. A failure while requesting permissions is caught so
     * the rest of setup still runs, and GlobalData.init(initParams) comes last, after each helper
     * has been given a context.
     */
    public static void init(Activity activity, Bundle initParams) {
        try {
            new PermissionUtils().requestPermission(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GlobalData.getInstance().setAppContext(activity);
        Utils.init(activity.getApplication());
        com.zalvenex.foreign.sdk.tools.Utils.init(activity.getApplication());
        KissTools.setContext(activity.getApplicationContext());
        IdentifierUtil.init(activity.getApplicationContext());
        GlobalData.getInstance().init(initParams);
    }
    public void setLoginOutListener(LoginOutListener loginOutListener) {
        GlobalData.getInstance().setLoginOutListener(loginOutListener);
    }
    public void startLogin(LoginCallback callback) {
        // When a login platform name is set, the SDK screens are skipped and the third-party login
        // starts directly.
        if (CompatibleApi.getInstance().isCompatibleApi()) {
            GlobalData.getInstance().setLoginCallback(callback);
            CompatibleApi.getInstance().startLogin();
            return;
        }
        try {
            GlobalData.getInstance().setLoginCallback(callback);
            Bundle bundle = new Bundle();
            // A cached previous login opens LoginedFragment, and otherwise LoginFragment is
            // opened. The class name travels as the FIRST_FRAGMENT extra, which FRobustActivity
            // loads with Class.forName.
            if(SimpleCacheTool.hasLastLogin()){
                bundle.putString(FRobustActivity.FIRST_FRAGMENT, LoginedFragment.class.getName());
            }else{
                bundle.putString(FRobustActivity.FIRST_FRAGMENT, LoginFragment.class.getName());
            }
            ActivityUtils.startActivity(bundle, FRobustActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void loginOut(){
        CompatibleApi.getInstance().loginOut();
    }
    public void shareFaceBook(String link, String title, String imageurl,
                              String desc){
        CompatibleApi.getInstance().shareFaceBook(link,title,imageurl,desc);
    }

    public void startPay(Bundle params, PayCallback payCallback) {
        try {
            checkPayNecessary();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setPing(int ping) {
        try {
            // The ping is reported only while GlobalData says a user is logged in; otherwise it is
            // dropped.
            if(GlobalData.getInstance().isLogined()){
                ReportOSS.getInstance().setPing(ping);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkInit(){
    }
    private boolean checkPayNecessary(){
        //检查是否登录支付才能用
        return GlobalData.getInstance().isLogined();
    }
}
