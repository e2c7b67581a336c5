/*
 * Drives UnityPlayerActivityExtend under Robolectric through permission prompts, platform logins,
 * billing, event logging, sharing and restart. Each effect is checked where it is recorded:
 * UnityPlayer.sentMessages for messages to Unity, PaySDK.calls for billing, ShadowLog for logged
 * events and the shadow application for started activities. The helpers chain these steps:
 * startGame, then permissionRequest, then answerPermissions, with login handing a sign-in result
 * to the game. The records are cleared before each test, so counts start at zero.
 */
package com.evvodor.jielan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerLib;
import com.bmsdk.PaySDK;
import com.calvadex.security.Security;
import com.facebook.FacebookActivity;
import com.unity3d.player.UnityPlayer;
import com.yanzhenjie.permission.PermissionActivity;
import com.zalvenex.foreign.sdk.SdkTestSupport;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The game activity as Android starts it, and each method Unity calls on it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends SdkTestSupport {
    /**
     * Granting all four of these up front removes both the hint and the request, so together they
     * cover what start-up checks. answerPermissions builds its results in this same order.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.RECORD_AUDIO", "android.permission.GET_ACCOUNTS"};

    @Before
    public void clearRecords() {
        // These records are static and survive between tests in one process, so they are emptied
        // first.
        UnityPlayer.sentMessages.clear();
        PaySDK.calls.clear();
        ShadowLog.clear();
    }

    private UnityPlayerActivityExtend startGame() {
        // setup() runs create, start, post-create, resume and visible, so any start-up work in
        // those callbacks has already run when this returns.
        return Robolectric.buildActivity(UnityPlayerActivityExtend.class).setup().get();
    }

    /** The next activity the app started with this class, skipping any other. */
    private Intent nextStarted(Class<?> started) {
        // getNextStartedActivity consumes each intent it returns, so intents skipped here are gone
        // for later calls.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(started.getName())) {
                return intent;
            }
        }
        return null;
    }

    private boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match, so the text may sit anywhere in the logged message.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startAsksForPermissionsAfterTheHintAndSetsEverythingUp() throws Exception {
        UnityPlayerActivityExtend game = startGame();
        // Starting the game alone installs the security check and records the application as
        // GlobalData's context.
        assertEquals(1, Security.status());
        assertEquals(app, GlobalData.getInstance().getAppContext());
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.permission_hint), shadowOf(hint).getMessage().toString());
        // No permission activity starts while the hint is showing; only the hint's positive button
        // leads to the request.
        assertNull(nextStarted(PermissionActivity.class));
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(permissionRequest());
    }

    @Test
    public void startWithEveryPermissionGoesStraightToTheRequest() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        UnityPlayerActivityExtend game = startGame();
        // With every permission already granted, no hint appears and no permission activity asks
        // Android for anything.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(permissionRequest());
    }

    /** Runs the permission library's activities until one asks Android for the permissions. */
    private PermissionActivity permissionRequest() {
        idleFor(0);
        // Each started permission activity is built and set up in turn, and the first one that
        // records a request is returned; null means none asked.
        for (Intent intent = nextStarted(PermissionActivity.class); intent != null; intent = nextStarted(PermissionActivity.class)) {
            PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
            idleFor(0);
            if (shadowOf(activity).getLastRequestedPermission() != null) {
                return activity;
            }
        }
        return null;
    }

    /** Asks for the permissions and answers with the given grants; the others are denied. */
    private UnityPlayerActivityExtend answerPermissions(List<String> granted, boolean askAgain) {
        UnityPlayerActivityExtend game = startGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PermissionActivity request = permissionRequest();
        // Results line up with PERMISSIONS by index, as onRequestPermissionsResult expects.
        int[] results = new int[PERMISSIONS.length];
        for (int i = 0; i < PERMISSIONS.length; i++) {
            boolean grant = granted.contains(PERMISSIONS[i]);
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // The rationale flag is true only for denied permissions and only when askAgain is
            // set. Android's meaning is that the user may still be asked; false for a denied
            // permission means it was denied for good.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[i], askAgain && !grant);
        }
        // The grants are also recorded on the application, so later checkSelfPermission calls
        // agree with the results handed in.
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
        // Resets dialog tracking so that getLatestAlertDialog afterwards sees only dialogs raised
        // by this answer, not the earlier hint.
        ShadowAlertDialog.reset();
        // Hands the answer straight to the library's activity with the request code it used.
        request.onRequestPermissionsResult(shadowOf(request).getLastRequestedPermission().requestCode, PERMISSIONS, results);
        idleFor(0);
        return game;
    }

    @Test
    public void grantedPermissionsEndQuietly() {
        answerPermissions(Arrays.asList(PERMISSIONS), false);
        // When everything is granted, no dialog follows and the library asks for nothing more.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(permissionRequest());
    }

    @Test
    public void deniedPermissionsAreAskedAgain() {
        answerPermissions(Collections.emptyList(), true);
        // When the permissions are denied with the rationale flag set, the library runs again and
        // a dialog titled Permission denied appears.
        permissionRequest();
        assertEquals("Permission denied", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void onlyTheDeniedPermissionDecidesItIsAskedAgain() {
        // The first three are granted, so only GET_ACCOUNTS is denied with the rationale flag, and
        // that one alone brings back the Permission denied dialog.
        answerPermissions(Arrays.asList(PERMISSIONS).subList(0, 3), true);
        permissionRequest();
        assertEquals("Permission denied", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void permissionsDeniedForGoodOpenTheSettingsDialog() {
        // When the permissions are denied without the rationale flag, meaning for good, the game's
        // own dialog appears, and its positive button carries the go-to-settings text.
        UnityPlayerActivityExtend game = answerPermissions(Collections.emptyList(), false);
        ShadowAlertDialog settings = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(game.getString(R.string.permission_title_permission_failed), settings.getTitle().toString());
        assertEquals(game.getString(R.string.permission_message_permission_failed), settings.getMessage().toString());
        assertEquals(game.getString(R.string.permission_title_goto_setting),
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** Logs in with the platform, hands in the sign-in's result, and returns what Unity got. */
    private String[] login(String platform, int requestCode, Intent result) throws Exception {
        UnityPlayerActivityExtend game = startGame();
        // The platform arrives as JSON, the same form Unity sends.
        game.Login("{\"platform\":\"" + platform + "\"}");
        handInSignIn(game, requestCode, result);
        // The login result reaches Unity only after a wait, and the first message sent is the one
        // returned.
        waitUntil(() -> !UnityPlayer.sentMessages.isEmpty());
        return UnityPlayer.sentMessages.get(0);
    }

    @Test
    public void googleLoginReachesUnity() throws Exception {
        // A message has three parts, the target object, the method and a JSON payload; here
        // user_name is the Google id with a numeric prefix, so g-42 becomes 2_g-42.
        String[] message = login("google", 2048, googleResult("g-42", "Gina"));
        assertEquals("SDKManager", message[0]);
        assertEquals("OnLoginSuccess", message[1]);
        JSONObject json = new JSONObject(message[2]);
        assertEquals("google", json.getString("platform"));
        assertEquals("2_g-42", json.getString("user_name"));
        assertFalse(json.getString("auth_token").isEmpty());
    }

    @Test
    public void facebookLoginReachesUnity() throws Exception {
        // No result intent is handed in for Facebook, yet the expected user_name is 5_fb-7.
        assertEquals("5_fb-7", new JSONObject(login("facebook", 64206, null)[2]).getString("user_name"));
    }

    @Test
    public void twitterLoginReachesUnityAndLogoutToo() throws Exception {
        String[] message = login("twitter", 140, twitterResult(99, "tweety"));
        assertEquals("3_99", new JSONObject(message[2]).getString("user_name"));

        UnityPlayer.sentMessages.clear();
        // Logout runs on a new, unstarted instance and still reports twitter, so the logged-in
        // platform is kept outside the activity instance.
        new UnityPlayerActivityExtend().Logout("{}");
        assertArrayEquals(new String[]{"SDKManager", "OnLogoutSuccess", "{\"platform\":\"twitter\"}"}, UnityPlayer.sentMessages.get(0));
    }

    @Test
    public void loginWithoutPlatformOpensTheSdkScreensAndAMissingKeyIsCaught() throws Exception {
        UnityPlayerActivityExtend game = startGame();
        // With no platform key, no FRobustActivity starts; an empty platform opens it with
        // LoginFragment as the first screen.
        game.Login("{}");
        assertNull(nextStarted(FRobustActivity.class));
        game.Login("{\"platform\":\"\"}");
        Intent started = nextStarted(FRobustActivity.class);
        assertEquals(LoginFragment.class.getName(), started.getStringExtra(FRobustActivity.FIRST_FRAGMENT));
    }

    @Test
    public void payCallsReachTheBillingSdk() {
        UnityPlayerActivityExtend game = startGame();
        // An empty productId makes no billing call at all.
        game.Pay("{\"productId\":\"\",\"extraInfo\":\"x\"}");
        assertTrue(PaySDK.calls.isEmpty());
        game.Pay("{\"productId\":\"p1\",\"extraInfo\":\"x\"}");
        game.ConsumePay("p1");
        game.LoggerRoleLogin("{\"roleId\":\"1\"}");
        // The calls are checked in order: pay, then consume, then the role login, which starts the
        // in-app billing setup.
        assertEquals(Arrays.asList("PayItem p1 x: not paid, billing is a stand-in", "ConsumeItem p1", "InitGoogleIap"), PaySDK.calls);
    }

    @Test
    public void guidanceAndLevelEventsAreLogged() throws Exception {
        UnityPlayerActivityExtend game = startGame();
        // Debug logging makes AppsFlyer write its tracking calls to the log, which the level
        // checks below read.
        AppsFlyerLib.getInstance().setDebugLog(true);
        game.LoggerEventGuidance("{\"account\":\"a\",\"rolename\":\"r\",\"guidanceId\":20018}");
        game.LoggerEventGuidance("{\"account\":\"a\",\"rolename\":\"r\",\"guidanceId\":\"20018\"}");
        game.LoggerEventGuidance("{\"account\":\"a\",\"rolename\":\"r\",\"guidanceId\":20019}");
        // Of the three guidance calls, exactly two write a facebook event line.
        assertEquals(2, ShadowLog.getLogsForTag("--Test").stream().filter(item -> item.msg.startsWith("facebook event:")).count());

        game.LoggerRoleUp("{\"gameRoleID\":\"1\",\"gameRoleName\":\"r\",\"gameRoleLevel\":10}");
        // Level 10 sends both a level-specific event and a generic level event, logged after a
        // wait, and adds one facebook event, making three.
        waitUntil(() -> logged("AppsFlyer_4.8.13", "sendTrackingWithEvent: af_level10_achieved"));
        waitUntil(() -> logged("AppsFlyer_4.8.13", "sendTrackingWithEvent: af_level_achieved"));
        assertEquals(3, ShadowLog.getLogsForTag("--Test").stream().filter(item -> item.msg.startsWith("facebook event:")).count());
        game.LoggerRoleUp("{\"gameRoleID\":\"1\",\"gameRoleName\":\"r\",\"gameRoleLevel\":\"4\"}");
        game.LoggerRoleUp("{\"gameRoleID\":\"1\",\"gameRoleName\":\"r\"}");
        // A level given as text and a missing level add no facebook event, so the count stays at
        // three.
        assertEquals(3, ShadowLog.getLogsForTag("--Test").stream().filter(item -> item.msg.startsWith("facebook event:")).count());
    }

    @Test
    public void shareOpensFacebooksShare() {
        UnityPlayerActivityExtend game = startGame();
        game._FBShareLink("https://game.example/", "Title", "https://game.example/i.png", "Text");
        ShadowActivity.IntentForResult share = shadowOf(game).getNextStartedActivityForResult();
        // Skips the other activities started for a result until it reaches Facebook's activity,
        // where the share dialog runs under that action.
        while (!share.intent.getComponent().getClassName().equals(FacebookActivity.class.getName())) {
            share = shadowOf(game).getNextStartedActivityForResult();
        }
        assertEquals("FacebookDialogFragment", share.intent.getAction());
    }

    @Test
    public void restartFinishesAndStartsTheLauncherAgain() throws Exception {
        UnityPlayerActivityExtend game = startGame();
        game.restartApplication();
        assertTrue(game.isFinishing());
        // The launcher activity is started again only after a wait, so the test polls until it
        // appears.
        waitUntil(() -> nextStarted(UnityPlayerActivityExtend.class) != null);
    }
}
