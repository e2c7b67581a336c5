/*
 * Declares the account service's Retrofit calls. Each one posts a form-encoded map to a path
 * relative to the Retrofit base URL, and the Retrofit instance's converter turns the reply into
 * the named entity type. A returned Call sends nothing until it is executed or enqueued.
 */
package com.zalvenex.foreign.sdk.network;

import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The account service's calls. Each takes the form fields that ParamsGenerator builds.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("user/register")
    Call<RegisterInfo> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/login")
    Call<UNameLoginInfo> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/fastRegister")
    Call<FastRegisterInfo> fastRegister(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/nouserLogin")
    Call<AuthTokenLoginInfo> nouserLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/thirdPartyLogin")
    Call<UserThirdLoginInfo> userThirdPartyLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/nouserBind")
    Call<NouserBindInfo> nouserBind(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/forgetPassword")
    Call<ForgetPsw2Info> forgetPassword(@FieldMap Map<String, String> params);

    /**
     * Trade history comes in pages; its map comes from generatorTradeHistory, which turns page and
     * rows into decimal text.
     */
    @FormUrlEncoded
    @POST("deal/list")
    Call<TradeHistoryInfo> tradeHistory(@FieldMap Map<String, String> params);

    /**
     * The type argument fills the {type} path segment, so one method serves every report kind. The
     * reply comes back as an unparsed ResponseBody, which the caller must close.
     */
    @FormUrlEncoded
    @POST("report/{type}")
    Call<ResponseBody> report(@Path("type") String type, @FieldMap Map<String, String> params);
}
