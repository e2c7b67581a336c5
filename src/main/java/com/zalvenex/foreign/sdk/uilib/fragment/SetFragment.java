/*
 * Shows the user settings screen, whose bind row opens BindFragment over it and is disabled once
 * binding has finished. That state comes from two places: the shared-preferences flag under
 * BindFragment.ISFINISHED, read on each onResume, and a Bus message on the same key, handled by
 * mMsgSuccess while the fragment is subscribed. The subscription is renewed in onResume and
 * dropped in onDestroy. Page views and bind taps are reported through SenceAnalyticsUtil.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BindStablePresenterImpl;
import com.zalvenex.foreign.sdk.tools.Bus;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class SetFragment extends MVPBaseFragment<BindStablePresenterImpl> implements BindStableContract.View {


   private static final String TAG = "SetFragment";


    private Button back;
    private RelativeLayout bind;
    private TextView setPhone, version;

    /**
     * Disables the bind row whenever a message is published on the ISFINISHED key, ignoring the
     * payload. This covers binding that finishes while this fragment is still showing under
     * BindFragment.
     */
    private Bus.ISubscriber mMsgSuccess = new Bus.ISubscriber() {
        @Override
        public void onSubscribe(Object obj) {
            bind.setEnabled(false);
        }
    };

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_set"));
        // Reports the settings page view to analytics, with the remaining event fields left empty.
        SenceAnalyticsUtil.analytics("user_set","用户设置页","","","","");

    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        back = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        bind = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_set_bind"));
        setPhone = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_set_phone"));
        version = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_set_version_number"));

        setBackListener(fragmentView);
        setCloseListener(fragmentView);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The stored flag defaults to false, so the bind row stays enabled until binding has been
        // recorded.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(BindFragment.ISFINISHED, false)) {
            bind.setEnabled(false);
        } else {
            bind.setEnabled(true);
        }

        // mMsgSuccess is assigned at construction and never reassigned, so this check always
        // passes; each resume removes the earlier registration before adding the subscriber again.
        if (mMsgSuccess != null) {
            Bus.getInstance().unregister(BindFragment.ISFINISHED, mMsgSuccess);
        }
        Bus.getInstance().register(BindFragment.ISFINISHED,mMsgSuccess);

    }

    @Override
    public void initialize() {

        bind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap is logged with the two entries of AnalyticsArrays.USER_SET_BIND before
                // BindFragment is shown.
                SenceAnalyticsUtil.analytics("user_set","用户设置页", AnalyticsArrays.USER_SET_BIND[0],AnalyticsArrays.USER_SET_BIND[1],"","");
                jumpToBind();
            }
        });
    }

    public void jumpToBind() {
        // The bind screen goes onto the back stack without hiding this one.
        Fragment bindFragment = FragmentHelper.findOrCreateFragment(getActivity(), BindFragment.class);
        FragmentUtils.addFragment(getFragmentManager(), bindFragment, getRootContainerId(), false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the subscription here stops the Bus from calling into this fragment's views
        // after it is destroyed.
        Bus.getInstance().unregister(BindFragment.ISFINISHED,mMsgSuccess);
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void toast(String msg, String requestTag) {

    }

    @Override
    public void showProgress(String requestTag) {

    }

    @Override
    public void cancelProgress(String requestTag) {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {

    }

    @Override
    public void onBindSuccess() {

    }

}
