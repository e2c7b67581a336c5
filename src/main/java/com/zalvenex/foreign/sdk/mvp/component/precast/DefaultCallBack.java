/*
 * Serves as the Retrofit callback of every model request; the wrapped bridge has already had
 * onStart called, and this class covers the rest of the request on Retrofit's callback executor,
 * which is the main thread for services built by BaseModel.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a Retrofit answer into the bridge's onSuccess or onFail, then onComplete. An error answer
 * of the service carries its code and message, which reach onFail.
 */
public class DefaultCallBack<T> implements Callback<T> {
    private final WrapPModelBrige<T> bridge;

    public DefaultCallBack(WrapPModelBrige<T> bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx answer with a null body is also a failure; its errorBody is null, so the parse
        // below throws and onFail gets the HTTP code.
        if (response.isSuccessful() && response.body() != null) {
            bridge.onSuccess(response.body(), response.code());
        } else {
            int code = response.code();
            String msg = response.message();
            try {
                // A body such as {"code":1003,"msg":"bad token"} makes onFail get 1003 and that
                // text, while a body that is not JSON keeps the status code and reason phrase.
                JSONObject error = new JSONObject(response.errorBody().string());
                code = error.optInt("code", code);
                msg = error.optString("msg", msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bridge.onFail(new Exception(msg), code);
        }
        bridge.onComplete();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancelled call skips onFail, so the view sees no error but still gets onComplete;
        // other failures use code -1.
        if (!call.isCanceled()) {
            bridge.onFail(t, -1);
        }
        bridge.onComplete();
    }
}
