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

    /** Registers an email account at the service, as another device would have. */
    protected void registerAccount(String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.robust_foreign_server_url) + "user/register").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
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

    /** Logs in on the SDK's login screen. */
    protected void loginWithEmail(String email, String password) throws Exception {
        FRobustActivity activity = open(LoginFragment.class);
        View login = screen(activity, LoginFragment.class);
        type(login, "robust_foreign_mailbox", email);
        type(login, "robust_foreign_password", password);
        click(login, "robust_foreign_login_button");
        finishLogin(activity);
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
