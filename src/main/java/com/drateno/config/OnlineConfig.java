/*
 * Fetches online configuration parameters for an appKey, caches them in local storage and
 * announces each update with a broadcast. init reads the channel from manifest meta-data, loads
 * cached parameters and starts a fetch. A fetch first sends a signed POST to the config server,
 * which is limited to one every 20 minutes. If that request fails or returns an unexpected code,
 * the parameters are loaded from a static JSON file on a CDN instead. The parameters and their
 * data_identifer travel together in storage, and getConfig parses the parameters lazily until the
 * next broadcast clears the parsed copy.
 */
package com.drateno.config;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drateno.net.http.client.Request;
import com.drateno.net.http.client.NetworkManager;
import com.drateno.net.http.client.UrlConfig;
import com.drateno.net.http.client.ResponseListener;
import com.drateno.net.http.client.Response;
import com.drateno.common.util.HashUtil;
import com.drateno.common.util.VersionUtil;
import com.drateno.common.util.Logger2;
import com.drateno.common.util.CacheStorage;
import com.drateno.common.util.ChannelConfig;
import com.drateno.common.util.ManifestReader;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfig {

    /**
     * Parsed copy of configParams; sendConfigBroadcast sets it back to null so the next getConfig
     * call parses again.
     */
    public JSONObject config = null;

    private static OnlineConfig instance;

    private Context context;

    /**
     * Time of the last fetch that was not marked as failed; failures reset it to 0 so the next
     * fetchOnlineConfig call is not delayed.
     */
    private static long lastRequestTime = 0;

    /**
     * Raw JSON text of the parameters, taken from storage at init and replaced by each successful
     * fetch.
     */
    private String configParams = "";

    private String appKey = "";

    /**
     * Channel read from manifest meta-data in init, used when ChannelConfig has no publish
     * channel.
     */
    private static String channelCode = "Default";

    private static CacheStorage storage;

    /**
     * When set, both requests go to the fixed test addresses instead of the UrlConfig addresses.
     */
    private boolean useTestServer = false; //是否调用测试服务器

    private OnlineConfig() {
    }

    public static OnlineConfig getInstance() {
        if (instance == null) {
            instance = new OnlineConfig();
        }
        return instance;
    }

    //向服务器请求在线参数
    private void postConfigRequest(final Context context, String appkey, final ResponseListener responseListener) {
        // Creates storage if it is needed before init has run.
        if (storage == null) {
            storage = CacheStorage.getInstance(context);
        }

        String url;
        if (useTestServer) {
            url = "http://203.0.113.10:8083/config/getData";
        } else {
            url = UrlConfig.getInstance().getConfigUrl();
        }

        // The version comes from the manifest "appVersion", then from VersionUtil, then "Default".
        String versionName = ManifestReader.getValue(context, "appVersion");
        if (TextUtils.isEmpty(versionName)) {
            versionName = VersionUtil.getVersion(context) + "";
        }
        if (TextUtils.isEmpty(versionName)) {
            Logger2.error("VersionName未获取到，采用默认值");
            versionName = "Default";
        }
        String channel = ChannelConfig.getInstance().get("CHANNEL_CODE_PUBLISH");
        if (TextUtils.isEmpty(channel)) {
            channel = channelCode;
        }
        // The stored identifier tells the server which data is already cached; an empty value or
        // the text "null" is sent as "0".
        String storedIdentifier = storage.get("data_identifer");
        String data_identifer = "0";
        if (!TextUtils.isEmpty(storedIdentifier)) {
            data_identifer = String.valueOf(storage.get("data_identifer"));
        }
        String timestamp = System.currentTimeMillis() + "";
        String key = "YOUR_SIGN_KEY";
        // Signature over appkey, version, channel, timestamp and key, concatenated in that order,
        // so those values must match the body fields exactly.
        String signstr = appkey + versionName + channel + timestamp + key;//签名
        String sign = HashUtil.hash(signstr);

        data_identifer = TextUtils.isEmpty(data_identifer) ? "0" : data_identifer;
        if (!TextUtils.isEmpty(data_identifer) && data_identifer.equals("null")) {
            data_identifer = "0";
        }

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("game_appkey", appkey);
            jsonData.put("version", versionName);
            jsonData.put("channel", channel);
            jsonData.put("data_identifer", data_identifer);
            jsonData.put("timestamp", timestamp);
            jsonData.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new Request(url);
        request.setEncrypted(true);
        request.setBody(jsonData.toString());
        request.setMethod("POST");
        // Replies go to the listener that fetchOnlineConfig passed in.
        request.setCallback(1, null, responseListener);//设置回调
        NetworkManager.getInstance().addRequest(request);
    }

    //cdn在线参数 获取并更新
    private void fetchStaticConfig(final ResponseListener responseListener) {

        String url;
        if (useTestServer) {
            url = "http://203.0.113.10:8000/" + appKey + ".json";
        } else {
            // The CDN file name is the hash of the appKey followed by ".json", requested with a
            // plain GET and an unencrypted body.
            url = UrlConfig.getInstance().getCdnUrl() + HashUtil.hash(appKey) + ".json";
        }

        Request request = new Request(url);
        request.setMethod("GET");
        request.setCallback(0, null, responseListener);//设置回调
        NetworkManager.getInstance().addRequest(request);
    }

    private void loadStaticConfig() {
        fetchStaticConfig(new ResponseListener() {
            @Override
            public void onResponse(Response response) {
                String result = response.getBody();
                Logger2.info("获取CDN在线参数 " + result);
                JSONObject resulJson;

                try {
                    if (result != null) {
                        // Spaces around the text are trimmed before parsing; spaces inside string
                        // values of the parameters stay.
                        result = result.trim();
                        resulJson = new JSONObject(result);
                        String cdnIdentifier = resulJson.optString("data_identifer");
                        String data_identifer = storage.get("data_identifer");
                        data_identifer = TextUtils.isEmpty(data_identifer) || data_identifer.equals("null") ? "0" : data_identifer;
                        // The CDN copy replaces the cache only when its identifier is strictly
                        // greater than the stored one, and an empty or "null" stored value counts
                        // as 0. Otherwise the cached parameters are reloaded, and they are still
                        // broadcast. A CDN copy without a numeric identifier counts as a failure.
                        if (Long.valueOf(cdnIdentifier) > Long.valueOf(data_identifer)) {
                            // Example: stored "12" and CDN "15" give 15 > 12, so the CDN data and
                            // identifier are stored; stored "15" and CDN "15" reload the cache.
                            configParams = resulJson.optString("data");
                            storage.put("data_identifer", cdnIdentifier);
                            storage.put("OnlineConfigParams", configParams);
                        } else {
                            configParams = storage.get("OnlineConfigParams");
                        }
                        sendConfigBroadcast();
                    } else {
                        // A missing body marks the fetch as failed, so the next fetchOnlineConfig
                        // call runs at once.
                        lastRequestTime = 0;//获取失败
                    }
                } catch (JSONException | NumberFormatException e) {
                    Logger2.debug("json解析异常 " + e.getMessage() + "   " + e.getCause());
                    lastRequestTime = 0;//获取失败
                }
            }
        });
    }

    /**
     * Needs the context saved by init, so it must not be reached before init.
     */
    private void sendConfigBroadcast() {
        Logger2.debug("Yodo1OnlineConfig  拿到在线参数，发送广播");
        config = null;//getConfig重新解析最新参数
        Intent intent = new Intent("cn.drateno.broadcastreceiverregister.OnlineConfig");
        context.sendBroadcast(intent);//发送广播
    }

    //获取Online控制参数入口
    public void fetchOnlineConfig(final Context context) {
        Logger2.debug("getOnlineConfig " + lastRequestTime);

        // Without an appKey nothing is requested and lastRequestTime is unchanged.
        if (TextUtils.isEmpty(appKey)) {
            Logger2.debug("getOnlineConfig appKey为空");
            return;
        }

        // Example: a fetch at time t blocks calls until t+1200000 ms, unless a failure path has
        // set lastRequestTime back to 0.
        if (System.currentTimeMillis() - lastRequestTime < 1200000) {//一次完整的请求20min内不重试
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        postConfigRequest(context, appKey, new ResponseListener() {
            @Override
            public void onResponse(Response response) {
                String result = response.getBody();
                JSONObject resulJson;

                try {
                    if (result != null) {
                        result = result.trim();
                        resulJson = new JSONObject(result);
                        int errorCode = resulJson.optInt("error_code");
                        // Code 0 replaces both the stored parameters and the identifier, then
                        // broadcasts.
                        if (errorCode == 0) {
                            String newIdentifier = resulJson.optString("data_identifer");//新标识
                            configParams = resulJson.optString("data");
                            storage.put("data_identifer", newIdentifier);
                            storage.put("OnlineConfigParams", configParams);
                            Logger2.debug("获取在线参数 " + configParams);
                            sendConfigBroadcast();
                        } else if (errorCode == 10) {
                            Logger2.debug("本地参数已是最新，无需更新");
                            sendConfigBroadcast();
                        } else {
                            Logger2.debug("获取在线参数异常,需获取静态参数  ErrorCode： " + errorCode + "    Error : " + resulJson.optString("error"));
                            // Other codes keep the 20-minute gate and fall back to the CDN copy.
                            loadStaticConfig();
                        }
                    } else {
                        // An empty body resets the gate and also tries the CDN copy.
                        lastRequestTime = 0;//获取失败
                        loadStaticConfig();
                    }
                } catch (JSONException e) {
                    Logger2.debug("json解析异常 " + e.getMessage() + "   " + e.getCause());
                    lastRequestTime = 0;//获取失败
                    loadStaticConfig();
                }
            }
        });
    }

    /**
     * The context stored here is used for every later broadcast, and the fetch starts only when
     * appKey is non-empty.
     */
    public void init(final Context context, String appKey) {
        this.appKey = appKey;
        this.context = context;
        storage = CacheStorage.getInstance(context);

        try {
            // A missing meta-data bundle raises an exception, which the catch turns into
            // "Default", as it does an empty value.
            channelCode = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("Yodo1ChannelCode");
            if (TextUtils.isEmpty(channelCode)) {
                channelCode = "Default";
            }
        } catch (Exception e) {
            Logger2.debug("Drateno ChannelCode未获取到，采用默认值");
            channelCode = "Default";
        }

        Logger2.debug("Yodo1Advert 当前渠道为：  " + channelCode);

        // Cached parameters are loaded only if none are in memory, so a repeated init keeps newer
        // fetched values.
        if (TextUtils.isEmpty(configParams)) {
            configParams = storage.get("OnlineConfigParams");
        }

        if (TextUtils.isEmpty(appKey))
            return;

        fetchOnlineConfig(context);
    }

    //获取在线参数
    public JSONObject getConfig() throws JSONException {
        // The parse is kept until the next broadcast of fetched parameters, which makes the next
        // call parse configParams again.
        if (config != null) return config;
        // Returns null when no parameters were ever cached or fetched.
        if (!TextUtils.isEmpty(configParams)) {
            config = new JSONObject(configParams);
        }
        return config;
    }

    //判断是否已经拉去成功参数，如果获取失败则会是false
    public boolean hasConfig() {
        // True once non-empty parameters have come from the cache or from a fetch.
        return !TextUtils.isEmpty(configParams);
    }
}
