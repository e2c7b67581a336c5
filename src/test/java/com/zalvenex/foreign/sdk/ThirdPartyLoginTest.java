/*
 * Each test opens the login screen through startLogin, clicks one sign-in button, and hands that
 * sign-in's result back under its request code. It then waits for the login float and checks the
 * first login reported to the callback. The expected user names are a number per provider joined
 * to the provider's user id: 2 for Google, 5 for Facebook and 3 for Twitter.
 */
package com.zalvenex.foreign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login screen's Google, Facebook and Twitter buttons: each sign-in answers through the
 * activity result, and its user logs in at the account service.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends SdkTestSupport {

    private void signIn(String button, int requestCode, Intent result) throws Exception {
        FRobustActivity activity = startLogin();
        click(screen(activity, LoginFragment.class), button);
        // handInSignIn skips any activities started for other request codes until it reaches this
        // one.
        handInSignIn(activity, requestCode, result);
        finishLogin(activity);
        // Only the first callback is checked, since codes is filled by this test's single login.
        assertEquals(Integer.valueOf(20000), codes.get(0));
    }

    @Test
    public void googleUserLogsIn() throws Exception {
        signIn("robust_foreign_google_login", 2048, googleResult("g-42", "Gina"));
        assertEquals("2_g-42", results.get(0).getString("user_name"));
        assertEquals("Gina", results.get(0).getString("nick_name"));
        assertEquals("https://pictures.example/g-42.png", results.get(0).getString("image_url"));
    }

    @Test
    public void facebookUserLogsInAsFacebook() throws Exception {
        // With a null result, handInSignIn builds Facebook's own result for the user fb-7.
        signIn("robust_foreign_facebook_login", 64206, null);
        assertEquals("5_fb-7", results.get(0).getString("user_name"));
        assertTrue(results.get(0).getString("image_url").contains("/fb-7/picture"));
    }

    @Test
    public void twitterUserLogsIn() throws Exception {
        signIn("robust_foreign_twitter_login", 140, twitterResult(99, "tweety"));
        assertEquals("3_99", results.get(0).getString("user_name"));
        assertEquals("tweety", results.get(0).getString("nick_name"));
    }
}
