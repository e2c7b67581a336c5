/*
 * Records play sessions and custom events as JSON, caches them as one JSON array string in local
 * storage and uploads that array in signed POST batches. onResume either continues the stored
 * session or starts a new one, then starts two timers. Their tasks post messages to one Handler,
 * so duration ticks and upload attempts run on the Handler's thread. Duration ticks add elapsed
 * time to a persisted total, and onPause takes a last tick and stops both timers. A successful
 * upload reply removes only the events that were sent and sets the time gate for the next batch.
 */
package com.drateno.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drateno.net.http.client.Request;
import com.drateno.net.http.client.NetworkManager;
import com.drateno.net.http.client.UrlConfig;
import com.drateno.net.http.client.ResponseListener;
import com.drateno.net.http.client.Response;
import com.drateno.analytics.sdk.core.util.DeviceUtil;
import com.drateno.analytics.sdk.core.util.FileUtil;
import com.drateno.analytics.sdk.core.util.NetworkUtil;
import com.drateno.analytics.sdk.core.util.PermissionUtil;
import com.drateno.common.util.HashUtil;
import com.drateno.common.util.Logger2;
import com.drateno.common.util.CacheStorage;
import com.drateno.common.util.ChannelConfig;
import com.drateno.common.util.ManifestReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The singleton passes itself as the ResponseListener for uploads, so onResponse receives each
 * batch result.
 */
public class SessionTracker implements ResponseListener {

    private Activity activity;
    /**
     * Start of the interval the next duration tick measures; onResume and every tick set it.
     */
    private static long currentTime;
    /**
     * Time of the latest tick, persisted as "terminaltime" so that a later onResume can measure
     * how long the app was idle.
     */
    private static long terminalTime;
    /**
     * Milliseconds of play accumulated in the current session, persisted as "duration" on every
     * tick.
     */
    private static long duration = 0;
    private static CacheStorage storage;
    /**
     * Set when a new session starts, so the first tick after it replaces the total with its own
     * interval instead of adding to it.
     */
    private static boolean resetDuration = false;
    private static String sessionId = "";
    /**
     * Time of the last successful upload; while it is 0, the first upload attempt always passes
     * the five-minute gate.
     */
    private static long lastUploadTime;
    private static String cacheKey = "yodo1cache";
    /**
     * Length of the array sent in the latest upload, which clearCache uses to drop exactly those
     * leading events.
     */
    private static int uploadedCount = 0;
    private String deviceId = "";
    private String appKey = "";

    public void onApplicationCreate(Application application) {

    }

    private static SessionTracker instance;

    private SessionTracker() {
    }

    public static SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    // There's 2 types of events: 1 - Launch events, 2 - In-app events

    // Launch event
    private void saveLaunchEvent(final Context context, String sessionId, String duration) {
        // Builds one launch event wrapping device data plus a nested "terminal" object that
        // carries the duration string passed in by onResume.
        JSONObject uploadJson = new JSONObject();
        String channel = ChannelConfig.getInstance().get("CHANNEL_CODE_PUBLISH");
        if (TextUtils.isEmpty(channel)) {
            channel = ManifestReader.getValue(context, "ChannelCode");
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "Default";
        }
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("sessionid", sessionId);
            dataObject.put("timestamp", currentTime);
            dataObject.put("os", "android");
            dataObject.put("device_id", deviceId);
            dataObject.put("channel", channel);
            dataObject.put("client_version", "1.0.0");
            dataObject.put("network", NetworkUtil.getNetworkType(context));
            dataObject.put("os_version", DeviceUtil.getOsVersion());
            dataObject.put("phone_version", DeviceUtil.getPhoneVersion());
            dataObject.put("device_name", DeviceUtil.getDeviceName());
            dataObject.put("bundle_id", DeviceUtil.getBundleId(context));

            // The phone-state fields are added only when READ_PHONE_STATE is granted; otherwise
            // the event has no "mc", "imsi", "imei" or "tab" keys.
            if (PermissionUtil.hasPermission(context,
                    android.Manifest.permission.READ_PHONE_STATE)) {
                // 获取mcc
                dataObject.put("mc", DeviceUtil.getMcc(context));
                dataObject.put("imsi", NetworkUtil.getImsi(context));
                dataObject.put("imei", NetworkUtil.getImei(context));
                dataObject.put("tab", NetworkUtil.isTablet(context) ? "1" : "0");
            }

            JSONObject terminal = new JSONObject();
            terminal.put("sessionid", sessionId);
            terminal.put("duration", duration);
            dataObject.put("terminal", terminal);

            uploadJson.put("launch", dataObject);
            // The event is cached before the upload attempt, so it is kept even when uploadEvents
            // returns early or the request fails.
            cacheEvent(uploadJson);
            Logger2.debug("saveLaunchEvent  : " + uploadJson.toString());
            uploadEvents(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    int updateCount = 0;

    //上报到服务器
    private void uploadEvents(ResponseListener responseListener) {
        // The count is only logged, and it increases on every call, including calls that return
        // early.
        Logger2.debug("Yodo1AnalyticsForDrateno   Update 调用次数  " + updateCount++);

        // Without an appKey nothing is sent and the cache keeps growing until init supplies one.
        if (TextUtils.isEmpty(appKey)) {
            Logger2.debug("Yodo1AnalyticsForDrateno   appKey为空   中止上报");
            return;
        }

        Logger2.debug("当前时间 ： " + getGmtTime());
        Logger2.debug("上一次上传时间： " + lastUploadTime);
        // Uploads are at least 297000 ms apart, 3 s under the report period, so a timer tick
        // arriving on the five-minute mark still passes the gate even if it runs slightly early.
        if (getGmtTime() - lastUploadTime < 297000) {
            Logger2.debug("Yodo1AnalyticsForDrateno   5min上报一次数据");
            return;
        }

        String usageData = storage.get(cacheKey);
        if (TextUtils.isEmpty(usageData)) {
            Logger2.debug("Yodo1AnalyticsForDrateno   上报数据为空   中止上报");
            return;
        }
        String url = UrlConfig.getInstance().getLogUploadUrl();
        String timestamp = getGmtTime() + "";
        String key = "YOUR_LOG_SIGN_KEY";
        // The signature is the hash of appKey, then the timestamp sent in the body, then the key
        // string, concatenated in that order.
        String signstr = appKey + timestamp + key;//签名
        String sign = HashUtil.hash(signstr);

        JSONObject requestData = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray(usageData);
            // Events cached after this point are appended past this index, which lets clearCache
            // keep them after a successful reply.
            uploadedCount = jsonArray.length();
            requestData.put("game_appkey", appKey);
            requestData.put("timestamp", timestamp);
            requestData.put("data", jsonArray);
            requestData.put("sdk_version", "1.0.0");
            requestData.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request(url);
        request.setEncrypted(true);
        request.setBody(requestData.toString());
        request.setMethod("POST");
        // The reply is delivered to the given listener's onResponse, which for this class clears
        // the sent events.
        request.setCallback(1, null, responseListener);//设置回调
        NetworkManager.getInstance().addRequest(request);
    }

    /**
     * Appends one event to the cached array; if the stored value cannot be parsed, a new array
     * replaces it and this event is the only one left.
     */
    private void cacheEvent(JSONObject event) {
        String usageData = storage.get(cacheKey);

        JSONArray jsonArray;
        if (!TextUtils.isEmpty(usageData)) {
            try {
                jsonArray = new JSONArray(usageData);
            } catch (JSONException e) {
                jsonArray = new JSONArray();
            }
        } else {
            jsonArray = new JSONArray();
        }
        jsonArray.put(event);

        storage.put(cacheKey, jsonArray.toString());
        Logger2.debug("事件数据已成功缓存至本地");
    }


    //每5s记录一次游戏运行时间
    public static void updateDuration() {
        // Example: currentTime 1000000 and a tick at 1005000 give addTime 5000, which is added to
        // duration, and currentTime moves to 1005000.
        terminalTime = getGmtTime();
        long addTime = terminalTime - currentTime;
        currentTime = terminalTime;
        // The first tick after a new session uses only its own interval, because the total of the
        // previous session was already taken for the launch event.
        if (resetDuration) {
            duration = addTime;
            resetDuration = false;
        } else {
            duration = duration + addTime;
        }
        storage.put("duration", String.valueOf(duration));
        storage.put("terminaltime", String.valueOf(terminalTime));
    }

    /**
     * Period of the duration ticks in milliseconds.
     */
    private final long tickIntervalMs = 5 * 1000;//累计游戏运行时间 默认5s计算一次
    /**
     * Period of the upload attempts, 300000 ms.
     */
    private final long reportIntervalMs = 5 * 60 * 1000;//游戏事件统计 默认五分钟上报一次

    private static Timer reportTimer;
    private static Timer durationTimer;
    private static TimerTask reportTask;
    private static TimerTask durationTask;

    /**
     * Message codes that the Handler uses to tell an upload request from a duration tick.
     */
    final int reportMessage = 5000;
    final int durationMessage = 5001;

    //累计游戏运行时间
    public void startDurationTimer() {
        // The Timer thread does no work itself and only posts a message, so updateDuration runs on
        // the Handler's thread; the first tick fires at once.
        durationTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = durationMessage;
                handler.sendMessage(message);
            }
        };
        durationTimer = new Timer();
        durationTimer.schedule(durationTask, 0, tickIntervalMs);
    }

    //游戏事件统计 五分钟上报一次
    public void startReportTimer() {
        // Same pattern as the duration timer: an upload is attempted as soon as the timer starts,
        // then every reportIntervalMs.
        reportTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = reportMessage;
                handler.sendMessage(message);
            }
        };
        reportTimer = new Timer();
        reportTimer.schedule(reportTask, 0, reportIntervalMs);
    }

    /**
     * Stores the appKey that uploads require; storage and deviceId are set only on the first call,
     * here or in onResume, whichever comes first.
     */
    public void init(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
        if (storage == null) {
            storage = CacheStorage.getInstance(activity);
            deviceId = DeviceUtil.getDeviceId(activity);
        }
        // Measures the size of the cache directory at init, and storage is wiped when the size is
        // over the limit.
        String path = activity.getCacheDir() + File.separator + "Yodo1Cache";
        long cacheSize = FileUtil.getSize(new File(path));

        if (cacheSize > 10 && storage != null) {//缓存超过上限 清理缓存文件
            storage.clear();
        }
    }

    //事件数据上报
    public void trackEvent(String eventId, HashMap<String, Object> map) {
        // The channel comes from ChannelConfig, then the manifest value if an activity was set by
        // init, then "Default".
        String channel = ChannelConfig.getInstance().get("CHANNEL_CODE_PUBLISH");
        if (activity != null && TextUtils.isEmpty(channel)) {
            channel = ManifestReader.getValue(activity, "ChannelCode");
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "Default";
        }
        JSONObject eventuploadJson = new JSONObject();
        JSONObject dataObject = new JSONObject();
        JSONObject eventJson = new JSONObject();
        try {
            // 获取event_data对象
            Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
            // 遍历map对象
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                // Entries with null values are left out of event_data.
                if (entry.getValue() != null)
                    dataObject.put(entry.getKey(), entry.getValue());
            }
            // 构造上传的json对象
            eventJson.put("sessionid", sessionId);
            eventJson.put("timestamp", getGmtTime());//当前时间戳
            eventJson.put("device_id", deviceId);
            eventJson.put("eventid", eventId);
            eventJson.put("event_data", dataObject);
            eventJson.put("channel", channel);
            eventJson.put("client_version", "1.0.0");
            eventuploadJson.put("event", eventJson);
            // Events are only cached here, and the next upload attempt from the report timer sends
            // them.
            cacheEvent(eventuploadJson);//缓存本地 等待定时器 统一上报
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger2.debug("eventdata  dataJson : " + eventuploadJson.toString());
    }

    /**
     * Cancels and clears both timers and tasks; each step checks for null, so calling it twice or
     * before any start has no effect.
     */
    public void stopTimers() {
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }

        if (reportTask != null) {
            reportTask.cancel();
            reportTask = null;
        }

        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }

        if (durationTask != null) {
            durationTask.cancel();
            durationTask = null;
        }
    }

    // Find for running state of the application. If the application has been closed for long period and opened,
    // we're going to send Launch event
    public void onResume(final Activity activity) {
        // onResume may run before init, so storage and deviceId are created here if needed.
        if (storage == null) {
            storage = CacheStorage.getInstance(activity);
            deviceId = DeviceUtil.getDeviceId(activity);
        }
        // Sets the start of the first tick interval to the resume time, so idle time while paused
        // is never added to duration.
        currentTime = getGmtTime();

        sessionId = storage.get("sessionid");

        // Get terminaltime for calculate the idle time
        String storedTerminalTime = storage.get("terminaltime");
        // A missing stored value becomes 0; with a stored session id, a gap from 0 always exceeds
        // 30 s.
        terminalTime = TextUtils.isEmpty(storedTerminalTime) ? 0 : Long.valueOf(storedTerminalTime);

        String storedDuration = storage.get("duration");
        duration = TextUtils.isEmpty(storedDuration) ? 0 : Long.valueOf(storedDuration);

        // Example: paused with terminaltime T and resumed at T+45000, the gap of 45000 ms is over
        // 30000, so a new session starts; at T+20000 the old session continues.
        boolean sessionExpired = !TextUtils.isEmpty(sessionId) && (currentTime - terminalTime > 30 * 1000);
        Logger2.debug("launchdata   onResume: " + sessionExpired);

        // Need to send Launch event when sessionId is empty or expired(30s time out)
        if (TextUtils.isEmpty(sessionId) || (!TextUtils.isEmpty(sessionId) && (currentTime - terminalTime > 30 * 1000))) {
            // The new id is the device id followed by the current time in milliseconds.
            sessionId = deviceId + getGmtTime();
            storage.put("sessionid", sessionId);

            // The stored total of the previous session is read before it is reset and is sent
            // inside the launch event.
            final String duration = storage.get("duration");
            storage.put("duration", "0");
            this.duration = 0;
            // The duration timer starts at once with a first tick; this flag makes that tick
            // replace the total rather than add to it.
            resetDuration = true;
            Logger2.debug("launchdata   duration onResume: " + duration);
            Logger2.debug("launchdata  sessionid onResume: " + sessionId);
            // The launch event is saved 1000 ms later on this thread's Looper, by which time the
            // first duration tick has already run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveLaunchEvent(activity, sessionId, duration);
                }
            }, 1000);
        }
        // Both timers are started on every resume, whether or not a new session began.
        startReportTimer();
        startDurationTimer();
    }

    /**
     * The last tick records terminaltime at pause, which the next onResume compares with the
     * current time to decide whether the session has expired.
     */
    public void onPause(Activity activity) {
        updateDuration();
        stopTimers();
    }

    /**
     * This formats the current instant as GMT wall-clock text and parses it back in GMT, so the
     * result is System.currentTimeMillis() cut to whole seconds, whatever the device's zone. All
     * times in this class come from here.
     */
    private static long getGmtTime() {
        String timeString;
        long timestamp = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("Etc/GMT+0"));
            timeString = sdf.format(new Date());
            Date d = sdf.parse(timeString);
            timestamp = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            timestamp = System.currentTimeMillis();
        }
        return timestamp;
    }

    //上报成功后清理本地缓存：只删除已上报的事件，上报期间新缓存的事件保留
    private void clearCache() {
        // Rebuilds the cache from index uploadedCount on, keeping events added while the request
        // was in flight.
        JSONArray rest = new JSONArray();
        try {
            JSONArray cached = new JSONArray(storage.get(cacheKey));
            // Example: 4 events were sent and 2 more were cached since, so indices 4 and 5 are
            // kept.
            for (int i = uploadedCount; i < cached.length(); i++) {
                rest.put(cached.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty remainder removes the key, so uploadEvents sees an empty cache and returns
        // early.
        if (rest.length() > 0) {
            storage.put(cacheKey, rest.toString());
        } else {
            storage.remove(cacheKey);
        }
        Logger2.debug("上报成功，删除本地缓存事件数据");
    }

    /**
     * The handler is bound to the Looper of the thread that constructs the singleton, and both
     * report and duration work run there.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Both branches run on this Handler's thread, one at a time, so ticks and uploads
            // never run at the same time.
            switch (message.what) {

                case reportMessage: {
                    uploadEvents(SessionTracker.this);//数据统一上报，5分钟一次
                }
                break;

                case durationMessage: {//计算用户单次游戏时长
                    updateDuration();//更新onResume、onPause时间
                }
                break;

                default:
                    break;
            }
        }
    };

    //上报之后回调
    @Override
    public void onResponse(Response response) {
        // Reads the upload reply; only a parsed reply with error_code 0 clears the sent events and
        // restarts the five-minute gate.
        String result = response.getBody();
        Logger2.debug("游戏事件 上报结果： " + result);
        JSONObject resultJson;

        if (!TextUtils.isEmpty(result)) {
            try {
                resultJson = new JSONObject(result);
                int errorCode = resultJson.optInt("error_code");
                // On any other code the cache and lastUploadTime stay unchanged, so the next
                // report tick resends the whole array.
                if (errorCode == 0) {//上报成功
                    Logger2.debug("游戏事件 上报成功 ");
                    clearCache();//删除缓存数据
                    lastUploadTime = getGmtTime();//重置上一次上传时间
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // An empty reply is only logged, and the events stay cached for the next attempt.
            Logger2.debug("游戏事件 上报失败  返回数据为空 ");
        }
    }
}
