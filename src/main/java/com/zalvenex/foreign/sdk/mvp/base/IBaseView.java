package com.zalvenex.foreign.sdk.mvp.base;

/**
 * What a presenter reports about a request, each call carrying the request's tag.
 */
public interface IBaseView {
    void showProgress(String requestTag);

    void cancelProgress(String requestTag);

    void loadDataSuccess(Object data, String requestTag, int resultCode);

    void loadDataError(Throwable e, String requestTag, int resultCode);
}
