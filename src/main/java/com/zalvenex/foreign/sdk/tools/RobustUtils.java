package com.zalvenex.foreign.sdk.tools;

import android.content.Context;

public class RobustUtils {
    /**
     * True when the device's language is Chinese.
     */
    public static boolean isZHLang(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
