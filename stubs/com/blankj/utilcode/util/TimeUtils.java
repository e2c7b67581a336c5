package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Stand-in for the utilcode library, whose served version needs androidx, which the app's support-library types can't take: formats a time.
 */
public class TimeUtils {
    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
