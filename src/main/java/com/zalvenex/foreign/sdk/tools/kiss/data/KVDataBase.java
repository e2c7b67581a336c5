package com.zalvenex.foreign.sdk.tools.kiss.data;

import android.content.Context;

/**
 * The SDK's key-value database; this version keeps nothing in it.
 */
public class KVDataBase {
    private final Context context;

    public KVDataBase(Context context) {
        this.context = context;
    }
}
