/*
 * Keeps up to five account names in one cache file, one per line, newest first. add moves a name
 * already in the list to the front instead of storing it twice.
 */
package com.zalvenex.foreign.sdk.tools;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The accounts that logged in on this device, newest first, kept in the SDK's cache folder.
 */
public class RecentAccount {
    private static final String RECENT_ACCOUNT = "recent_account";
    private static final int MAX = 5;
    private static RecentAccount instance;

    public static RecentAccount getInstance() {
        if (instance == null) {
            instance = new RecentAccount();
        }
        return instance;
    }

    public List<String> getRecentList() {
        String saved = SimpleCacheTool.read(RECENT_ACCOUNT);
        if (TextUtils.isEmpty(saved)) {
            return new ArrayList<>();
        }
        // Arrays.asList is fixed-size, so it is copied into an ArrayList to let add remove and
        // insert names.
        return new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    public void add(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<String> recent = getRecentList();
        recent.remove(account);
        recent.add(0, account);
        // Only the first MAX entries are written, so with five names saved, adding a new sixth one
        // drops the oldest.
        SimpleCacheTool.write(RECENT_ACCOUNT, TextUtils.join("\n", recent.subList(0, Math.min(MAX, recent.size()))));
    }
}
