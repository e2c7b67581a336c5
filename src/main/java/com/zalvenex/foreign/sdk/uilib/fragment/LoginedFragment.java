/*
 * Shows the remembered account's name and last login time, counts down six seconds and then asks
 * the presenter to log in with the stored token. initialize calls loadData, whose callback
 * onLoadedData fills the labels and starts the countdown; when it runs out authTokenLogin is
 * called, and showProgress stops the countdown and disables the button while the request runs.
 * Success replaces this fragment with LoginFloatFragment, jumpToLogin swaps in LoginFragment, and
 * the other-account link hands control to the presenter's changeLogin. At most one countdown is
 * pending at a time, held in the timer field.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.contract.TokenLoginContract;
import com.zalvenex.foreign.sdk.mvp.presenter.TokenLoginPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

// 已登录的fragment
public class LoginedFragment extends MVPBaseFragment<TokenLoginPresenterImpl> implements TokenLoginContract.View {

    private ImageView avator;
    private TextView pickname;
    private TextView loginedtime;
    private LinearLayout loginedbutton;
    private TextView logintime;
    private ImageView loading;
    private TextView logintext;
    private TextView loginbefore;
    private TextView loginlast;
    private TextView otherslogin;
    /**
     * Pending countdown, or null when none runs; startTimer and cancelTimer keep it that way.
     */
    private CountDownTimer timer;

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_logined"));
        // Records a view of the auto-login page with the four trailing fields left empty, while
        // the other-login click fills two of them from AnalyticsArrays.
        SenceAnalyticsUtil.analytics("user_auto_login","用户自动登录页","","","","");
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        avator = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_logined_avator"));
        pickname = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_logined_name"));
        loginedtime = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_logined_time"));
        loginedbutton = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_logined_button"));
        logintime = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_logined_button_time"));
        loading = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_logined_button_loading"));
        logintext = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_logined_button_text"));
        loginbefore = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_logined_button_time_before"));
        loginlast = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_logined_button_time_last"));
        otherslogin = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_logined_others_login"));

        // Tapping the button only switches it to its loading look: the countdown and label texts
        // are hidden and the frame animation behind the loading image starts; no presenter call is
        // made here.
        loginedbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logintime.setVisibility(View.GONE);
                logintext.setVisibility(View.GONE);
                loginbefore.setVisibility(View.GONE);
                loginlast.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                // The cast requires the loading image's background to be an AnimationDrawable; any
                // other drawable throws ClassCastException here.
                AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
                animationDrawable.start();
            }
        });
        otherslogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().changeLogin();
                SenceAnalyticsUtil.analytics("user_auto_login","用户自动登录页", AnalyticsArrays.USER_AUTO_LOGIN_OTHER_LOGIN[0],AnalyticsArrays.USER_AUTO_LOGIN_OTHER_LOGIN[1],"","");
            }
        });

    }

    @Override
    public void initialize() {
        getPresenter().loadData();

        // Turns the avatar view's current drawable into a round bitmap and sets it back; it works
        // on whatever drawable the layout supplied, since no image is fetched here.
        Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.toRound(com.blankj.utilcode.util.ImageUtils.drawable2Bitmap(avator.getDrawable()));
        avator.setImageBitmap(bitmap);
    }

    @Override
    public boolean initBackPresstag() {
        return false;
    }

    @Override
    public void onLoadedData(String userImage, String nickname, String atm) {
        pickname.setText(nickname);
        loginedtime.setText(atm);
        // The countdown starts only after the account data has arrived, so the token login cannot
        // fire before the labels are filled.
        startTimer();
    }

    @Override
    public void onLoginSuccess(AuthTokenLoginInfo data) {
        // FragmentHelper returns an existing LoginFloatFragment if it finds one or a new instance,
        // which then takes this fragment's place.
        Fragment floatFragment = FragmentHelper.findOrCreateFragment(getActivity(), LoginFloatFragment.class);
        FragmentUtils.replaceFragment(LoginedFragment.this, floatFragment);
    }

    private void startTimer() {
        // Cancelling first keeps a repeated onLoadedData from leaving two timers that would each
        // call authTokenLogin.
        cancelTimer();
        // Six seconds in total with a tick every second.
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Multiplying by 0.001 and casting truncates, so 5400 ms left shows 5 and 1999 ms
                // shows 1.
                int secondsLeft = (int)(millisUntilFinished * 0.001);
                logintime.setText(secondsLeft + "");
            }

            @Override
            public void onFinish() {
                // Reached only if nothing cancelled the countdown, so the token login starts on
                // its own.
                getPresenter().authTokenLogin();
            }
        };
        timer.start();
    }

    @Override
    public void cancelTimer() {
        // Does nothing when no countdown is pending; clearing the field lets later calls see that
        // none is active.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void jumpToLogin() {
        Fragment loginFragment = FragmentHelper.findOrCreateFragment(getActivity(), LoginFragment.class);
        FragmentUtils.replaceFragment(LoginedFragment.this, loginFragment);
    }


    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable t, String requestTag, int resultCode) {
        try {
            // ErroConvert builds the message from the throwable and result code; if building or
            // showing the toast throws, the original error's stack trace is printed instead.
            Toast.makeText(getContext(), ErroConvert.readErro(t,resultCode), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            t.printStackTrace();
        }
    }

    @Override
    public void toast(String msg, String requestTag) {
        // Skips the toast when the fragment has no context, such as after it is detached.
        if (getContext() != null){
            Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress(String requestTag) {
        // Stopping the countdown when a request starts keeps onFinish from starting a second
        // login.
        cancelTimer();
        loginedbutton.setEnabled(false);
    }

    @Override
    public void cancelProgress(String requestTag) {
        // Ends the progress state through the base class's cancelLoading.
        cancelLoading();
    }


}
