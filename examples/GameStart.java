/*
 * Reads commands from standard input and runs each one against the launched game activity, one at
 * a time. run starts the account server and builds the launcher activity, then sends each
 * non-blank line to call. call finds a method by name by reflection and invokes it with arguments
 * cut from the line. settle runs after start-up and after every command: it lets queued
 * main-thread work finish, then builds each activity the app asked for. The game field links all
 * three: call invokes instance methods on it, and settle hands back results of activities it
 * started for result.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evvodor.jielan.UnityPlayerActivityExtend;
import com.zalvenex.foreign.sdk.SdkTestSupport;

import accountservice.AccountServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import unity.tools.CheckPlugin;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as Android would, under Robolectric, and does Unity's part and no more: each line
 * read is a method of UnityPlayerActivityExtend or CheckPlugin with its arguments, separated by
 * spaces (one JSON argument may hold spaces), for example
 *
 *     Login {"platform":""}
 *     setPlugList {"pluginList":[{"file":"a.b.c"}]}
 *     getPlugRunning
 *
 * It prints every message the app sends to Unity, every activity the app starts (each one is
 * built, so it runs) and the app's log lines. The account stand-in runs where the app's setting
 * points. Start: examples/start
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /**
     * Set once in run. call uses it as the receiver of non-static methods, and settle reads its
     * shadow for activities started for result.
     */
    private UnityPlayerActivityExtend game;

    /**
     * Lets the test run as a plain program without a build tool: every failure's stack trace is
     * printed, and the exit code is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Ends when standard input reaches end of file. The cast needs the launcher activity to be a
     * UnityPlayerActivityExtend, or run fails before any input is read.
     */
    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to the console, so the app's log lines appear between
        // command results.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        SdkTestSupport.prepareHost(app);
        // Only the port of the configured server URL is used, and AccountServer is started on it,
        // so the app's requests to that URL reach the server started here.
        AccountServer server = AccountServer.start(Uri.parse(app.getString(com.evvodor.jielan.R.string.robust_foreign_server_url)).getPort());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("started " + launch);
        // setup() takes the activity through create, start and resume, as a real launch would; the
        // class comes from the component of the launch intent.
        game = (UnityPlayerActivityExtend) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle(app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("ready: type a method and its arguments");
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                call(line.trim());
                settle(app);
            }
        }
        server.stop();
    }

    private void call(String line) {
        // For the line Login {"platform":""} the name is Login and rest is {"platform":""}. A line
        // without a space gives an empty rest.
        String name = line.split(" ", 2)[0];
        String rest = line.substring(name.length()).trim();
        for (Class<?> type : new Class<?>[]{UnityPlayerActivityExtend.class, CheckPlugin.class}) {
            for (Method method : type.getMethods()) {
                // getMethods also lists inherited public methods, such as those of Activity.
                // Requiring the declaring class to be the searched type keeps commands to methods
                // these two classes declare themselves. The first name match wins, so of overloads
                // only the one getMethods lists first can be reached.
                if (!method.getName().equals(name) || method.getDeclaringClass() != type) {
                    continue;
                }
                Class<?>[] parameters = method.getParameterTypes();
                // A single parameter takes the whole rest, so a JSON argument keeps its spaces.
                // Otherwise the split limit makes the last parameter take what is left: "a b c"
                // for two parameters gives "a" and "b c".
                String[] words = parameters.length == 1 ? new String[]{rest} : rest.split(" +", parameters.length);
                Object[] arguments = new Object[parameters.length];
                for (int i = 0; i < parameters.length; i++) {
                    // Parameters with no word left get an empty string.
                    String word = i < words.length ? words[i] : "";
                    // Only int parameters are converted. A non-number throws NumberFormatException
                    // here, outside the try below, and ends run. Any other non-String parameter
                    // receives a String, which invoke rejects with an IllegalArgumentException
                    // that is caught and printed.
                    arguments[i] = parameters[i] == int.class ? (Object) Integer.parseInt(word) : word;
                }
                try {
                    // Static methods are invoked with no receiver. A void method prints "returned
                    // null".
                    Object answer = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : game, arguments);
                    System.out.println(name + " returned " + answer);
                } catch (Exception e) {
                    // Exceptions thrown inside the method arrive wrapped in
                    // InvocationTargetException, so the cause is printed when there is one.
                    System.out.println(name + " threw " + (e.getCause() == null ? e : e.getCause()));
                }
                return;
            }
        }
        System.out.println("no method " + name);
    }

    /** Lets the app's work finish, and builds each activity it started, as Android would. */
    private void settle(Application app) throws InterruptedException {
        // Ten rounds. The real sleep gives background threads time to post work to the main
        // looper, and idleFor advances the paused clock by 500 ms, running every main-looper task
        // due in that time.
        for (int round = 0; round < 10; round++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Pops start requests until none are left. Activities built inside this loop may start
            // more, and those are taken in the same round.
            for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
                System.out.println("started " + intent);
                // An intent with no component is implicit and names no class that could be built
                // here.
                if (intent.getComponent() == null) {
                    System.out.println("  for another app: not run here");
                    continue;
                }
                // Peeks without removing. The entry is popped and answered only when it is this
                // very intent.
                ShadowActivity.IntentForResult forResult = shadowOf(game).peekNextStartedActivityForResult();
                try {
                    Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                    // The identity check matches only the same Intent object. The result is handed
                    // back only if the activity finished during setup, and receiveResult then
                    // calls the game's onActivityResult with that activity's result code and data.
                    if (forResult != null && forResult.intent == intent && started.isFinishing()) {
                        shadowOf(game).getNextStartedActivityForResult();
                        shadowOf(game).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
                    }
                } catch (Exception e) {
                    // A failed build is printed, and the loop goes on with the next intent.
                    System.out.println("  failed: " + e);
                }
            }
        }
    }
}
