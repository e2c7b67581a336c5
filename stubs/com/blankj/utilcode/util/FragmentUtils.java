package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Stand-in for the utilcode library, whose served version needs androidx, which the app's support-library types can't take: adds, replaces and removes fragments, each under its class name.
 */
public class FragmentUtils {
    public static void addFragment(FragmentManager manager, Fragment add, int containerId) {
        addFragment(manager, add, containerId, false, false);
    }

    /**
     * isHide hides the fragments already shown; isAddStack lets the back key undo the add.
     */
    public static void addFragment(FragmentManager manager, Fragment add, int containerId, boolean isHide, boolean isAddStack) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (isHide) {
            for (Fragment shown : manager.getFragments()) {
                transaction.hide(shown);
            }
        }
        transaction.add(containerId, add, add.getClass().getName());
        if (isAddStack) {
            transaction.addToBackStack(add.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    public static void replaceFragment(Fragment src, Fragment dest) {
        src.getFragmentManager().beginTransaction()
                .replace(src.getId(), dest, dest.getClass().getName())
                .commitAllowingStateLoss();
    }

    public static void removeFragment(Fragment remove) {
        remove.getFragmentManager().beginTransaction().remove(remove).commitAllowingStateLoss();
    }
}
