/*
 * Email-binding screen: the user enters an email and password, and a shared text watcher enables
 * the bind button only while both fields are long enough. A click sends the trimmed values to the
 * presenter. The presenter reports back through the view callbacks. On success a status event is
 * logged and the screen closes. On failure a failure status is logged and a converted error
 * message is shown. Progress display goes to the base class.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableEmailContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BindStableEmailPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;

public class BindnumberFragment extends MVPBaseFragment<BindStableEmailPresenterImpl> implements BindStableEmailContract.View {
    private Button back;
    private Button close;
    private Button bindButton;
    private EditText mailboxEnter;
    private EditText passwordEnter;
    private TextView mailbox;
    private TextView password;

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_bind_number"));
        // Page-view event on creation, with empty action and status fields.
        SenceAnalyticsUtil.analytics("user_bind_number", "\u7528\u6237\u7ed1\u5b9a\u90ae\u7bb1\u9875","","","","");
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        back = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        close = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_close"));
        mailbox = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_font"));
        password = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_font"));
        mailboxEnter = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
        passwordEnter = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password"));
        bindButton = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_bind_number_button"));
        // One watcher instance serves both fields and rereads both on every change, so editing
        // either field re-checks the button.
        textChange change = new textChange();
        mailboxEnter.addTextChangedListener(change);
        passwordEnter.addTextChangedListener(change);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The finish action is logged on every click, before the presenter is called, so
                // it is recorded whatever the outcome.
                SenceAnalyticsUtil.analytics("user_bind_number", "\u7528\u6237\u7ed1\u5b9a\u90ae\u7bb1\u9875", AnalyticsArrays.BIND_EMAIL_FINISH[0],AnalyticsArrays.BIND_EMAIL_FINISH[1],"","");
                String email = mailboxEnter.getText().toString().trim();
                // This local string shadows the password TextView field; only the trimmed text is
                // passed on.
                String password = passwordEnter.getText().toString().trim();
                getPresenter().bindEmail(email, password);
            }
        });
        setBackListener(fragmentView);
        setCloseListener(fragmentView);
    }

    @Override
    public void initialize() {

    }


    class textChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            boolean mailboxLongEnough=false;
            boolean passwordLongEnough=false;
            if(mailboxEnter.getText().length()>8) {
                 mailboxLongEnough=true;
            }
            if(passwordEnter.getText().length()>8){
                 passwordLongEnough=true;
            }
            if(mailboxLongEnough && passwordLongEnough) {
                bindButton.setEnabled(true);
            }else {
                // Any edit that brings either field down to 8 or fewer characters disables the
                // button again.
                bindButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public void onBindEmailSuccess() {
        // Success status uses entries 0 and 1 of BIND_EMAIL_STATUS; the failure path below uses
        // entries 2 and 3.
        SenceAnalyticsUtil.analytics("user_bind_number", "\u7528\u6237\u7ed1\u5b9a\u90ae\u7bb1\u9875", "","",StatusArrays.BIND_EMAIL_STATUS[0],StatusArrays.BIND_EMAIL_STATUS[1]);
        finish();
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
        // The failure status is logged before the error toast appears.
        SenceAnalyticsUtil.analytics("user_bind_number", "\u7528\u6237\u7ed1\u5b9a\u90ae\u7bb1\u9875", "","",StatusArrays.BIND_EMAIL_STATUS[2],StatusArrays.BIND_EMAIL_STATUS[3]);
        Toast.makeText(getContext(), ErroConvert.readErro(e, resultCode), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
        loading(getContext());
    }

    @Override
    public void cancelProgress(String requestTag) {
        cancelLoading();
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }


}
