package com.zalvenex.foreign.sdk.uilib.fragment.box;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Finds a screen of an activity by its class (screens are added under their class name), or makes
 * a new one.
 */
public class FragmentHelper {
    public static Fragment findFragment(FragmentActivity activity, Class<? extends Fragment> fragmentClass) {
        return activity.getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    public static Fragment findOrCreateFragment(FragmentActivity activity, Class<? extends Fragment> fragmentClass) {
        Fragment fragment = findFragment(activity, fragmentClass);
        if (fragment == null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot make " + fragmentClass.getName(), e);
            }
        }
        return fragment;
    }
}
