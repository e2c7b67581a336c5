package com.zalvenex.foreign.sdk.mvp.component;

/**
 * Wraps a bridge so that an exception thrown by the presenter's side is printed and does not stop
 * the rest of the request's callbacks.
 */
public class WrapPModelBrige<T> {
    private final PModelBridge<T> bridge;

    public WrapPModelBrige(PModelBridge<T> bridge) {
        this.bridge = bridge;
    }

    public WrapPModelBrige<T> onStart() {
        try {
            bridge.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void onSuccess(T data, int resultCode) {
        try {
            bridge.onSuccess(data, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFail(Throwable t, int resultCode) {
        try {
            bridge.onFail(t, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onComplete() {
        try {
            bridge.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
