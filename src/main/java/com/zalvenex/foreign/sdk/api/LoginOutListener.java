/*
 * Logout listener that takes a result code and JSON data; it is stored through GlobalData.
 */
package com.zalvenex.foreign.sdk.api;

import org.json.JSONObject;

public interface LoginOutListener {
    void onLoginOut(int retCode,JSONObject data);
}
