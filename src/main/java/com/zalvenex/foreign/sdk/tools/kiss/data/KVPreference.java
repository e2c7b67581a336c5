package com.zalvenex.foreign.sdk.tools.kiss.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values by key, kept across runs in the SDK's shared preferences.
 */
public class KVPreference {
    private final SharedPreferences preferences;

    public KVPreference(Context context) {
        preferences = context.getSharedPreferences("robust_foreign_kv", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
