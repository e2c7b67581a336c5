package com.zalvenex.foreign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.FacebookSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The login screen's Google, Facebook and Twitter buttons: each sign-in answers through the
 * activity result, and its user logs in at the account service.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends SdkTestSupport {

    /** Taps the button, checks the sign-in was started for the request code, and hands in its result. */
    private void signIn(String button, int requestCode, Intent result) throws Exception {
        FRobustActivity activity = startLogin();
        click(screen(activity, LoginFragment.class), button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result == null ? FacebookSignInResult.of(started.intent, "fb-7") : result);
        finishLogin(activity);
        assertEquals(Integer.valueOf(20000), codes.get(0));
    }

    @Test
    public void googleUserLogsIn() throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-42\",\"displayName\":\"Gina\",\"photoUrl\":\"https://pictures.example/g-42.png\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g-42\",\"grantedScopes\":[]}");
        signIn("robust_foreign_google_login", 2048, new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        assertEquals("2_g-42", results.get(0).getString("user_name"));
        assertEquals("Gina", results.get(0).getString("nick_name"));
        assertEquals("https://pictures.example/g-42.png", results.get(0).getString("image_url"));
    }

    @Test
    public void facebookUserLogsInAsFacebook() throws Exception {
        signIn("robust_foreign_facebook_login", 64206, null);
        assertEquals("5_fb-7", results.get(0).getString("user_name"));
        assertTrue(results.get(0).getString("image_url").contains("/fb-7/picture"));
    }

    @Test
    public void twitterUserLogsIn() throws Exception {
        signIn("robust_foreign_twitter_login", 140, new Intent().putExtra("token", "t").putExtra("secret", "s")
                .putExtra("user_id", 99L).putExtra("user_name", "tweety"));
        assertEquals("3_99", results.get(0).getString("user_name"));
        assertEquals("tweety", results.get(0).getString("nick_name"));
    }
}
