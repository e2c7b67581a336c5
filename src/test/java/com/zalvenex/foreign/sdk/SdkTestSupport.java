package com.zalvenex.foreign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.facebook.login.FacebookSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.LoginCallback;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.login.CompatibleLogin;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFloatFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

import accountservice.AccountServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the account stand-in where the SDK's setting points, sets the SDK up as the game does,
 * and drives FRobustActivity as a user does.
 */
public abstract class SdkTestSupport {
    protected AccountServer server;
    protected Application app;
    protected final List<Integer> codes = new ArrayList<>();
    protected final List<JSONObject> results = new ArrayList<>();
    protected final LoginCallback callback = new LoginCallback() {
        @Override
        public void onCompelete(int retCode, JSONObject data) {
            codes.add(retCode);
            results.add(data);
        }
    };

    /** The SDK's singletons outlive a test in Robolectric's sandbox; a new process has none. */
    private static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{GlobalData.class, UsersData.class, LoginProcessCenter.class, FRobustApi.class,
                CompatibleApi.class, CompatibleLogin.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Does what Android does for an installed app and Robolectric leaves out: the app's package is
     * signed, the normal permission it asks for is granted at install, and the content providers
     * its manifest declares are started (Facebook's sets its SDK up).
     */
    public static void prepareHost(Application app) throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("jielan release key".getBytes("UTF-8"))};
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    @Before
    public void startService() throws Exception {
        resetSingletons();
        for (File cached : new File(SdkData.LOCAL_CACHE_PATH).listFiles() == null ? new File[0] : new File(SdkData.LOCAL_CACHE_PATH).listFiles()) {
            cached.delete();
        }
        app = RuntimeEnvironment.getApplication();
        prepareHost(app);
        server = AccountServer.start(Uri.parse(app.getString(R.string.robust_foreign_server_url)).getPort());
        Bundle params = new Bundle();
        params.putString(FRobustApi.InitParamsKey.CKEY, "test key");
        FRobustApi.init(Robolectric.buildActivity(Activity.class).setup().get(), params);
    }

    /** Calls the service as another device would, and returns its answer's data. */
    protected JSONObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.robust_foreign_server_url) + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data");
    }

    protected void registerAccount(String email, String password) throws Exception {
        post("user/register", "email", email, "password", password);
    }

    @After
    public void stopService() {
        server.stop();
    }

    /** Starts the SDK's login as the game does, and builds the activity that it starts. */
    protected FRobustActivity startLogin() {
        FRobustApi.getInstance().startLogin(callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(FRobustActivity.class, started).setup().get();
    }

    protected FRobustActivity open(Class<?> firstFragment) {
        GlobalData.getInstance().setLoginCallback(callback);
        Intent intent = new Intent(app, FRobustActivity.class).putExtra(FRobustActivity.FIRST_FRAGMENT, firstFragment.getName());
        return Robolectric.buildActivity(FRobustActivity.class, intent).setup().get();
    }

    /** Waits for the login float, and for its countdown to report the login. */
    protected static void finishLogin(FRobustActivity activity) throws Exception {
        waitUntil(() -> FragmentHelper.findFragment(activity, LoginFloatFragment.class) != null);
        idleFor(3000);
    }

    /** Logs in as a new guest on the SDK's login screen, and returns the guest's user name. */
    protected String loginAsGuest() throws Exception {
        FRobustActivity activity = open(LoginFragment.class);
        click(screen(activity, LoginFragment.class), "robust_foreign_anonymous_login");
        finishLogin(activity);
        return results.get(results.size() - 1).getString("user_name");
    }

    /** Logs in on the SDK's login screen. */
    protected void loginWithEmail(String email, String password) throws Exception {
        FRobustActivity activity = open(LoginFragment.class);
        View login = screen(activity, LoginFragment.class);
        type(login, "robust_foreign_mailbox", email);
        type(login, "robust_foreign_password", password);
        click(login, "robust_foreign_login_button");
        finishLogin(activity);
    }

    /** The result Google's sign-in hands back for this user. */
    protected static Intent googleResult(String id, String name) throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + id + "\",\"displayName\":\"" + name + "\","
                + "\"photoUrl\":\"https://pictures.example/" + id + ".png\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"" + id + "\",\"grantedScopes\":[]}");
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** The result the Twitter kit's sign-in hands back for this user. */
    protected static Intent twitterResult(long id, String name) {
        return new Intent().putExtra("token", "t").putExtra("secret", "s").putExtra("user_id", id).putExtra("user_name", name);
    }

    /**
     * Checks that the activity started a sign-in for the request code, and hands in its result
     * (Facebook's, for the user fb-7, when none is given).
     */
    protected static void handInSignIn(Activity activity, int requestCode, Intent result) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        while (started.requestCode != requestCode) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result == null ? FacebookSignInResult.of(started.intent, "fb-7") : result);
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds, the service's answers arriving meanwhile. */
    protected static void waitUntil(Condition condition) throws Exception {
        for (int i = 0; !condition.holds(); i++) {
            assertTrue("timed out", i < 250);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The view of the given screen of the activity. */
    protected static View screen(FragmentActivity activity, Class<? extends Fragment> fragment) {
        return FragmentHelper.findFragment(activity, fragment).getView();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(View screen, String id) {
        return (V) screen.findViewById(IdentifierUtil.getId(id));
    }

    protected static void type(View screen, String id, String text) {
        EditText edit = view(screen, id);
        edit.setText(text);
    }

    protected static void click(View screen, String id) {
        view(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
