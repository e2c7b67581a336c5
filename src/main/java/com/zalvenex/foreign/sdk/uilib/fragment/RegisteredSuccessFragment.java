/*
 * Shows the screen that follows a successful sign-up; its single button adds LoginFloatFragment to
 * the root container and then finishes this fragment.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class RegisteredSuccessFragment extends MVPBaseFragment {

    private Button login;

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_registered_success"));
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        login = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_registered_success_button"));
    }

    @Override
    public void initialize() {
        // The login button is only assigned in onLoadedLayout, so initialize must run after it.
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToLoginFloat();

            }
        });
    }

    private void jumpToLoginFloat() {
        Fragment loginFloat = FragmentHelper.findOrCreateFragment(getActivity(), LoginFloatFragment.class);
        FragmentUtils.addFragment(getFragmentManager(), loginFloat, getRootContainerId());
        finish();
    }

    @Override
    public boolean initBackPresstag() {
        return false;
    }
}
