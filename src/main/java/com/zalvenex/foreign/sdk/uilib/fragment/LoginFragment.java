/*
 * Login screen for the SDK. It loads its layout by resource name, fills an email drop-down from
 * recent accounts, and wires buttons for email, anonymous, Google, Facebook and Twitter login,
 * plus registration and password recovery. Each button hands off to MainLoginPresenterImpl and
 * logs an analytics event. The presenter answers through the view methods here, which show
 * progress, toast errors and swap fragments. Third-party sign-in results come back through
 * onActivityResult and the Google and Facebook listener callbacks, which forward the user to the
 * presenter's thirdLogin. onCreateInit must run before onLoadedLayout, because onLoadedLayout
 * reads the list it loads.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.R;
import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.login.ForeignThirdLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.contract.MainLoginContract;
import com.zalvenex.foreign.sdk.mvp.presenter.MainLoginPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.RecentAccount;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Google and Facebook listener interfaces so the fragment itself can be passed to
 * GoogleLogin and ForeignThirdLogin as their callback target.
 */
public class LoginFragment extends MVPBaseFragment<MainLoginPresenterImpl>
        implements MainLoginContract.View, GoogleApiClient.OnConnectionFailedListener, GoogleLogin.GoogleSignListener, ForeignThirdLogin.FacebookSignListener {

    // 邮箱和密码输入框
    private EditText Mailbox, Password;
    // 登陆按钮
    private Button google, facebook, twitter, login;
    // 是否显示更多邮箱
    private boolean moreMailbox = true;
    // 注册
    private TextView reginered, forgetword, anonymousLogin, mailboxfont, passwordfont;
    /**
     * Toggle for the recent-email drop-down. Its background shows combo_normal while the list is
     * open and combo_press once it is closed again.
     */
    private Button MailboxMore;
    private Nickname_Popwindow nickname_popwindow;
    /**
     * After initListView finishes, this points at the list view inside the popup's inflated
     * layout, because the Nickname_Popwindow constructor overwrites the ListView created just
     * before it.
     */
    private ListView nickname_listview;
    private MyListAdapter myListAdapter;
    /**
     * Recent accounts loaded in onCreateInit. The adapter takes its row count from this list.
     */
    private List<String> list;
    /**
     * Copy of list built in onLoadedLayout. The adapter reads row text and the picked email from
     * here, so it must hold at least as many entries as list.
     */
    private List<String> more_nickname;
    // 密码可见框
    private boolean isdisplay = true;
    private Button Eyeset;
    /**
     * Recreated on every Google button click. onActivityResult hands the Google result to this
     * instance, so that result is only handled after the button has been clicked.
     */
    private GoogleLogin googleLogin;
    /**
     * Created in onCreateInit. The Facebook click registers this fragment as its listener.
     */
    private ForeignThirdLogin foreignThirdLogin;
    private View loading;
    // 邮箱和密码输入框下面显示的线
    private LinearLayout mailboxSmallLine, mailboxBigLine;
    private LinearLayout passwordSmallLine, passwordBigLine;
    private CallbackManager callbackManager;
    /**
     * Receives the presenter's Twitter callback in onLoadedLayout. The Twitter button passes it to
     * the presenter, and results with request code 140 are forwarded back to it.
     */
    private TwitterLoginButton twitterOriginButton;

    public static final int LOGIN_REQUEST_CODE = 1021;
    /**
     * Matched in onActivityResult to route the returned intent into Google sign-in handling.
     */
    public static final int LOGIN_REQUEST_GOOGLE_CODE = 2048;
    private static final String KEY_INDEX = "index";

    private int mCurrentIndex = 0;

    private ForeignThirdLogin mForeignThirdLogin;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turns off back-press handling for this screen. It is set before delegating to the base
        // onCreate so the value is already in place when that runs.
        setCanbackPress(false);
        super.onCreate(savedInstanceState);
    }

    // 保存一些数据

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mCurrentIndex is written to the saved state under KEY_INDEX.
        outState.putInt(KEY_INDEX, mCurrentIndex);
    }

    @Override
    public void onCreateInit() {
        // Resolves the layout by name through IdentifierUtil rather than through a generated
        // resource id.
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_login"));

        // Page-view event for the login page; the action and status fields are left empty.
        SenceAnalyticsUtil.analytics("user_login", "用户登录页", "", "", "", "");

        //显示历史用户列表
        list = RecentAccount.getInstance().getRecentList();

        //foreignThirdLogin
        foreignThirdLogin = new ForeignThirdLogin();
        // Initialises the Twitter SDK with the host activity before onLoadedLayout attaches the
        // Twitter button's callback.
        ForeignThirdLogin.initTwitterSDK(getActivity());

    }

    @Override
    public void initialize() {
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        more_nickname = new ArrayList<String>();
        // Copies every recent account in order, so a list of three emails gives more_nickname the
        // same three. If onCreateInit has not run, list is null and this throws.
        for (int s = 0; s < list.size(); s++) {
            more_nickname.add(list.get(s));
        }
        // 下拉列表框
        initListView();
        // 更多邮箱图片
        MailboxMore = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_more"));
        // 密码可见控件
        Eyeset = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_set"));
        // 邮箱和密码编辑框
        Mailbox = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
        Password = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password"));
        // Gives the password field the same typeface as the email field so the two render alike.
        Password.setTypeface(Mailbox.getTypeface());
        // 三种方式登陆
        google = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_google_login"));
        facebook = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_facebook_login"));
        twitter = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_twitter_login"));
        // 登陆按钮
        login = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_login_button"));
        // 注册 邮箱
        reginered = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_email_registration"));
        // 忘记密码
        forgetword = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_forget_password"));
        // 匿名登录
        anonymousLogin = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_anonymous_login"));
        // 邮箱和密码的字样
        mailboxfont = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_font"));
        passwordfont = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_font"));
        // 邮箱和密码下面的线
        mailboxSmallLine = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_small"));
        mailboxBigLine = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_big"));
        passwordSmallLine = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_small"));
        passwordBigLine = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_big"));

        //twitterOriginButton
        twitterOriginButton = fragmentView.findViewById(IdentifierUtil.getId("robust_twitter_button"));
        // Routes Twitter sign-in outcomes from twitterOriginButton to the presenter.
        twitterOriginButton.setCallback(getPresenter().getTwitterCallback());

        loading = View.inflate(getActivity(), IdentifierUtil.getLayoutId("robust_foreign_loading"), null);

        // 邮箱和密码编辑框
        textChange change = new textChange();
        // One watcher on both fields, so an edit in either re-checks whether the login button is
        // enabled.
        Mailbox.addTextChangedListener(change);
        Password.addTextChangedListener(change);

        // 邮箱和密码下面的线的变化
        Mailbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus colours the label with the ordinary colour and shows the big line.
                // Losing focus switches to the focus colour and the small line.
                if (hasFocus) {
                    mailboxfont.setTextColor(getActivity().getResources().getColor(R.color.robust_foreign_ordinary_text_color));
                    mailboxBigLine.setVisibility(View.VISIBLE);
                    mailboxSmallLine.setVisibility(View.GONE);
                } else {
                    mailboxfont.setTextColor(getActivity().getResources().getColor(R.color.robust_foreign_focus_text_color));
                    mailboxBigLine.setVisibility(View.GONE);
                    mailboxSmallLine.setVisibility(View.VISIBLE);
                }
            }
        });

        // 邮箱和密码下面的线的变化
        Password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Same focus styling as the email field, applied to the password label and its
                // lines.
                if (hasFocus) {
                    passwordfont.setTextColor(getActivity().getResources().getColor(R.color.robust_foreign_ordinary_text_color));
                    passwordSmallLine.setVisibility(View.GONE);
                    passwordBigLine.setVisibility(View.VISIBLE);
                } else {
                    passwordfont.setTextColor(getActivity().getResources().getColor(R.color.robust_foreign_focus_text_color));
                    passwordSmallLine.setVisibility(View.VISIBLE);
                    passwordBigLine.setVisibility(View.GONE);
                }
            }
        });
        // 密码可见控件
        Eyeset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isdisplay true means the password is currently masked. A click reveals it with
                // HideReturnsTransformationMethod and clears the flag; the next click masks it
                // again.
                if (isdisplay) {
                    Eyeset.setBackgroundResource(R.drawable.robust_foreign_eyes_press);
                    Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isdisplay = false;

                } else {
                    Eyeset.setBackgroundResource(R.drawable.robust_foreign_eyes_normal);
                    Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isdisplay = true;
                }
            }
        });
        // 更多邮箱图片
        MailboxMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When closed, opens the popup directly under mailboxSmallLine at offset 0,0 and
                // marks it open. When open, only the icon and flag are reset; the popup itself
                // closes through its dismiss path.
                if (moreMailbox) {
                    MailboxMore.setBackgroundResource(R.drawable.robust_foreign_combo_normal);
                    moreMailbox = false;
                    nickname_popwindow.showAsDropDown(mailboxSmallLine, 0, 0);
                    // These settings are applied after showAsDropDown, so update() is called to
                    // make the visible window pick them up.
                    nickname_popwindow.setFocusable(true);
                    nickname_popwindow.setTouchable(true);
                    nickname_popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    nickname_popwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    nickname_popwindow.update();
                    nickname_popwindow.setContentView(nickname_listview);

                } else {
                    MailboxMore.setBackgroundResource(R.drawable.robust_foreign_combo_press);
                    moreMailbox = true;
                }
            }
        });
        // 点击登陆按钮
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before login, while the enable check in textChange
                // counts untrimmed lengths. The third argument is true here and false for stored
                // anonymous credentials.
                String email = Mailbox.getText().toString().trim();
                String password = Password.getText().toString().trim();
                getPresenter().emailLogin(email, password, true);
                // The analytics event is logged after the presenter call has started the login.
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.LOGIN_ENTER[0], AnalyticsArrays.LOGIN_ENTER[1], "", "");

            }
        });
        // 点击邮箱注册
        reginered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives the activity. jumpToEmailRegist is the view method that
                // opens the registration screen.
                getPresenter().emailRegiste(getActivity());
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.REGINERED_ENTER[0], AnalyticsArrays.REGINERED_ENTER[1], StatusArrays.REGIST_STATUS[0], StatusArrays.REGIST_STATUS[1]);

            }
        });
        // 点击忘记密码
        forgetword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpToForgetPassword is the view method that opens the password-recovery screen.
                getPresenter().forgetPassword(getActivity());
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.FORGET_WORD_ENTER[0], AnalyticsArrays.FORGET_WORD_ENTER[1], "", "");
            }
        });

        // 点击匿名登录
        anonymousLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an earlier anonymous login is cached, this reuses the user name and password
                // stored in the key-value preferences under fixed keys and logs in with them.
                // Otherwise it asks the presenter to create an anonymous account using the SdkData
                // ids and two empty strings. Status pairs 2/3 and 0/1 tell the two branches apart
                // in analytics.
                if (SimpleCacheTool.getAnonymousLastLogin() != null) {
                    String userName = GlobalData.getInstance().getKvPreference().get("AnonymousLoginUserName");
                    String password = GlobalData.getInstance().getKvPreference().get("AnonymousLoginPassword");
                    android.util.Log.e("LoginFragment", userName + "...................");
                    getPresenter().emailLogin(userName, password, false);
                    SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.ANONYMOUS_LOGIN[0], AnalyticsArrays.ANONYMOUS_LOGIN[1],
                            StatusArrays.ANONYMOUS_LOGIN_STATUS[2], StatusArrays.ANONYMOUS_LOGIN_STATUS[3]);
                } else {
                    getPresenter().anonymouseLogin(getActivity(), SdkData.SERVICE_ID, SdkData.PLAIFORM_TYPE, SdkData.DEVICE_DETAILTYPE, "", "");
                    SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.ANONYMOUS_LOGIN[0], AnalyticsArrays.ANONYMOUS_LOGIN[1],
                            StatusArrays.ANONYMOUS_LOGIN_STATUS[0], StatusArrays.ANONYMOUS_LOGIN_STATUS[1]);
                }

            }
        });
        // google+ 登陆
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this fragment as both host and sign-in listener. The instance is kept in
                // the field so onActivityResult can give it the result intent.
                googleLogin = new GoogleLogin(getActivity(), LoginFragment.this);
                googleLogin.setGoogleSignListener(LoginFragment.this);
                getPresenter().googleLogin(googleLogin);
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.THIRD_LOGIN_ENTER_GOOGLE[0], AnalyticsArrays.THIRD_LOGIN_ENTER_GOOGLE[1], "", "");
            }
        });

        // Facebook 登陆
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is registered before the presenter starts the Facebook flow, so it
                // is already in place when FacebookLoginSuccess is delivered.
                foreignThirdLogin.setFacebookSignListener(LoginFragment.this);
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.THIRD_LOGIN_ENTER_FACEBOOK[0], AnalyticsArrays.THIRD_LOGIN_ENTER_FACEBOOK[1], "", "");
                getPresenter().facebookLogin();
            }
        });

        // Twitter 登陆
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes twitterOriginButton to the presenter; its callback was already set in
                // onLoadedLayout.
                getPresenter().twinterLogin(twitterOriginButton);
                SenceAnalyticsUtil.analytics("user_login", "用户登录页", AnalyticsArrays.THIRD_LOGIN_ENTER_TWITTER[0], AnalyticsArrays.THIRD_LOGIN_ENTER_TWITTER[1], "", "");
            }
        });

    }

    @Override
    public void jumpToEmailRegist() {
        // findOrCreateFragment returns the registration fragment, which is then added into the
        // root container above this one, leaving the login screen beneath it.
        Fragment registFragment = FragmentHelper.findOrCreateFragment(getActivity(), RegisteredFragment.class);
        FragmentUtils.addFragment(getFragmentManager(), registFragment, getRootContainerId(), false, true);
    }

    @Override
    public void jumpToForgetPassword() {
        // Same add-on-top navigation as registration, for the password-recovery screen.
        Fragment forgetPassword = FragmentHelper.findOrCreateFragment(getActivity(), ForgetPasswordFragment.class);
        FragmentUtils.addFragment(getFragmentManager(), forgetPassword, getRootContainerId(), false, true);
    }

    @Override
    public void onLoginSuccess() {
        Fragment loginFloat = FragmentHelper.findOrCreateFragment(getActivity(), LoginFloatFragment.class);
        // Replaces rather than adds, so the login screen leaves the stack once login succeeds.
        FragmentUtils.replaceFragment(this, loginFloat);
    }

    @Override
    public void toast(String msg, String requestTag) {
        // Shows a short toast; requestTag is not used.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
        //loading框
        loading(getActivity());
    }

    @Override
    public void cancelProgress(String requestTag) {
        //关闭loading框
        cancelLoading();
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {
    }

    /**
     * ErroConvert turns the exception and result code into the user-facing message.
     */
    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {
        //显示错误帮助信息
        Toast.makeText(getContext(), ErroConvert.readErro(e, resultCode), Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public boolean initBackPresstag() {
        return false;
    }

    /**
     * Ends only this fragment by removing it, not the host activity.
     */
    @Override
    public void finish() {
        //直接结束当前fragment
        FragmentUtils.removeFragment(this);
    }

    /**
     * Google API connection failures are ignored here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void googleLoginSuccess(User user) {
        // Forwards the Google user's id, name and avatar to thirdLogin, tagged
        // LOGIN_SOURCE_GOOGLE. Status pair 0/1 records success, and 2/3 in googleLoginFail records
        // failure.
        getPresenter().thirdLogin(user.getUser_id(), user.getUser_name(), user.getAvatar(), SdkData.LOGIN_SOURCE_GOOGLE);
        SenceAnalyticsUtil.analytics("", "", "", "", StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[0], StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[1]);
    }

    @Override
    public void googleLoginFail() {
        //关闭loading框
        cancelLoading();
        // The loading view is closed before the failure is logged, since no further login call
        // follows.
        SenceAnalyticsUtil.analytics("", "", "", "", StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[2], StatusArrays.THIRD_LOGIN_ENTER_GOOGLE_STATUS[3]);
    }

    /**
     * Google logout outcomes need no handling on this screen.
     */
    @Override
    public void googleLogoutSuccess() {

    }

    @Override
    public void googleLogoutFail() {

    }

    /**
     * Same hand-off as the Google path, tagged LOGIN_SOURCE_FACEBOOK.
     */
    @Override
    public void FacebookLoginSuccess(User user) {
        // login with third party
        getPresenter().thirdLogin(user.getUser_id(), user.getUser_name(), user.getAvatar(), SdkData.LOGIN_SOURCE_FACEBOOK);
        SenceAnalyticsUtil.analytics("", "", "", "", StatusArrays.THIRD_LOGIN_ENTER_FACEBOOK_STATUS[0], StatusArrays.THIRD_LOGIN_ENTER_FACEBOOK_STATUS[1]);
    }

    /**
     * ListView
     */
    private void initListView() {
        // The popup must be created before the adapter is set: its constructor replaces
        // nickname_listview, so the divider, scroll-bar and adapter settings below land on the
        // popup's own list view.
        nickname_listview = new ListView(getActivity());
        nickname_popwindow = new Nickname_Popwindow(getActivity());
        myListAdapter = new MyListAdapter();
        nickname_listview.setDivider(null);
        nickname_listview.setVerticalScrollBarEnabled(false);
        nickname_listview.setAdapter(myListAdapter);

    }

    // 自定义PopWindow
    class Nickname_Popwindow extends PopupWindow {
        private View mainView;

        /**
         * Inflates the drop-down layout and takes its list view into the outer field, so the
         * adapter set in initListView fills this window.
         */
        public Nickname_Popwindow(Activity mContext) {
            super(mContext);
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            mainView = mInflater.inflate(IdentifierUtil.getLayoutId("robust_foreign_login_mailbox"), null);
            nickname_listview = mainView.findViewById(IdentifierUtil.getId("robust_foreign_listview_nickname"));
            setContentView(mainView);
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, whether from a row pick or an outside touch, restores the
                    // closed icon and sets moreMailbox so the next click opens the list again.
                    MailboxMore.setBackgroundResource(R.drawable.robust_foreign_combo_press);
                    moreMailbox = true;
                }
            });
            // Uses a transparent background so only the inflated layout's own drawing is visible.
            setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    // 邮箱和密码长度对比
    class textChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both lengths must exceed 8, so 9 characters is the minimum for each. Example: a
            // 10-character email with an 8-character password leaves login disabled; a 9th
            // password character enables it.
            boolean mailboxLongEnough = Mailbox.getText().length() > 8;
            boolean passwordLongEnough = Password.getText().length() > 8;
            if (mailboxLongEnough && passwordLongEnough) {// 改变登陆按钮的可点击情况
                login.setEnabled(true);
            } else {
                login.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // 内部类 适配器
    public class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from list, while getView reads text from more_nickname.
            return list.size();

        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder houder;
            // Usual view-holder reuse: a new row is inflated and its TextView cached in the tag,
            // and recycled rows read the holder back from that tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), IdentifierUtil.getLayoutId("robust_foreign_login_mailbox_item"), null);
                houder = new ViewHolder();
                houder.tv_msgTextView = convertView
                        .findViewById(IdentifierUtil.getId("robust_foreign_login_nickname_item_text"));
                convertView.setTag(houder);

            } else {
                houder = (ViewHolder) convertView.getTag();
            }
            houder.tv_msgTextView.setText(more_nickname.get(position));
            // The listener is rebound on every bind so the captured position matches the row now
            // shown. A click puts that email into the email field, closes the popup and resets the
            // toggle.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Mailbox.setText(more_nickname.get(position));
                    nickname_popwindow.dismiss();
                    MailboxMore.setBackgroundResource(R.drawable.robust_foreign_combo_press);
                    moreMailbox = true;
                }
            });
            return convertView;
        }

    }

    /**
     * 在onActivityResult中添加
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then each request code is checked independently; codes that match none
        // of the three are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // 在回调中添加
        if (requestCode == 140) {
            // Results with request code 140 go to twitterOriginButton, which completes the Twitter
            // flow.
            twitterOriginButton.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == LOGIN_REQUEST_GOOGLE_CODE) {
            // Depends on googleLogin having been created by a Google button click in this fragment
            // instance.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleLogin.handleSignInResult(result);
        }

        if (requestCode == 64206) {
            // Results with request code 64206 go to ForeignThirdLogin's static facebookResult.
            ForeignThirdLogin.facebookResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the following lifecycle overrides only call super and write a trace line under
        // the tag "flife".
        android.util.Log.e("flife", "onHiddenChanged");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        android.util.Log.e("flife", "onAttach");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        android.util.Log.e("flife", "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        android.util.Log.e("flife", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        android.util.Log.e("flife", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        android.util.Log.e("flife", "onPause");

    }

    @Override
    public void onStop() {
        super.onStop();
        android.util.Log.e("flife", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        android.util.Log.e("flife", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        android.util.Log.e("flife", "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        android.util.Log.e("flife", "onDetach");
    }

    /**
     * Caches the row's TextView so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tv_msgTextView;
    }

}
