/*
 * Covers the login screen's ways in and the callback they end at: email login, guest login, the
 * recent-accounts popup, a failure reported straight to LoginProcessCenter, and the analytics
 * report for screens shown. Most tests act through the screen and then read the codes and data the
 * shared callback recorded. In these tests each completed login yields code 20000, and the
 * reported failure yields 20001.
 */
package com.zalvenex.foreign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsDB;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsHelper;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends SdkTestSupport {

    @Test
    public void emailLoginReachesTheCallbackWithoutSecrets() throws Exception {
        registerAccount("player@mail.com", "secret-password");
        FRobustActivity activity = startLogin();
        View login = screen(activity, LoginFragment.class);
        Button button = view(login, "robust_foreign_login_button");
        type(login, "robust_foreign_mailbox", "player@mail.com");
        type(login, "robust_foreign_password", "12345678");
        // An eight-character password keeps the button disabled; the registered fifteen-character
        // password enables it.
        assertFalse(button.isEnabled());
        type(login, "robust_foreign_password", "secret-password");
        assertTrue(button.isEnabled());

        click(login, "robust_foreign_login_button");
        finishLogin(activity);
        assertEquals(Integer.valueOf(20000), codes.get(0));
        JSONObject user = results.get(0);
        assertEquals("player@mail.com", user.getString("user_name"));
        // The data handed to the game must carry no token or password fields.
        assertFalse(user.has("auth_token") || user.has("access_token") || user.has("password"));
        // Once the float reports the login, the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() throws Exception {
        registerAccount("player@mail.com", "secret-password");
        View login = screen(startLogin(), LoginFragment.class);
        type(login, "robust_foreign_mailbox", "player@mail.com");
        type(login, "robust_foreign_password", "wrong-password");
        click(login, "robust_foreign_login_button");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        // Three seconds cover the float's countdown, so an empty code list shows that no login was
        // reported after the refusal.
        idleFor(3000);
        assertTrue(codes.isEmpty());
    }

    @Test
    public void guestRegistersOnceThenLogsInWithTheStoredGuest() throws Exception {
        FRobustActivity first = startLogin();
        // The first guest tap creates a guest; its name and uid are kept so the second tap can be
        // checked to reuse the stored guest rather than register again.
        click(screen(first, LoginFragment.class), "robust_foreign_anonymous_login");
        finishLogin(first);
        String guest = results.get(0).getString("user_name");
        String uid = results.get(0).getString("uid");

        FRobustActivity again = open(LoginFragment.class);
        click(screen(again, LoginFragment.class), "robust_foreign_anonymous_login");
        finishLogin(again);
        assertEquals(Arrays.asList(20000, 20000), codes);
        assertEquals(guest, results.get(1).getString("user_name"));
        assertEquals(uid, results.get(1).getString("uid"));
    }

    @Test
    public void recentAccountsFillTheEmailField() throws Exception {
        registerAccount("player@mail.com", "secret-password");
        loginWithEmail("player@mail.com", "secret-password");

        View login = screen(open(LoginFragment.class), LoginFragment.class);
        click(login, "robust_foreign_mailbox_more");
        // The recent-accounts list lives in a popup window rather than among the activity's views,
        // so it is found through the application's latest popup.
        ListView accounts = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(IdentifierUtil.getId("robust_foreign_listview_nickname"));
        // One earlier login gives exactly one row, and clicking that row fills the email field.
        assertEquals(1, accounts.getAdapter().getCount());
        accounts.getAdapter().getView(0, null, accounts).performClick();
        assertEquals("player@mail.com", ((EditText) view(login, "robust_foreign_mailbox")).getText().toString());
    }

    @Test
    public void loginFailGivesTheCallbackItsMessage() throws Exception {
        // Starting the login sets the callback; loginFail is then called directly, without
        // building the activity, and its text comes back under msg.
        FRobustApi.getInstance().startLogin(callback);
        LoginProcessCenter.getInstance().loginFail("no network");
        assertEquals(Integer.valueOf(20001), codes.get(0));
        assertEquals("no network", results.get(0).getString("msg"));
    }

    @Test
    public void screenAnalyticsAreSentAndThenDropped() throws Exception {
        startLogin();
        // reAnalytics sends the queued screen events, and the local table emptying shows the sent
        // rows were dropped after sending.
        AnalyticsHelper.getInstance().reAnalytics();
        waitUntil(() -> AnalyticsDB.getInstance().queryAll().length() == 0);
        assertTrue(server.reports().get(0).startsWith("/report/analytics?"));
        assertTrue(server.reports().get(0).contains("user_login"));
    }
}
