/*
 * Removes credentials from a login response before it is handed to the app: it unwraps the nested
 * "data" object, then removes the password and token keys.
 */
package com.zalvenex.foreign.sdk.data;

import org.json.JSONObject;

public class CallDataProcess {
    public JSONObject processObainDataValue(JSONObject source) {
        JSONObject retObj = null;
        try {
            retObj = source.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or non-object "data" yields an empty object, so callers never receive null.
        if (retObj == null) retObj = new JSONObject();
        return retObj;
    }

    public JSONObject processSecretInformation(JSONObject source) {
        // Without a "data" key, the top-level object itself is stripped and returned.
        if (source.has("data")) {
            source = processObainDataValue(source);
        }
        source = removePair(source, "password");
        source = removePair(source, "auth_token");
        source = removePair(source, "access_token");
        return source;
    }

    private JSONObject removePair(JSONObject source, String key) {
        try {
            if (source.has(key)) {
                source.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }
}
