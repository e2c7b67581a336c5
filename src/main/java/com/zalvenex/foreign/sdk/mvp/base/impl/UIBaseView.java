package com.zalvenex.foreign.sdk.mvp.base.impl;

import android.content.Context;

/**
 * The screen side of a view: its context, short messages, and closing it.
 */
public interface UIBaseView {
    Context getContext();

    void toast(String msg, String requestTag);

    void finish();
}
