/*
 * Hosts the SDK's fragment screens in one container. onCreate sets the root layout and then adds
 * the fragment whose class name arrives in the FIRST_FRAGMENT intent extra. The back key only
 * works after a fragment enables it through setCanBackPress. Results for four request codes are
 * passed on to the login and bind fragments when they are present.
 */
package com.zalvenex.foreign.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.BackPressInter;
import com.zalvenex.foreign.sdk.uilib.fragment.BindFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class FRobustActivity extends FragmentActivity implements BackPressInter {
    public static final String FIRST_FRAGMENT = "first_fragment";
    /**
     * Starts false, so back presses are ignored until a screen calls setCanBackPress(true).
     */
    private boolean isCanBackPress = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before loadFirstFragment, because the fragment is added into
        // root_container from that layout.
        initLayout();
        setClick();
        loadFirstFragment();
    }
    private void initLayout(){
        setContentView(IdentifierUtil.getLayoutId("robust_foreign_root"));
    }
    private void setClick(){
    }
    private void loadFirstFragment(){
        try {
            String firstFragmentName = this.getIntent().getStringExtra(FIRST_FRAGMENT);
            // If the extra is missing or the class name does not load, the exception is caught
            // below and the container stays empty.
            Class firstFragmentClass = Class.forName(firstFragmentName);
            Fragment firstFragment=FragmentHelper.findOrCreateFragment(this,firstFragmentClass);
            addFragment(firstFragment);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The id is resolved by resource name at runtime through IdentifierUtil, not through a
     * generated R constant.
     */
    public int getRootContainerId(){
        return IdentifierUtil.getId("root_container");
    }
    public void addFragment(Fragment fragment){
        FragmentUtils.addFragment(getSupportFragmentManager(),fragment,getRootContainerId());
    }
    @Override
    public boolean isCanBackPress() {
        return isCanBackPress;
    }
    @Override
    public void setCanBackPress(boolean canBackPress) {
        this.isCanBackPress=canBackPress;
    }
    @Override
    public void onBackPressed() {
        if(isCanBackPress){
            super.onBackPressed();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // forward third-party login results to the login and bind fragments
        if( requestCode==LoginFragment.LOGIN_REQUEST_CODE||
                requestCode==140||
                requestCode==64206||
                requestCode==GoogleLogin.REQUEST_CODE){
            try {
                Fragment loginFragment = FragmentHelper.findFragment(this, LoginFragment.class);
                if (loginFragment != null) {
                    loginFragment.onActivityResult(requestCode, resultCode, data);
                }
                Fragment bindFragment = FragmentHelper.findFragment(this, BindFragment.class);
                if (bindFragment != null) {

                    bindFragment.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
