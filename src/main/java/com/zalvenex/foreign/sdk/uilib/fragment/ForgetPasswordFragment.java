/*
 * Password-reset request screen: a text watcher enables the send button once the trimmed email has
 * at least 3 characters, and a click sends the trimmed email to the presenter. When the presenter
 * reports the send, a localized confirmation toast appears and the screen closes. Errors appear as
 * converted toasts.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.mvp.contract.ForgetPasswordContract;
import com.zalvenex.foreign.sdk.mvp.presenter.ForgetPasswordPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;

public class ForgetPasswordFragment extends MVPBaseFragment<ForgetPasswordPresenterImpl> implements ForgetPasswordContract.View {
    private Button back;
    private TextView device;
    private TextView mailbox;
    private EditText mailboxEdit;
    private TextView phone;
    private Button forgetpasswordbutton;

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_forget_password"));
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        back = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        mailbox = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_forget_password_mailbox_font"));
        mailboxEdit = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_forget_password_mailbox"));
        forgetpasswordbutton = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_forget_password_button"));
        mailboxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String email = mailboxEdit.getText().toString().trim();
                // Trimming comes before the count: " ab " gives 2 and disables the button, while "
                // abc " gives 3 and enables it.
                if (email.length() >= 3) {
                    forgetpasswordbutton.setEnabled(true);
                } else {
                    forgetpasswordbutton.setEnabled(false);
                }
            }
        });

        // Only a back listener is set; this screen wires no close button.
        setBackListener(fragmentView);
    }

    @Override
    public void initialize() {
        // The click listener is attached here, while the watcher is attached in onLoadedLayout;
        // both read the same trimmed text.
        forgetpasswordbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = mailboxEdit.getText().toString().trim();
                getPresenter().send(email);
            }
        });
    }

    @Override
    public void onSend() {
        // The message is looked up by resource name through IdentifierUtil, and then the screen
        // closes.
        Toast.makeText(getContext(), getResources().getString(IdentifierUtil.getStringId("robust_foreign_forget_password_sended")), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void toast(String msg, String requestTag) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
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
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {
        Toast.makeText(getContext(), ErroConvert.readErro(e, resultCode), Toast.LENGTH_SHORT).show();
    }



    @Override
    public boolean initBackPresstag() {
        return true;
    }

}
