package com.bmsdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the billing SDK, which is not served. Nothing is ever paid: each call is printed,
 * kept in {@link #calls}, and a purchase is answered as not paid; no purchase is ever reported.
 */
public class PaySDK {
    /** Each call as its name and arguments, oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static PaySDK instance;

    public static PaySDK GetInstance(Activity activity) {
        if (instance == null) {
            instance = new PaySDK();
        }
        return instance;
    }

    private void record(String call) {
        calls.add(call);
        System.out.println("PaySDK " + call);
    }

    public void InitGoogleIap() {
        record("InitGoogleIap");
    }

    public void PayItem(String productId, String extraInfo) {
        record("PayItem " + productId + " " + extraInfo + ": not paid, billing is a stand-in");
    }

    public void ConsumeItem(String productId) {
        record("ConsumeItem " + productId);
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void OnDestory() {
    }
}
