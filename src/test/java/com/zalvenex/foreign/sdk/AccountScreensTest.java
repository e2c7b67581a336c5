/*
 * Exercises the screens of FRobustActivity that come before a login completes: email registration,
 * the user agreement page, the forgotten-password mail, and the cached-login screen with its
 * automatic login. Each test starts the login as the game does through startLogin and types into
 * fields looked up by resource name. Outcomes are read from three places: the codes and results
 * the shared callback recorded, the latest toast, and the service's record of sent mail. Automatic
 * login happens only after the main looper's clock is advanced, so those tests use idleFor rather
 * than waiting in real time.
 */
package com.zalvenex.foreign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.uilib.fragment.ForgetPasswordFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFloatFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginedFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.RegisteredFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.RegisteredSuccessFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.WebFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends SdkTestSupport {

    private View openRegistration(FRobustActivity activity) {
        // Tapping the email-registration link replaces the login screen with the registration
        // screen, whose view is returned for typing.
        click(screen(activity, LoginFragment.class), "robust_foreign_email_registration");
        return screen(activity, RegisteredFragment.class);
    }

    @Test
    public void registrationShowsSuccessThenFloatThenCallback() throws Exception {
        FRobustActivity activity = startLogin();
        View registration = openRegistration(activity);
        Button register = view(registration, "robust_foreign_registered_button");
        type(registration, "robust_foreign_mailbox", "new@mail.com");
        type(registration, "robust_foreign_password", "12345678");
        // An eight-character password keeps the register button disabled; nine characters enable
        // it.
        assertFalse(register.isEnabled());
        type(registration, "robust_foreign_password", "123456789");
        assertTrue(register.isEnabled());

        click(registration, "robust_foreign_registered_button");
        // Registering shows the success screen first; its button leads on to the login float, and
        // finishLogin waits out the float's countdown before the callback fires.
        waitUntil(() -> FragmentHelper.findFragment(activity, RegisteredSuccessFragment.class) != null);
        click(screen(activity, RegisteredSuccessFragment.class), "robust_foreign_registered_success_button");
        finishLogin(activity);
        // Exactly one callback follows registration, with code 20000, and its user name is the
        // registered email.
        assertEquals(Collections.singletonList(20000), codes);
        assertEquals("new@mail.com", results.get(0).getString("user_name"));
    }

    @Test
    public void takenEmailShowsTheServiceMessage() throws Exception {
        // The address is registered through the service beforehand, so the screen's attempt is
        // refused.
        registerAccount("new@mail.com", "123456789");
        FRobustActivity activity = startLogin();
        View registration = openRegistration(activity);
        type(registration, "robust_foreign_mailbox", "new@mail.com");
        type(registration, "robust_foreign_password", "123456789");
        click(registration, "robust_foreign_registered_button");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        // A refused registration never opens the success screen.
        assertNull(FragmentHelper.findFragment(activity, RegisteredSuccessFragment.class));
    }

    @Test
    @Config(qualifiers = "zh")
    public void agreementOpensForTheDeviceLanguage() throws Exception {
        FRobustActivity activity = startLogin();
        click(openRegistration(activity), "robust_foreign_uses_agreement");
        WebView page = view(screen(activity, WebFragment.class), "robust_foreign_webview");
        assertEquals("https://sdk-legal.example/abroadprotocol/OverseasChineseAgreement.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        registerAccount("player@mail.com", "secret-password");
        FRobustActivity activity = startLogin();
        click(screen(activity, LoginFragment.class), "robust_foreign_forget_password");
        View forgot = screen(activity, ForgetPasswordFragment.class);
        Button send = view(forgot, "robust_foreign_forget_password_button");
        // A two-letter value padded with spaces keeps the send button disabled, while a full
        // address enables it even when no account has it; the service then refuses with its own
        // message.
        type(forgot, "robust_foreign_forget_password_mailbox", " ab ");
        assertFalse(send.isEnabled());
        type(forgot, "robust_foreign_forget_password_mailbox", "nobody@mail.com");
        assertTrue(send.isEnabled());
        click(forgot, "robust_foreign_forget_password_button");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No account with this email", ShadowToast.getTextOfLatestToast());

        type(forgot, "robust_foreign_forget_password_mailbox", "player@mail.com");
        click(forgot, "robust_foreign_forget_password_button");
        // A sent reset mail closes the forgot-password screen and shows the SDK's own sent string
        // rather than a message from the service.
        waitUntil(() -> FragmentHelper.findFragment(activity, ForgetPasswordFragment.class) == null);
        assertEquals(activity.getString(R.string.robust_foreign_forget_password_sended), ShadowToast.getTextOfLatestToast());
        // The service records each address it mailed; only the registered one appears, so the
        // refused attempt sent nothing.
        assertEquals(Collections.singletonList("player@mail.com"), server.sentMails());
    }

    @Test
    public void autoLoginUsesTheCachedToken() throws Exception {
        registerAccount("player@mail.com", "secret-password");
        // The earlier email login leaves a cached token, so startLogin opens the logged-in screen
        // instead of the login screen.
        loginWithEmail("player@mail.com", "secret-password");
        FRobustActivity activity = startLogin();
        assertNotNull(FragmentHelper.findFragment(activity, LoginedFragment.class));
        // Advancing six seconds lets the automatic login start; finishLogin then waits for the
        // float and its countdown.
        idleFor(6000);
        finishLogin(activity);
        // There are two codes: one from the earlier email login and one from the automatic login.
        assertEquals(2, codes.size());
        assertEquals("player@mail.com", results.get(1).getString("user_name"));
    }

    @Test
    public void autoLoginWithAnUnknownTokenShowsTheError() throws Exception {
        // Seeding the cache directly makes startLogin open the logged-in screen with a token the
        // service doesn't know.
        SimpleCacheTool.saveLastLogin("", "player", "2026-12-17 10:00:00", "unknown-token");
        startLogin();
        idleFor(6000);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Login expired, please log in again", ShadowToast.getTextOfLatestToast());
        // A rejected token shows the service's message and reports nothing to the callback.
        assertTrue(codes.isEmpty());
    }

    @Test
    public void otherLoginGoesToTheLoginScreen() throws Exception {
        SimpleCacheTool.saveLastLogin("", "player", "2026-12-17 10:00:00", "some-token");
        FRobustActivity activity = startLogin();
        // Tapping the other-login link leaves the logged-in screen for the login screen, and after
        // the same six seconds no automatic login reaches the callback.
        click(screen(activity, LoginedFragment.class), "robust_foreign_logined_others_login");
        assertNotNull(FragmentHelper.findFragment(activity, LoginFragment.class));
        idleFor(6000);
        assertTrue(codes.isEmpty());
    }
}
