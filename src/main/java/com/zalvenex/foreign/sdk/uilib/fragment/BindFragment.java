/*
 * Screen that links an already signed-in account to an email, Facebook, Google or Twitter
 * identity. Each button logs an analytics event, then either opens the email-binding screen or
 * starts a third-party sign-in through the presenter. Google and Facebook report back through the
 * listener callbacks here, which pass the provider's user id, name and avatar, plus the stored
 * auth token, to the presenter's bind call. Activity results are routed by request code to the
 * hidden Twitter button, the current GoogleLogin and the Facebook handler. A successful bind
 * stores a finished flag, broadcasts it on the bus and closes the screen.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.login.ForeignThirdLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BindStablePresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.Bus;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class BindFragment extends MVPBaseFragment<BindStablePresenterImpl> implements BindStableContract.View, GoogleApiClient.OnConnectionFailedListener,
        GoogleLogin.GoogleSignListener, ForeignThirdLogin.FacebookSignListener {
    private static final String TAG = "BindFragment";
    private Button back;
    private Button close;
    private RelativeLayout mailboxbutton;
    private RelativeLayout facebookbutton;
    private GoogleLogin googleLogin;
    private RelativeLayout googlebutton;
    private RelativeLayout twitterbutton;
    private TwitterLoginButton twitterOriginButton;
    public final static int LOGIN_REQUEST_CODE = 1022;
    /**
     * The same key names both the boolean preference written on success and the bus event posted
     * right after it, so preference readers and bus listeners share one name.
     */
    public static final String ISFINISHED = "ISFINISHED";
    /**
     * A fresh instance replaces this on each Facebook click, so only the newest listener
     * registration is live.
     */
    private ForeignThirdLogin mForeignThirdLogin;

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_bind"));
        mForeignThirdLogin = new ForeignThirdLogin();
        ForeignThirdLogin.initTwitterSDK(getActivity());
        // Page-view event on creation, with empty action and status fields.
        SenceAnalyticsUtil.analytics("user_bind", "\u7528\u6237\u7ed1\u5b9a\u9875","","","","");
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        back = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        close = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        mailboxbutton = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_bind_mailbox"));
        facebookbutton = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_bind_facebook"));
        googlebutton = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_bind_google"));
        twitterbutton = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_bind_twitter"));
        twitterOriginButton = fragmentView.findViewById(IdentifierUtil.getId("robust_twitter_bind_button"));
        // The visible Twitter row is only a trigger; this hidden TwitterLoginButton carries the
        // presenter's callback, which gets the result once onActivityResult forwards request code
        // 140.
        twitterOriginButton.setCallback(getPresenter().getTwitterCallback());
        setBackListener(fragmentView);
        setCloseListener(fragmentView);
    }

    @Override
    public void initialize() {
        // Presenter setup runs before any click listener is attached, so no button can reach the
        // presenter before init has run.
        getPresenter().init();
        mailboxbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button logs its own action pair from AnalyticsArrays before starting its
                // flow, so the event is recorded whether or not the flow later succeeds.
                SenceAnalyticsUtil.analytics("user_bind", "\u7528\u6237\u7ed1\u5b9a\u9875", AnalyticsArrays.BIND_EMAIL[0],AnalyticsArrays.BIND_EMAIL[1],"","");
                jumpToBindEmail();
            }
        });
        facebookbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SenceAnalyticsUtil.analytics("user_bind", "\u7528\u6237\u7ed1\u5b9a\u9875", AnalyticsArrays.BIND_FACEBOOK[0],AnalyticsArrays.BIND_FACEBOOK[1],"","");
                // A new ForeignThirdLogin is made per click with this fragment as listener, so the
                // result arrives in FacebookLoginSuccess below.
                mForeignThirdLogin = new ForeignThirdLogin();
                mForeignThirdLogin.setFacebookSignListener(BindFragment.this);
                getPresenter().facebookLogin();
            }
        });
        googlebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SenceAnalyticsUtil.analytics("user_bind", "\u7528\u6237\u7ed1\u5b9a\u9875", AnalyticsArrays.BIND_GOOGLE[0],AnalyticsArrays.BIND_GOOGLE[1],"","");
                // A new GoogleLogin is made per click; onActivityResult hands the sign-in intent
                // to whichever instance the last click created.
                googleLogin = new GoogleLogin(getActivity(), BindFragment.this);
                googleLogin.setGoogleSignListener(BindFragment.this);
                getPresenter().googleLogin(googleLogin);
            }
        });
        twitterbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SenceAnalyticsUtil.analytics("user_bind", "\u7528\u6237\u7ed1\u5b9a\u9875", AnalyticsArrays.BIND_TWITTER[0],AnalyticsArrays.BIND_TWITTER[1],"","");
               // Passes the hidden button to the presenter; the Twitter result comes back through
               // request code 140 in onActivityResult.
               getPresenter().twinterLogin(twitterOriginButton);
            }
        });
    }

    public void jumpToBindEmail() {
        // Gets the email-binding fragment from FragmentHelper and adds it to this screen's root
        // container.
        Fragment bindnumberFragment = FragmentHelper.findOrCreateFragment(getActivity(), BindnumberFragment.class);
        FragmentUtils.addFragment(getFragmentManager(), bindnumberFragment, getRootContainerId(), false, true);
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
        // ErroConvert builds the shown text from both the throwable and the result code.
        Toast.makeText(getContext(), ErroConvert.readErro(e, resultCode), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
        // Progress display goes to the base class, and the request tag is ignored.
        loading(getContext());
    }

    @Override
    public void cancelProgress(String requestTag) {
        cancelLoading();
    }

    @Override
    public boolean initBackPresstag() {
        // Returns true, while the floating login page returns false for the same hook.
        return true;
    }


    @Override
    public void onBindSuccess() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor et = pref.edit();
        et.putBoolean(ISFINISHED, true);
        // commit writes synchronously, so the flag is already stored when the bus event below is
        // posted, and a receiver reading the preference sees true.
        et.commit();
        Bus.getInstance().post(ISFINISHED, null);
        finish();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void googleLoginSuccess(User user) {
        String thirdId = user.getUser_id();
        String name = user.getUser_name();
        String imageUrl = user.getAvatar();
        // The bind request pairs the current session's auth token from UsersData with the Google
        // user's id, name and avatar, tagged with the Google login source.
        String authToken = UsersData.getInstance().getUsers().getAuthToken();
        getPresenter().nouserBind(thirdId, "pwd", authToken, name, imageUrl, SdkData.SERVICE_ID,SdkData.LOGIN_SOURCE_GOOGLE);
    }

    @Override
    public void FacebookLoginSuccess(User user) {
        String thirdId = user.getUser_id();
        String imageUrl = user.getAvatar();
        String name = user.getUser_name();
        // Same request as the Google path; only the second argument and the Facebook source
        // constant differ.
        String authToken = UsersData.getInstance().getUsers().getAuthToken();
        getPresenter().nouserBind(thirdId, "mima", authToken, name, imageUrl, SdkData.SERVICE_ID,SdkData.LOGIN_SOURCE_FACEBOOK);
    }

    @Override
    public void googleLoginFail() {

    }

    @Override
    public void googleLogoutSuccess() {

    }

    @Override
    public void googleLogoutFail() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first. The checks below are independent ifs, so one result can be offered to
        // more than one provider.
        super.onActivityResult(requestCode, resultCode, data);
        // Twitter's default authorization request code
        if (requestCode == 140) {
            twitterOriginButton.onActivityResult(requestCode, resultCode, data);
        }
        // The Google result is parsed from the intent and handed to the GoogleLogin made by the
        // most recent Google click.
        if (requestCode == GoogleLogin.REQUEST_CODE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleLogin.handleSignInResult(result);
        }
        // Facebook handling is called for every result, whatever the request code.
        ForeignThirdLogin.facebookResult(requestCode, resultCode, data);
    }

}
