/*
 * Drives the settings and bind screens for a guest who signed in on the SDK's login screen, and
 * checks each binding against the test account service. The bind helper opens settings, taps
 * through to the bind screen, taps a provider row, and hands the activity the sign-in result for
 * that row's request code. accountOf asks the service over HTTP which account a third-party id now
 * logs in to, so each binding is confirmed outside the UI. Email binding opens the bind screen
 * directly, and its result is checked through the uids the login callback recorded.
 */
package com.zalvenex.foreign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.uilib.fragment.BindFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.BindnumberFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.SetFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings and the bind screens, for a signed-in guest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest extends SdkTestSupport {

    /** Opens the bind screen from settings, taps the row, and hands in the sign-in's result. */
    private FRobustActivity bind(String row, int requestCode, Intent result) throws Exception {
        // Each call builds a new FRobustActivity, so a test that binds twice gets two activities
        // and must wait on each one separately.
        FRobustActivity activity = open(SetFragment.class);
        click(screen(activity, SetFragment.class), "robust_foreign_set_bind");
        click(screen(activity, BindFragment.class), row);
        // handInSignIn skips started activities until it finds one with this request code, so
        // other activities started along the way don't break the step; a null result stands for
        // Facebook's token result for fb-7.
        handInSignIn(activity, requestCode, result);
        return activity;
    }

    /** The account that the third-party user now logs in to. */
    private String accountOf(String source, String id) throws Exception {
        // The refused-bind test relies on this call tying an id that has no binding yet to an
        // account of its own.
        return post("user/thirdPartyLogin", "source", source, "third_party_id", id).getString("user_name");
    }

    @Test
    public void googleBindClosesTheBindScreenAndTurnsTheSettingsRowOff() throws Exception {
        String guest = loginAsGuest();
        FRobustActivity activity = bind("robust_foreign_bind_google", 2048, googleResult("g-42", "Gina"));
        // The bind screen is removed only once the service accepts the binding; waitUntil keeps
        // pumping the main looper until then.
        waitUntil(() -> FragmentHelper.findFragment(activity, BindFragment.class) == null);
        assertFalse(view(screen(activity, SetFragment.class), "robust_foreign_set_bind").isEnabled());
        // A second settings screen, opened fresh, shows that the disabled row comes from stored
        // state and not only from the first screen's views.
        assertFalse(view(screen(open(SetFragment.class), SetFragment.class), "robust_foreign_set_bind").isEnabled());
        assertEquals(guest, accountOf("2", "g-42"));
    }

    @Test
    public void facebookAndTwitterBindToTheGuest() throws Exception {
        String guest = loginAsGuest();
        // Passing null makes handInSignIn build Facebook's result for user fb-7, which is why the
        // lookup below uses that id.
        FRobustActivity facebook = bind("robust_foreign_bind_facebook", 64206, null);
        waitUntil(() -> FragmentHelper.findFragment(facebook, BindFragment.class) == null);
        FRobustActivity twitter = bind("robust_foreign_bind_twitter", 140, twitterResult(99, "tweety"));
        waitUntil(() -> FragmentHelper.findFragment(twitter, BindFragment.class) == null);
        assertEquals(guest, accountOf("5", "fb-7"));
        // The Twitter id goes in as the long 99 and is looked up here as the string "99".
        assertEquals(guest, accountOf("3", "99"));
    }

    @Test
    public void refusedBindLeavesTheBindScreenOpen() throws Exception {
        // Ties g-42 to some other account before the guest logs in, so the later bind must be
        // refused.
        accountOf("2", "g-42");
        loginAsGuest();
        FRobustActivity activity = bind("robust_foreign_bind_google", 2048, googleResult("g-42", "Gina"));
        // The presenter logs the service's refusal before the toast appears, and its first message
        // under that tag must be the refusal text.
        waitUntil(() -> !ShadowLog.getLogsForTag("BindStablePresenterImpl").isEmpty());
        assertEquals("This account is already bound to another user", ShadowLog.getLogsForTag("BindStablePresenterImpl").get(0).msg);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This account is already bound to another user", ShadowToast.getTextOfLatestToast());
        // After a refusal the bind screen stays open and the settings row stays enabled, so the
        // guest can try again.
        assertNotNull(FragmentHelper.findFragment(activity, BindFragment.class));
        assertTrue(view(screen(activity, SetFragment.class), "robust_foreign_set_bind").isEnabled());
    }

    private View openEmailBind() throws Exception {
        FRobustActivity activity = open(BindFragment.class);
        click(screen(activity, BindFragment.class), "robust_foreign_bind_mailbox");
        return screen(activity, BindnumberFragment.class);
    }

    @Test
    public void emailBindLetsTheGuestLogInWithIt() throws Exception {
        String guest = loginAsGuest();
        View bindEmail = openEmailBind();
        Button button = view(bindEmail, "robust_foreign_bind_number_button");
        type(bindEmail, "robust_foreign_mailbox", "guest@mail.com");
        type(bindEmail, "robust_foreign_password", "12345678");
        // An eight-character password keeps the bind button disabled and a nine-character one
        // enables it.
        assertFalse(button.isEnabled());
        type(bindEmail, "robust_foreign_password", "123456789");
        assertTrue(button.isEnabled());
        click(bindEmail, "robust_foreign_bind_number_button");
        // A successful bind removes the screen, which detaches its view from the window.
        waitUntil(() -> !bindEmail.isAttachedToWindow());

        // The first result is the guest login's data; logging in with the new email adds a second
        // entry, and a matching uid proves the email now reaches the same account.
        String uid = results.get(0).getString("uid");
        loginWithEmail("guest@mail.com", "123456789");
        assertEquals(uid, results.get(1).getString("uid"));
    }

    @Test
    public void takenEmailShowsTheServiceMessage() throws Exception {
        registerAccount("taken@mail.com", "123456789");
        loginAsGuest();
        View bindEmail = openEmailBind();
        type(bindEmail, "robust_foreign_mailbox", "taken@mail.com");
        type(bindEmail, "robust_foreign_password", "123456789");
        click(bindEmail, "robust_foreign_bind_number_button");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This email is already taken", ShadowToast.getTextOfLatestToast());
        // After the service refuses, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
