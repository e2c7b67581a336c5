/*
 * Uploads every stored analytics record in one report call and removes the records only after a
 * successful HTTP response. reAnalytics reads the whole table and keeps the highest _id it saw. It
 * passes the records' JSON text to generatorReport, paired with "records", and sends the request
 * asynchronously. On success it deletes rows up to that id. A failed or unsuccessful request
 * leaves the rows in place for the next call.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;

import org.json.JSONArray;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the stored analytics to the service, and deletes them once it has them.
 */
public class AnalyticsHelper extends BaseModel<ApiService> {
    private static AnalyticsHelper instance;

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    @Override
    public void initialize() {
    }

    public void reAnalytics() {
        try {
            JSONArray records = AnalyticsDB.getInstance().queryAll();
            // An empty table sends no request.
            if (records.length() == 0) {
                return;
            }
            // The last record has the highest id because queryAll sorts by _id. Records added
            // while the request is in flight get larger ids, so they survive the delete.
            final long lastId = records.getJSONObject(records.length() - 1).getLong("_id");
            getService().report("analytics", ParamsGenerator.getInstance().generatorReport("records", records.toString()))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.isSuccessful()) {
                                AnalyticsDB.getInstance().deleteUpTo(lastId);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
