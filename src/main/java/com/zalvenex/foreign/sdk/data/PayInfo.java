/*
 * Exposes one payment order through getters only. The values are filled into the private fields
 * when the order is deserialized, so renaming a field breaks its mapping to the matching key.
 * Every field is a String, amount included, so any number must be parsed by the caller.
 */
package com.zalvenex.foreign.sdk.data;

/**
 * The order data of a payment, read by Gson under the field names of PayKey.
 */
public class PayInfo {
    private String user_id;
    private String user_type;
    private String amount;
    private String subject;
    private String extra;
    private String out_trade_no;
    private String product_id;
    private String billing_code;
    private String access_token;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getSubject() {
        return subject;
    }

    public String getExtra() {
        return extra;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getBilling_code() {
        return billing_code;
    }

    public String getAccess_token() {
        return access_token;
    }
}
