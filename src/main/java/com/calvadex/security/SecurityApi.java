/*
 * Sets up the security module through one shared instance. installation(context, key) stores the
 * key, keeps the application context, creates PackageSecurity if needed, runs its initLib then
 * start, and clears the report flag. uninstall stops the PackageSecurity and drops it.
 */
package com.calvadex.security;

import android.content.Context;
import android.text.TextUtils;

public class SecurityApi {
    private static SecurityApi instance;
    private Context mContext;
    private PackageSecurity mPackageSecurity;

    private SecurityApi(){}

    public static SecurityApi getInstance(){
        if(instance==null){
            instance = new SecurityApi();
        }
        return instance;
    }

    protected void init(Context context){
        if(context == null){
            throw new NullPointerException("空的上下文环境，不能进行SecurityApi初始化！");
        }
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // holds no activity.
        this.mContext = context.getApplicationContext();
    }

    protected void installation(){
        if(mContext==null){
            throw new IllegalStateException("请先进行SecurityApi初始化：SecurityApi.getInstance().init(Context context)");
        }
        // An existing PackageSecurity is reused, so a repeated installation runs initLib and start
        // again on the same object.
        if (mPackageSecurity==null){
            mPackageSecurity = new PackageSecurity();
        }
        //安装
        mPackageSecurity.initLib();
        //开启
        mPackageSecurity.start();
    }

    public void installation(Context context,String key){
        if(!TextUtils.isEmpty(key)){
            Config.NATIVE_KEY = key;
        }
        init(context);
        installation();
        // This runs after setup, so isReport2YFT is always false once installation returns; a
        // setConfig(true) has to come afterwards to take effect.
        setConfig(false);
    }

    private void installation(Context context){
        installation(context, Config.NATIVE_KEY);
    }

    public void setConfig(boolean isReport2YFT){
        Config.isReport2YFT = isReport2YFT;
    }

    /**
     * 停止安全检测
     * */
    public void uninstall(){
        if(mPackageSecurity!=null){
            mPackageSecurity.stop();
            // Cleared so that a later installation builds a new PackageSecurity.
            mPackageSecurity=null;
        }
    }

    protected Context getApplicationContext(){
        return mContext;
    }
}
