/*
 * Checks the bill screen's list of the signed-in guest's trade records as the test service returns
 * them. Trades are seeded on the service first, then the list loads its first page. scrollToEnd
 * fetches the next page by calling the list's own scroll listener, and rows are read through the
 * adapter's getView, with a header row before each month. An expired token and the end of the
 * records both show a toast and leave the row count unchanged.
 */
package com.zalvenex.foreign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.uilib.fragment.MybillFragment;
import com.zalvenex.foreign.sdk.uilib.view.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * My bill: the signed-in user's trade records, page by page, under month headers.
 */
@RunWith(RobolectricTestRunner.class)
public class BillTest extends SdkTestSupport {

    /**
     * Parses in the default time zone, the one the list formats in, so a trade seeded at 10:00
     * shows as 10:00.
     */
    private static long time(String day) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(day).getTime();
    }

    private static String text(View row, String id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    /** Scrolls to the list's end as a user does, and lets the next page arrive. */
    private static void scrollToEnd(PinnedSectionListView list) throws Exception {
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        // Reporting the last row as visible and then an idle scroll state triggers the next-page
        // request; the wait ends when the rows grow or a toast appears, which covers both success
        // and refusal.
        int count = list.getAdapter().getCount();
        listener.onScroll(list, count - 1, 1, count);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list.getAdapter().getCount() > count || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void pagesOfRecordsShowUnderMonthHeaders() throws Exception {
        String guest = loginAsGuest();
        for (int day = 10; day <= 19; day++) {
            server.addTrade(guest, 0, "Recharge", "10", "Gold", time("2026-12-" + day + " 10:00"));
        }
        server.addTrade(guest, 1, "Pay", "5", "Sword", time("2026-11-30 09:00"));
        server.addTrade(guest, 1, "Pay", "7", "Shield", time("2026-11-29 09:00"));

        View bill = screen(open(MybillFragment.class), MybillFragment.class);
        PinnedSectionListView list = view(bill, "robust_foreign_my_bill_list");
        waitUntil(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        // One month header plus the ten trades of the later month make eleven rows; the two
        // earlier-month trades belong to the next page.
        assertEquals(11, rows.getCount());
        assertEquals("2026-12", text(rows.getView(0, null, list), "robust_foreign_my_bill_mouth"));
        View newest = rows.getView(1, null, list);
        assertEquals("Recharge", text(newest, "robust_foreign_my_bill_something_name"));
        // Type 0 trades show with a plus sign, and the type 1 trades checked further down show
        // with a minus.
        assertEquals("+10", text(newest, "robust_foreign_my_bill_something_price"));
        assertEquals("19日 10:00", text(newest, "robust_foreign_my_bill_something_time_day"));
        ImageView icon = view(newest, "robust_foreign_my_bill_info_icon");
        // The icon loads asynchronously, so the test waits for its drawable.
        waitUntil(() -> icon.getDrawable() != null);

        Users user = UsersData.getInstance().getUsers();
        // A user whose token has expired makes the next page request fail with the service's
        // expiry message; the saved user is then restored and the toast reset, so the next wait
        // isn't satisfied at once.
        UsersData.getInstance().setUsers(new Users("{\"auth_token\":\"expired\"}"));
        scrollToEnd(list);
        assertEquals("Login expired, please log in again", ShadowToast.getTextOfLatestToast());
        UsersData.getInstance().setUsers(user);
        ShadowToast.reset();
        scrollToEnd(list);
        // Eleven rows plus a header for the earlier month and its two trades make fourteen.
        assertEquals(14, rows.getCount());
        assertEquals("2026-11", text(rows.getView(11, null, list), "robust_foreign_my_bill_mouth"));
        assertEquals("-5", text(rows.getView(12, null, list), "robust_foreign_my_bill_something_price"));

        // Selecting a trade row and drawing the list runs the pinned-header drawing; nothing is
        // asserted about the result.
        list.setSelection(12);
        list.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));

        scrollToEnd(list);
        // When no records are left, a toast appears and no rows are added.
        assertEquals("已无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(14, rows.getCount());
    }

    @Test
    public void noRecordsShowTheEmptyView() throws Exception {
        loginAsGuest();
        View bill = screen(open(MybillFragment.class), MybillFragment.class);
        PinnedSectionListView list = view(bill, "robust_foreign_my_bill_list");
        waitUntil(() -> list.getAdapter() != null);
        // With no trades, the empty view is visible once the adapter is set.
        assertEquals(View.VISIBLE, view(bill, "robust_foreign_empty_view").getVisibility());
    }
}
