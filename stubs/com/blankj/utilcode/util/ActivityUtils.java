package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the utilcode library, whose served version needs androidx, which the app's support-library types can't take: starts an activity from the application.
 */
public class ActivityUtils {
    public static void startActivity(Bundle extras, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(Utils.getApp(), activityClass);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
