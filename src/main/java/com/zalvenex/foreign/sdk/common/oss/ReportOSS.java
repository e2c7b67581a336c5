/*
 * Sends reports of type "start" or "ping" to the service, each beginning with the signed-in user's
 * uid. The calls are asynchronous: the response is ignored and a failure is only printed, so
 * nothing is retried.
 */
package com.zalvenex.foreign.sdk.common.oss;

import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports the signed-in user's session to the service: its start after a login, and the game's
 * ping.
 */
public class ReportOSS extends BaseModel<ApiService> {
    private static ReportOSS instance;

    public static ReportOSS getInstance() {
        if (instance == null) {
            instance = new ReportOSS();
        }
        return instance;
    }

    @Override
    public void initialize() {
    }

    public void start() {
        report("start");
    }

    public void setPing(int ping) {
        report("ping", "ping", String.valueOf(ping));
    }

    private void report(String type, String... fields) {
        Users users = UsersData.getInstance().getUsers();
        // Builds a flat key/value list with uid first. For example, setPing(42) gives {"uid", uid,
        // "ping", "42"}. With no signed-in user the uid is an empty string.
        String[] all = new String[fields.length + 2];
        all[0] = "uid";
        all[1] = users == null ? "" : users.getUid();
        System.arraycopy(fields, 0, all, 2, fields.length);
        // onResponse does nothing, so an error status is treated the same as success.
        getService().report(type, ParamsGenerator.getInstance().generatorReport(all)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
