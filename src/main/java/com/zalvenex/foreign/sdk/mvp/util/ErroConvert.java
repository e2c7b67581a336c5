package com.zalvenex.foreign.sdk.mvp.util;

import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

import java.io.IOException;

/**
 * The text shown for a failed request: the service's message, or a network error when the
 * service could not be reached.
 */
public class ErroConvert {
    public static String readErro(Throwable e, int resultCode) {
        if (e instanceof IOException || e == null || e.getMessage() == null) {
            return GlobalData.getInstance().getAppContext().getString(IdentifierUtil.getStringId("robust_foreign_network_error"));
        }
        return e.getMessage();
    }
}
