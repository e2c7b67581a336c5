/*
 * Shows an email-and-password sign-up form and hands the trimmed values to RegistPresenterImpl,
 * which reports back through the RegistContract.View callbacks in this class. onCreateInit picks
 * the layout, and onLoadedLayout binds the views and wires every listener. The shared textChange
 * watcher enables the register button only from both field lengths. On success the returned
 * RegisterInfo is stored as JSON in LoginProcessCenter, finishAll() runs and
 * RegisteredSuccessFragment is added, while the agreement link stacks a WebFragment over the form.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.R;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.contract.RegistContract;
import com.zalvenex.foreign.sdk.mvp.presenter.RegistPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.RobustUtils;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class RegisteredFragment extends MVPBaseFragment<RegistPresenterImpl> implements RegistContract.View {
    private EditText mailbox;
    private EditText password;
    private LinearLayout mailboxSmallLine, mailboxBigLine, passwordSmallLine, passwordBigLine;
    private Button back, registeredButton, eyes;
    private TextView mailboxfont, passwordfont, usesAgreement;
    private boolean ismailbox;
    /**
     * Eye-button toggle state: true means the next tap reveals the password, false means the next
     * tap masks it again; it starts as true.
     */
    private boolean isdisplay = true;

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_registered"));
    }

    @Override
    public void onLoadedLayout(View fragmentView) {

        back = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        mailbox = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
        password = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password"));
        password.setTypeface(mailbox.getTypeface());
        eyes = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_set"));
        registeredButton = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_registered_button"));
        usesAgreement = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_uses_agreement"));
        mailboxSmallLine = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_small"));
        mailboxBigLine = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_line_big"));
        passwordSmallLine = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_small"));
        passwordBigLine = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_line_big"));
        mailboxfont = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_mailbox_font"));
        passwordfont = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_password_font"));

        // One watcher instance serves both fields; it rereads both lengths on every change, so it
        // does not matter which field fired it.
        textChange change = new textChange();
        mailbox.addTextChangedListener(change);
        password.addTextChangedListener(change);
        mailbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the thick underline and hides the thin one, losing focus
                // does the reverse, and the label color switches with it, so exactly one mailbox
                // underline is visible after each change.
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
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same swap as the mailbox field, applied to the password label and its two
                // underlines.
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
        eyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: the first tap (isdisplay true) sets the pressed eye icon and
                // HideReturnsTransformationMethod, which shows the typed characters; a second tap
                // restores PasswordTransformationMethod and the normal icon.
                if (isdisplay) {
                    eyes.setBackgroundResource(R.drawable.robust_foreign_eyes_press);
                    password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    isdisplay = false;
                } else {
                    eyes.setBackgroundResource(R.drawable.robust_foreign_eyes_normal);
                    password
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    isdisplay = true;
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        registeredButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are removed here, although the length check in
                // textChange counts them; the presenter only ever receives the trimmed values.
                String email = mailbox.getText().toString().trim();
                String psw = password.getText().toString().trim();
                // The result comes back through the View callbacks of this class: progress,
                // toasts, loadDataError and onRegistedSuccess.
                getPresenter().register(email, psw);
            }
        });
        usesAgreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                WebFragment webFragment = (WebFragment) FragmentHelper.findOrCreateFragment(getActivity(), WebFragment.class);
                // The Chinese agreement page is chosen when RobustUtils.isZHLang reports true for
                // this context, and the English page otherwise.
                if (RobustUtils.isZHLang(getContext())) {
                    webFragment.setUrl("https://sdk-legal.example/abroadprotocol/OverseasChineseAgreement.html");
                } else {
                    webFragment.setUrl("https://sdk-legal.example/abroadprotocol/OverseasEnAgreement.html");
                }
                // The arguments false and true mean the form is not hidden and the web page goes
                // onto the back stack, so going back returns to this form.
                FragmentUtils.addFragment(getFragmentManager(), webFragment, getRootContainerId(), false, true);
            }
        });
        setBackListener(fragmentView);
    }

    @Override
    public void initialize() {

    }


    @Override
    public void onRegistedSuccess(RegisterInfo info) {
        // If any step throws, the later steps are skipped and the exception is only printed.
        try {
            // The RegisterInfo is kept as its Gson JSON string in LoginProcessCenter's temporary
            // store before the screen changes.
            LoginProcessCenter.getInstance().addLoginTemporary(new Gson().toJson(info));
            finishAll();
            Fragment registSuccess = FragmentHelper.findOrCreateFragment(getActivity(), RegisteredSuccessFragment.class);
            FragmentUtils.addFragment(getFragmentManager(), registSuccess, getRootContainerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegistedFail(int resultCode, String msg) {

    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void toast(String msg, String requestTag) {
        // requestTag is ignored; every message is shown as a short toast.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
        loading(getActivity());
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
        // ErroConvert.readErro turns the throwable and resultCode into the text that is shown.
        Toast.makeText(getContext(), ErroConvert.readErro(e, resultCode), Toast.LENGTH_SHORT).show();
    }


    // Enables the register button only while both fields hold more than 8 characters
    class textChange implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Example: a 9-character mailbox and an 8-character password give true and false, so
            // the button stays disabled; one more password character enables it. Both lengths
            // include any spaces.
            boolean mailboxLongEnough = mailbox.getText().length() > 8;
            boolean passwordLongEnough = password.getText().length() > 8;

            if (mailboxLongEnough && passwordLongEnough) {
                registeredButton.setEnabled(true);
            } else {
                registeredButton.setEnabled(false);
            }

        }

    }
}
