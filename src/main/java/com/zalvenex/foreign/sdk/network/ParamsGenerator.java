/*
 * Turns the arguments of each account call into the flat string map that ApiService posts as form
 * fields. Every generator hands alternating names and values to the private params method. That
 * method starts the map with the SDK version and the client key taken from GlobalData's init
 * parameters, then adds each pair, writing null values as empty text. One lazily made instance is
 * shared, and it holds no state of its own.
 */
package com.zalvenex.foreign.sdk.network;

import com.zalvenex.foreign.sdk.SdkData;
import com.zalvenex.foreign.sdk.data.GlobalData;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form fields of each ApiService call; every call also carries the SDK version and the
 * client key given to FRobustApi.init.
 */
public class ParamsGenerator {
    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static ParamsGenerator instance;

    private ParamsGenerator() {
    }

    public static ParamsGenerator getInstance() {
        if (instance == null) {
            instance = new ParamsGenerator();
        }
        return instance;
    }

    /**
     * Pairs are read two at a time, name then value, so the array needs an even length; an odd
     * count reads past the end and throws ArrayIndexOutOfBoundsException. A later pair with the
     * same name replaces an earlier one, sdk_ver and ckey included. Example: params("email", null)
     * gives sdk_ver, ckey and email="".
     */
    private Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        params.put("sdk_ver", SdkData.sdk_ver);
        GlobalData.RobustInitParams initParams = GlobalData.getInstance().getInitParams();
        // When GlobalData holds no init params yet, or the key is null, ckey is still sent, as
        // empty text.
        params.put("ckey", initParams == null || initParams.getCKey() == null ? "" : initParams.getCKey());
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return params;
    }

    public Map<String, String> generatorRegister(String email, String password, String plat_type, String platform_version, String device_detailType, String oaid, String aaid) {
        return params("email", email, "password", password, "plat_type", plat_type, "platform_version", platform_version,
                "device_detailtype", device_detailType, "oaid", oaid, "aaid", aaid);
    }

    public Map<String, String> generatorLogin(String userName, String password) {
        return params("user_name", userName, "password", password);
    }

    public Map<String, String> generatorFastRegister(String service_id, String platform_type, String device_detailtype, String nick_name, String image_url) {
        return params("service_id", service_id, "platform_type", platform_type, "device_detailtype", device_detailtype,
                "nick_name", nick_name, "image_url", image_url);
    }

    public Map<String, String> generatorNoUserLogin(String service_id, String auth_token) {
        return params("service_id", service_id, "auth_token", auth_token);
    }

    public Map<String, String> generatorUserThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl, String source, String platform_type, String device_detailtype, String service_id) {
        return params("third_party_id", thirdPartyId, "nick_name", nickName, "image_url", imgUrl, "source", source,
                "platform_type", platform_type, "device_detailtype", device_detailtype, "service_id", service_id);
    }

    public Map<String, String> generatorNouserBind(String thirdPartyId, String password, String auth_token, String nickName, String imgUrl, String service_id, String source) {
        return params("third_party_id", thirdPartyId, "password", password, "auth_token", auth_token, "nick_name", nickName,
                "image_url", imgUrl, "service_id", service_id, "source", source);
    }

    public Map<String, String> generatorForgetPassword(String email) {
        return params("email", email);
    }

    /**
     * The ints become decimal text, so page 2 and rows 20 are sent as "2" and "20".
     */
    public Map<String, String> generatorTradeHistory(String auth_token, int page, int rows) {
        return params("auth_token", auth_token, "page", String.valueOf(page), "rows", String.valueOf(rows));
    }

    /**
     * The caller supplies its own name/value pairs, and the even-length rule of params applies to
     * them.
     */
    public Map<String, String> generatorReport(String... fields) {
        return params(fields);
    }
}
