/*
 * Base class for the SDK's screens, tying each screen to a presenter and a loading dialog.
 * onCreate builds and attaches the presenter, passes initBackPresstag to the activity, then calls
 * onCreateInit, which must call loadLayoutResource before onCreateView inflates that id. onDestroy
 * dismisses the dialog and detaches the presenter. finish and finishAll close screens through the
 * fragment manager, and the back and close helpers wire the layout's standard buttons to those
 * actions.
 */
package com.zalvenex.foreign.sdk.uilib.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.BackPressInter;

import java.lang.reflect.ParameterizedType;

/**
 * A screen of FRobustActivity. It builds the presenter named by its type argument, then runs
 * onCreateInit (which names the layout), onLoadedLayout with the inflated layout, and initialize.
 */
public abstract class MVPBaseFragment<P extends BasePresenter> extends Fragment {
    /**
     * Stays null when the subclass's direct superclass has no type argument, as with
     * WebkitFragment, because onCreate then builds nothing.
     */
    private P presenter;
    /**
     * Stays 0 unless onCreateInit calls loadLayoutResource, and inflating id 0 throws.
     */
    private int layoutId;
    private Dialog loadingDialog;

    public abstract void onCreateInit();

    public abstract void onLoadedLayout(View fragmentView);

    public abstract void initialize();

    /**
     * Whether the back key may leave this screen.
     */
    public abstract boolean initBackPresstag();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            try {
                // Only the direct generic superclass is read, so P must be named where the
                // subclass extends MVPBaseFragment<P>. newInstance needs an accessible no-argument
                // constructor.
                Class<P> presenterClass = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                presenter = presenterClass.newInstance();
                presenter.attach(this);
            } catch (Exception e) {
                // Any reflection failure stops the fragment from being created, instead of leaving
                // a screen that has no presenter.
                throw new IllegalStateException("cannot build the presenter of " + getClass().getName(), e);
            }
        }
        setCanbackPress(initBackPresstag());
        onCreateInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(layoutId, container, false);
        onLoadedLayout(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialize runs after onLoadedLayout, so the views found there are ready to use.
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a showing loading dialog so it does not outlive the screen, then calls detach
        // on the presenter if one was built.
        cancelLoading();
        if (presenter != null) {
            presenter.detach();
        }
    }

    public void loadLayoutResource(int layoutId) {
        this.layoutId = layoutId;
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Casts the host to FRobustActivity, so hosting this fragment in another activity throws
     * ClassCastException.
     */
    public int getRootContainerId() {
        return ((FRobustActivity) getActivity()).getRootContainerId();
    }

    public void setCanbackPress(boolean canBackPress) {
        // The flag reaches only activities that implement BackPressInter; for any other activity
        // it is dropped.
        if (getActivity() instanceof BackPressInter) {
            ((BackPressInter) getActivity()).setCanBackPress(canBackPress);
        }
    }

    public void loading(Context context) {
        // The dialog is built once with the first context given and then reused; later calls only
        // show it again, and the back key cannot dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context);
            loadingDialog.setContentView(IdentifierUtil.getLayoutId("robust_foreign_loading"));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes this screen: a screen added to the back stack is popped from it, any other removed.
     */
    public void finish() {
        FragmentManager manager = getFragmentManager();
        // An entry matches when its name equals this fragment's tag, as when it was added with
        // addToBackStack(tag). Popping inclusively removes that entry and every entry above it.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (getTag().equals(manager.getBackStackEntryAt(i).getName())) {
                manager.popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        // Reached when no back-stack entry carries this tag, so the fragment is removed directly.
        FragmentUtils.removeFragment(this);
    }

    /**
     * Closes every screen of the activity.
     */
    public void finishAll() {
        FragmentManager manager = getFragmentManager();
        // Pops every back-stack entry first, then removes the screens still attached, so screens
        // added without the back stack also go; fragments of other types stay.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof MVPBaseFragment) {
                transaction.remove(fragment);
            }
        }
        // commitAllowingStateLoss lets this run after the activity has saved its state, but the
        // removal is lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    public void finishActivity() {
        getActivity().finish();
    }

    /**
     * The layout's back button closes this screen, unless the screen gave it its own action.
     */
    public void setBackListener(View fragmentView) {
        View back = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        // A click listener set earlier, for example by the subclass, is kept. The layout must
        // contain robust_foreign_back, or findViewById returns null.
        if (!back.hasOnClickListeners()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * The layout's close button closes the activity.
     */
    public void setCloseListener(View fragmentView) {
        // Closes the whole activity, not only this screen.
        fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }
}
