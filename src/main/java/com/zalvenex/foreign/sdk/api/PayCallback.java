/*
 * Payment callback: onCompelete receives one of four result codes together with JSON data.
 */
package com.zalvenex.foreign.sdk.api;

import org.json.JSONObject;

public interface PayCallback {
    int SUCCESS = 10000;
    int FAIL = 10001;
    int WAIT = 10002;
    int CANCEL = 10003;
    public void onCompelete(int retCode,JSONObject data);
}
