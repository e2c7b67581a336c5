/*
 * Stores small text values as UTF-8 files named by key in SdkData.LOCAL_CACHE_PATH; read and write
 * are package-level helpers that RecentAccount also uses. The last login is written as a JSON
 * object with image_url, nick_name, serv_time and auth_token, and it is read back as raw JSON
 * text. The guest's last login is stored exactly as the text the caller gives.
 */
package com.zalvenex.foreign.sdk.tools;

import android.text.TextUtils;

import com.zalvenex.foreign.sdk.SdkData;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the last login, and the guest's last login, as files in the SDK's cache folder, so they
 * outlast the app's runs.
 */
public class SimpleCacheTool {
    private static final String LAST_LOGIN = "last_login";
    private static final String ANONYMOUS_LAST_LOGIN = "anonymous_last_login";

    static String read(String name) {
        try {
            return new String(Files.readAllBytes(new File(SdkData.LOCAL_CACHE_PATH, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable file reads as null, which hasLastLogin and RecentAccount
            // treat as nothing saved.
            return null;
        }
    }

    static void write(String name, String text) {
        File file = new File(SdkData.LOCAL_CACHE_PATH, name);
        try {
            // Creates the cache folder on the first write. A failed write is only printed, so
            // callers are not told about it.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveLastLogin(String imageUrl, String nickName, String serverTime, String authToken) throws Exception {
        JSONObject lastLogin = new JSONObject();
        lastLogin.put("image_url", imageUrl);
        lastLogin.put("nick_name", nickName);
        lastLogin.put("serv_time", serverTime);
        lastLogin.put("auth_token", authToken);
        write(LAST_LOGIN, lastLogin.toString());
    }

    public static String getLastLogin() {
        return read(LAST_LOGIN);
    }

    public static boolean hasLastLogin() {
        return !TextUtils.isEmpty(getLastLogin());
    }

    public static void saveAnonymousLastLogin(String login) {
        write(ANONYMOUS_LAST_LOGIN, login);
    }

    public static String getAnonymousLastLogin() {
        return read(ANONYMOUS_LAST_LOGIN);
    }

    public static void clearAnonymousLastLogin() {
        // Deleting a file that does not exist just returns false, and that result is ignored.
        new File(SdkData.LOCAL_CACHE_PATH, ANONYMOUS_LAST_LOGIN).delete();
    }
}
