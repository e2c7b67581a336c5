/*
 * Floating login-success page that closes itself after a delay unless the user taps it. On
 * creation it blocks back presses and schedules a task. That task reports login success to
 * LoginProcessCenter, then calls finishAll and finishActivity. Tapping the image cancels the task,
 * re-enables back, shortens the delay to 600 ms and calls jumpToUserCenterHome. backFromUserCenter
 * restarts the countdown with the shorter delay.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.mvp.contract.LoginFloatContract;
import com.zalvenex.foreign.sdk.mvp.presenter.AnonymousBindPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;

public class LoginFloatFragment extends MVPBaseFragment<AnonymousBindPresenterImpl> implements LoginFloatContract.View {

    /**
     * Milliseconds before auto-close: 3000 for the first countdown, and 600 for any restart after
     * a tap.
     */
    private int delay_time=3000;

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_main"));
        SenceAnalyticsUtil.analytics("user_float", "\u7528\u6237\u6d6e\u7a97\u9875","","","","");
        floatStart();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the runnable is posted there.
     */
    private Handler handler=new Handler();
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            LoginProcessCenter.getInstance().loginSuccess();
            finishAll();
            finishActivity();
        }
    };

    private void floatStart(){
        // Back press stays disabled for as long as the auto-close task is pending.
        setCanbackPress(false);
        handler.postDelayed(runnable,delay_time);
    }

    private void floatStop(){
        setCanbackPress(true);
        // Removing the pending task keeps the page from closing while the user is away in the user
        // center.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void toast(String msg, String requestTag) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {
        Toast.makeText(getContext(), ErroConvert.readErro(e, resultCode), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
    }

    @Override
    public void cancelProgress(String requestTag) {
    }

    @Override
    public boolean initBackPresstag() {
        return false;
    }

    private ImageView loginFloat;

    @Override
    public void onLoadedLayout(View fragmentView) {
        loginFloat = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_main"));
        loginFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatStop();
                // Set after floatStop, so it only affects the next floatStart, such as the one
                // from backFromUserCenter: the page then closes 0.6 s later instead of 3 s.
                delay_time=600;
                jumpToUserCenterHome();
                SenceAnalyticsUtil.analytics("user_float", "\u7528\u6237\u6d6e\u7a97\u9875",AnalyticsArrays.USER_FLOAT_USER_CENTER[0],AnalyticsArrays.USER_FLOAT_USER_CENTER[1],"","");
            }
        });
    }


    @Override
    public void initialize() {

    }

    public void backFromUserCenter(){
        floatStart();
    }

    @Override
    public void jumpToUserCenterHome() {
    }
}
