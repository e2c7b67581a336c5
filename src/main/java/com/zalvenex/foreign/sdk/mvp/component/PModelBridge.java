package com.zalvenex.foreign.sdk.mvp.component;

/**
 * Carries a model's request back to its presenter: onStart, then onSuccess or onFail, then
 * onComplete.
 */
public interface PModelBridge<T> {
    void onStart();

    void onSuccess(T data, int resultCode);

    void onFail(Throwable e, int resultCode);

    void onComplete();
}
