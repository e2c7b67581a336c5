/*
 * Routes payment results to the PayCallback registered in GlobalData and records order data.
 * addPayTemporary keeps the raw order string and parses it with Gson into a PayInfo, which is
 * stored in PayinfoData. paySuccess and payNotSuccess build the JSON result that is passed to the
 * callback.
 */
package com.zalvenex.foreign.sdk.data;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.api.PayCallback;

import org.json.JSONObject;

public class PayProcessCenter {
    private static PayProcessCenter instance;

    private PayProcessCenter() {
    }

    public static PayProcessCenter getInstance() {
        if (instance == null) {
            instance = new PayProcessCenter();
        }
        return instance;
    }

    private String payData;

    /**
     * 临时记录支付下单时的数据
     *
     * @param s
     */
    public void addPayTemporary(String s) {
        payData = s;
        try {
            // If Gson cannot parse the string, the exception is caught here and PayinfoData keeps
            // its earlier info.
            savePayinfo(new Gson().fromJson(payData, PayInfo.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付完成
     */
    public void paySuccess(String s) {
        try {
            // A string that is not a JSON object is printed and no callback is made.
            JSONObject result = new JSONObject(s);
            GlobalData.getInstance().getPayCallback().onCompelete(PayCallback.SUCCESS, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付失败需要传入错误编码
     *
     * @param retCode
     * @param msg
     */
    public void payNotSuccess(int retCode, String msg) {
        try {
            JSONObject result = new JSONObject();
            result.put("msg", msg);
            // retCode is passed to the callback unchanged, so callers choose the failure code; the
            // result holds only {"msg": msg}.
            GlobalData.getInstance().getPayCallback().onCompelete(retCode, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储支付信息
     *
     * @param payinfo
     */
    private void savePayinfo(PayInfo payinfo) {
        try {
            // Allowed because setInfo is protected and this class is in the same package.
            PayinfoData.getInstance().setInfo(payinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
