package com.zalvenex.foreign.sdk.common.analytics;

import com.zalvenex.foreign.sdk.data.GlobalData;

/**
 * Records what the user does on a screen: the screen, the action and its outcome.
 */
public class SenceAnalyticsUtil {
    public static void analytics(String sceneId, String sceneName, String actionId, String actionName, String statusId, String statusName) {
        try {
            AnalyticsDB.getInstance().insert(sceneId, sceneName, actionId, actionName, statusId, statusName,
                    GlobalData.getLifeId(), System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
