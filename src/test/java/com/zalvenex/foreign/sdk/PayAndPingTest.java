/*
 * Checks two reports the SDK makes outside its screens: ping values, which reach the service only
 * after a login, and pay outcomes, which PayProcessCenter passes to the pay callback set on
 * GlobalData.
 */
package com.zalvenex.foreign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.PayCallback;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.PayProcessCenter;
import com.zalvenex.foreign.sdk.data.PayinfoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayAndPingTest extends SdkTestSupport {

    @Test
    public void pingIsReportedOnlyWhileLoggedIn() throws Exception {
        // A ping set before any login must not reach the service, so after a short real wait the
        // report list is still empty.
        FRobustApi.getInstance().setPing(40);
        Thread.sleep(300);
        assertTrue(server.reports().isEmpty());

        loginAsGuest();
        FRobustApi.getInstance().setPing(42);
        // After a guest login the new value is reported and the earlier one never is, so pings
        // aren't queued for later.
        waitUntil(() -> server.reports().stream().anyMatch(report -> report.startsWith("/report/ping?") && report.contains("ping=42")));
        assertTrue(server.reports().stream().noneMatch(report -> report.contains("ping=40")));
    }

    @Test
    public void payResultsReachThePayCallback() throws Exception {
        final List<Object[]> paid = new ArrayList<>();
        GlobalData.getInstance().setPayCallback(new PayCallback() {
            @Override
            public void onCompelete(int retCode, JSONObject data) {
                paid.add(new Object[]{retCode, data});
            }
        });
        // Three outcomes are reported but only two reach the callback: the success whose data
        // isn't JSON is dropped.
        PayProcessCenter.getInstance().paySuccess("{\"order\":\"o-1\"}");
        PayProcessCenter.getInstance().payNotSuccess(PayCallback.CANCEL, "cancelled");
        PayProcessCenter.getInstance().paySuccess("not json");
        assertEquals(2, paid.size());
        assertEquals(10000, paid.get(0)[0]);
        assertEquals("o-1", ((JSONObject) paid.get(0)[1]).getString("order"));
        // PayCallback.CANCEL arrives as code 10003, with the message under msg.
        assertEquals(10003, paid.get(1)[0]);
        assertEquals("cancelled", ((JSONObject) paid.get(1)[1]).getString("msg"));

        // addPayTemporary parses the order JSON into PayinfoData's current info.
        PayProcessCenter.getInstance().addPayTemporary("{\"product_id\":\"p1\",\"amount\":\"6.99\",\"out_trade_no\":\"t-9\"}");
        assertEquals("p1", PayinfoData.getInstance().getInfo().getProduct_id());
        assertEquals("6.99", PayinfoData.getInstance().getInfo().getAmount());
    }
}
