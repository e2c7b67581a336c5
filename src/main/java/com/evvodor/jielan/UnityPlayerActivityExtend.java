/*
 * Connects Unity calls to native SDKs. onCreate first starts the runtime-permission prompt, then
 * initializes the login, security, Facebook, AppsFlyer and Bugly SDKs, and calls the init() hook
 * last. Entry methods parse their JSON argument with org.json and turn it into SDK calls or into
 * analytics events sent to both Facebook and AppsFlyer. Login and logout results arrive later
 * through SDK callbacks, which unwrap compatibleExtra and forward it with UnitySendMessage. The
 * state these paths share is SDKCallBackObjName, which each Unity message reads at send time, and
 * the permission request code that links doPermission to its annotated result handlers.
 */
package com.evvodor.jielan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.bmsdk.PaySDK;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvadex.security.SecurityApi;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.LoginCallback;
import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Unity activity that sets up the login, payment, analytics and crash SDKs and handles runtime
 * permissions. Public methods take JSON strings, and results go back through UnitySendMessage to
 * the Unity object named by RegistCallBackObjName, "SDKManager" until then.
 */
public class UnityPlayerActivityExtend extends UnityPlayerActivity implements GoogleApiClient.OnConnectionFailedListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // context must be set before ShowPermissionHint, because the rationale dialog in
        // doPermission reads this field.
        context = this;
        // The permission dialog is non-modal to this code: show() returns at once, so SDK setup
        // below runs while the prompt is still on screen.
        ShowPermissionHint();
        LTLog("onCreate|savedInstanceState" + savedInstanceState);
        Bundle intentBundle = new Bundle();
        intentBundle.putString("ckey","YOUR_CLIENT_KEY");
        // FRobustApi.init runs before every FRobustApi.getInstance() call in this class, including
        // the listener registration just below.
        FRobustApi.init(this, intentBundle);
        CompatibleApi.getInstance().init(this);
        CompatibleApi.getInstance().setGoogleLoginParams(this);
        SecurityApi.getInstance().installation(this,"evhvjtjPihbybfuqsbusj66egn_usdunk");
        // Logout results use the same envelope as GameLoginCallback: Unity receives the method
        // name from compatibleExtra.FuncName and compatibleExtra.json as the message body.
        FRobustApi.getInstance().setLoginOutListener(new LoginOutListener() {
            @Override

            public void onLoginOut(int code,JSONObject data) {
                try {
                    // If compatibleExtra or its json object is absent, the null dereference is
                    // caught below and only printed, so Unity receives no message.
                    JSONObject compatibleExtra = data.optJSONObject("compatibleExtra");
                    String FuncName = compatibleExtra.optString("FuncName");
                    JSONObject callbackJson = compatibleExtra.optJSONObject("json");
                    Log.e("gameCallbackLoginOut",FuncName+"    ---   "+callbackJson.toString());
                    UnityPlayer.UnitySendMessage(SDKCallBackObjName,FuncName, callbackJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Logs a Base64 SHA-1 digest of each signing certificate under the tag "KeyHash:". Either
        // exception leaves the rest of onCreate running with no hash logged.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        // Facebook app activation, then AppsFlyer with IMEI and Android ID collection switched off
        // before startTracking, so those settings are in place when tracking begins.
        AppEventsLogger.activateApp(getApplication());
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().startTracking(getApplication(), AF_ID);
        //Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Called after every SDK above is set up, so an override can rely on them being
        // initialized.
        init();
    }

    /**
     * Empty hook, kept public so a subclass can add startup work that runs at the end of onCreate.
     */
    public void init(){

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred
        LTLog("onConnectionFailed:"+connectionResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both the login SDK and the pay SDK whatever its requestCode,
        // after the base class has handled it.
        CompatibleApi.getInstance().onActivityResult(requestCode,resultCode,data);
        PaySDK.GetInstance(this).OnActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The pay SDK is released after the base activity's teardown.
        PaySDK.GetInstance(this).OnDestory();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }
    @Override
    protected void onRestart()
    {
        super.onRestart();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    public void OnShow()
    {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls return this new launch intent
        // instead of the original one.
        setIntent(intent);
    }

    public static void LTLog(String msg)
    {
        // All diagnostic output uses error level under the tag "--Test".
        Log.e("--Test", msg);
    }

    public int getPlatform()
    {
        // Always 0; no other value is produced here.
        return 0;
    }

    private void RecordPayNum(String rmb,String Rolename, String roleID){
        LTLog("RecordPayNum|rmb:"+rmb+" rolename:"+Rolename+" roleID:"+roleID);
        // rmb must be a decimal string, e.g. "9.99" becomes 9.99f and is sent as Facebook "price"
        // and AppsFlyer "af_revenue"; a non-numeric string throws NumberFormatException out of
        // this method.
        float _price = Float.valueOf(rmb);
        Bundle parameters = new Bundle();
        parameters.putString("rolename",Rolename);
        parameters.putString("roleID",roleID);
        parameters.putFloat("price",_price);
        FaceBookEvent("fb_purchase",parameters);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue",_price);
        eventValue.put("rolename",Rolename);
        eventValue.put("roleID",roleID);
        // The same purchase is reported twice, as fb_purchase with a Bundle and as af_purchase
        // with a Map carrying the same three values.
        AppsFlyerLib.getInstance().trackEvent(getBaseContext(), "af_purchase", eventValue);

    }
    public void FaceBookEvent(String msg, Bundle parameters)
    {
        // A new logger is built on each call, bound to the facebook_app_id string resource.
        AppEventsLogger logger = AppEventsLogger.newLogger(this,getResources().getString(R.string.facebook_app_id));
        logger.logEvent(msg,parameters);
        LTLog("facebook event:"+parameters);
    }

    public void LoggerEventGuidance(String json)
    {
        LTLog("LoggerEventGuidance|json:"+json);
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject jsonObject;
        try {
            // All three keys are required: a missing one throws JSONException, which is printed,
            // and no event is sent.
            jsonObject = (JSONObject) jsonParser.nextValue();
            String account= jsonObject.getString("account");
            String rolename= jsonObject.getString("rolename");
            String guidanceId= jsonObject.getString("guidanceId");
            Bundle parameters = new Bundle();
            parameters.putString("account",account);
            parameters.putString("rolename",rolename);
            parameters.putString("guidanceId",guidanceId);
            // For example, guidanceId "20018" sends af_tutorial_completed and
            // fb_tutorial_completed; any other id builds the Bundle but sends nothing.
            if(guidanceId.equals("20018")){ // tutorial completed
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("account",account);
                eventValue.put("rolename",rolename);
                eventValue.put("guidanceId",guidanceId);
                AppsFlyerLib.getInstance().trackEvent(getBaseContext(), "af_tutorial_completed", eventValue);
                FaceBookEvent("fb_tutorial_completed",parameters);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void _FBShareLink(String contentUrl,String contentTitle,String imageUrl,String contentDescription){
        LTLog("_FBShareLink|contentUrl:"+contentUrl+" contentTitle:"+contentTitle+" imageUrl:"+imageUrl+" contentDescription:"+contentDescription);
        FRobustApi.getInstance().shareFaceBook(contentUrl,contentTitle,imageUrl,contentDescription);
    }

    public void LoggerRoleLogin(String json)
    {
        PaySDK.GetInstance(this).InitGoogleIap();//谷歌内购初始化
        LTLog("LoggerRoleLogin|json:"+json);

    }

    public void SwitchAccount(String json)
    {
        LTLog("SwitchAccount|json:"+json);
    }
    public void LoggerRole(String json)
    {
    }
    public void LoggerRoleUp(String Data)
    {
        LTLog("LoggerRoleUp|Data:"+Data);
        JSONTokener jsonParser = new JSONTokener(Data);
        JSONObject RoleInfo;
        try {
            RoleInfo = (JSONObject) jsonParser.nextValue();
            String roleId= RoleInfo.getString("gameRoleID");
            String roleName= RoleInfo.getString("gameRoleName");
            // gameRoleLevel arrives as a string and is parsed, then reformatted, so "05" is
            // reported as "5" in both events.
            int roleLevel=Integer.parseInt(RoleInfo.getString("gameRoleLevel"));
            Bundle parameters = new Bundle();
            parameters.putString("gameRoleID",roleId);
            parameters.putString("gameRoleName",roleName);
            parameters.putString("gameRoleLevel",Integer.toString(roleLevel));
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("gameRoleID",roleId);
            eventValue.put("gameRoleName",roleName);
            eventValue.put("gameRoleLevel",Integer.toString(roleLevel));
            AppsFlyerLib.getInstance().trackEvent(getBaseContext(), "af_level_achieved", eventValue);
            // af_level_achieved above goes out for every level; only these seven milestones add
            // paired Facebook and AppsFlyer events. Level 10 sends three events in total, level 11
            // sends one.
            switch (roleLevel)
            {
                case 3:
                    FaceBookEvent("fb_level3_Achieved",parameters);
                    AppsFlyerLib.getInstance().trackEvent(getBaseContext(), "af_level3_achieved", eventValue);
                    break;
                case 10:
                    FaceBookEvent("fb_level10_Achieved",parameters);
                    AppsFlyerLib.getInstance().trackEvent(getBaseContext(), "af_level10_achieved", eventValue);
                    break;
                case 15:
                    FaceBookEvent("fb_level15_Achieved",parameters);
                    AppsFlyerLib.getInstance().trackEvent(getBaseContext(), "af_level15_achieved", eventValue);
                    break;
                case 20:
                    FaceBookEvent("fb_level20_Achieved",parameters);
                    AppsFlyerLib.getInstance().trackEvent(getBaseContext(), "af_level20_achieved", eventValue);
                    break;
                case 25:
                    FaceBookEvent("fb_level25_Achieved",parameters);
                    AppsFlyerLib.getInstance().trackEvent(getBaseContext(), "af_level25_achieved", eventValue);
                    break;
                case 30:
                    FaceBookEvent("fb_level30_Achieved", parameters);
                    AppsFlyerLib.getInstance().trackEvent(getBaseContext(), "af_level30_achieved", eventValue);
                    break;
                case 35:
                    FaceBookEvent("fb_level35_Achieved",parameters);
                    AppsFlyerLib.getInstance().trackEvent(getBaseContext(), "af_level35_achieved", eventValue);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void Login(String json)
    {
        LTLog("Login|json:"+json);
        JSONTokener jsonParser = new JSONTokener(json);
        JSONObject loginInfo = null;
        try {
            loginInfo = (JSONObject) jsonParser.nextValue();
            String loginPlatform = loginInfo.getString("platform");
            // The platform name is compared ignoring case, so "Google" passes and is handed to the
            // SDK with its original casing.
            if(loginPlatform == null || loginPlatform.isEmpty()){
                LTLog("登陆平台为空");
                //登陆为空
            }else if(!loginPlatform.equalsIgnoreCase("google") && !loginPlatform.equalsIgnoreCase("facebook")&& !loginPlatform.equalsIgnoreCase("twitter")){
                LTLog("不支持的登陆平台:"+loginPlatform);
                //不支持的登陆平台
                return;
            }
            // The platform must be set before startLogin so the SDK knows which login flow to use;
            // an empty one opens the SDK's own login screens.
            CompatibleApi.getInstance().setLoginPlatform(loginPlatform);
            FRobustApi.getInstance().startLogin(new GameLoginCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Inner class, so it reads SDKCallBackObjName when the callback fires; a RegistCallBackObjName
     * call made after startLogin still redirects this result.
     */
    class  GameLoginCallback implements LoginCallback{
        @Override
        public void onCompelete(int code, JSONObject data) {
            try {
                JSONObject compatibleExtra = data.optJSONObject("compatibleExtra");
                // The return code is not used; Unity learns the outcome only from FuncName and the
                // json payload chosen by the SDK.
                String FuncName = compatibleExtra.optString("FuncName");
                JSONObject callbackJson = compatibleExtra.optJSONObject("json");
                Log.e("gameCallback",FuncName+"    ---   "+callbackJson.toString());
                UnityPlayer.UnitySendMessage(SDKCallBackObjName,FuncName, callbackJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void Logout(String json)
    {
        LTLog("Logout|json:"+json);
        FRobustApi.getInstance().loginOut();
    }

    public void restartApplication()
    {
        LTLog("restartApplication");
        // The activity finishes first, then a background thread requests a fresh launch of this
        // package with CLEAR_TOP and kills the current process. The launch is requested before the
        // kill so it is already with the system when the process ends.
        this.finish();
        new Thread() {
            @Override
            public void run() {
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(
                        getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
    }
    /**
     * ConsumePay  消耗品处理
     */
    public void  ConsumePay(String skuID){
        LTLog("ConsumePay|skuID:"+skuID);
        // skuID is passed on unchanged; any result comes from the pay SDK, not from this method.
        PaySDK.GetInstance(this).ConsumeItem(skuID);
    }

    public void Pay(String payinfostr)
    {
        LTLog("Pay|payinfostr:"+payinfostr);
        JSONTokener jsonParser = new JSONTokener(payinfostr);
        JSONObject payinfo;
        try {
            payinfo = (JSONObject) jsonParser.nextValue();
            // Both productId and extraInfo must be present; the broad catch below also absorbs any
            // pay SDK exception, so Unity gets no error back from here.
            String productid = payinfo.getString("productId");
            // An empty productId ends the call silently, before extraInfo is read.
            if(productid == null || productid.isEmpty())
                return;
            String extraInfo = payinfo.getString("extraInfo");
            // For example {"productId":"gem_1","extraInfo":"x"} results in PayItem("gem_1","x").
            PaySDK.GetInstance(this).PayItem(productid,extraInfo);
        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    public void LocalPushSDK( int type,  String title,  String content,String date,String hour,String min)
    {
        // Only logs its arguments; no notification is scheduled here.
        LTLog("LocalPushSDK|type:"+type+" title:"+title+" content:"+content+ " date:"+date+" hour:"+hour+" min:"+min);

    }
    private void CallBackSDKUnityMsg(String FuncName,String json)
    {UnityPlayer.UnitySendMessage(SDKCallBackObjName,FuncName, json);}

    /**
     * Read by each UnitySendMessage call in this class at the moment of sending, so a change
     * applies to every later message.
     */
    private String SDKCallBackObjName = "SDKManager";
    /**
     * Passed to AppsFlyer startTracking in onCreate.
     */
    private String AF_ID="YOUR_APPSFLYER_DEV_KEY";

    public void RegistCallBackObjName(String name)
    {
        LTLog("RegistCallBackObjName|name:"+name);
        // No check is made on name; an empty or wrong name makes later Unity messages go to an
        // object that does not exist.
        SDKCallBackObjName = name;
    }




    //权限相关
    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;
    /**
     * Request code handed to the settings dialog shown after a permanent denial.
     */
    private static final int REQUEST_CODE_SETTING = 300;

    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The same list is used by the granted check and the request, so any change applies to both.
     */
    String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_PHONE_STATE","android.permission.RECORD_AUDIO","android.permission.GET_ACCOUNTS"};


    public void ShowPermissionHint(){

        // If every listed permission is already granted the explanation dialog is skipped, but
        // doPermission still runs so the request path stays the same.
        if (AndPermission.hasPermission(this,Arrays.asList(permissions))) {
           doPermission();
           return;
        }

        // The dialog cannot be cancelled, so its single button is the only way to continue to the
        // permission request.
        new AlertDialog.Builder(this).setCancelable(false).setIcon(R.drawable.app_icon).setTitle("Notice").setMessage(R.string.permission_hint)
                .setPositiveButton(R.string.permission_gotit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        doPermission();

                    }
                }).show();
    }

    public void doPermission(){


        // callback(this) lets AndPermission deliver results to this object's methods annotated
        // with REQUEST_CODE_PERMISSION_OTHER; when a rationale is due, its default dialog is shown
        // using the stored context.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_OTHER)
                .permission(permissions)
                .callback(this)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(context, rationale).show();


                    }
                })
                .start();

    }

    /**
     * Granted results need no action; the annotation value must match the requestCode set in
     * doPermission or this handler is not reached.
     */
    @PermissionYes(REQUEST_CODE_PERMISSION_OTHER)
    private void getMultiYes(@NonNull List<String> permissions) {
        //这里是权限申请成功的方法，该方法可以空实现
    }

    /**
     * permissions here is the denied list passed by AndPermission, which hides the field of the
     * same name.
     */
    @PermissionNo(REQUEST_CODE_PERMISSION_OTHER)
    private void getMultiNo(@NonNull List<String> permissions) {
        //这里处理权限申请失败的后续操作
        boolean isDontAskAgain = false;
        // A single denied permission that can no longer show a rationale is enough to open the
        // settings dialog.
        for(int i = 0;i<permissions.size();i++){
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissions.get(i))) {
                isDontAskAgain=true;
                break;
            }
        }
        // A permanent denial opens the settings dialog with request code 300; otherwise the
        // request repeats, so the prompt comes back until all are granted or one is permanently
        // denied.
        if(isDontAskAgain){
            AndPermission.defaultSettingDialog(this, UnityPlayerActivityExtend.REQUEST_CODE_SETTING)
                    .setTitle(R.string.permission_title_permission_failed)
                    .setMessage(R.string.permission_message_permission_failed)
                    .setNegativeButton("",null)
                    .setPositiveButton(R.string.permission_title_goto_setting)
                    .show();
        }else{
            // Re-requesting goes through doPermission again, so the rationale dialog can appear
            // before the system prompt.
            doPermission();
        }

    }
}
