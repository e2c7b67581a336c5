/*
 * Checks SecurityApi under Robolectric. Installing with a key sets Security.status() to 1 and
 * stores the key in Config.NATIVE_KEY, and uninstall sets the status back to 0. A later install
 * with an empty key still gives status 1 and leaves the earlier key in place. Calling the
 * no-argument installation on a fresh instance must throw IllegalStateException.
 */
package com.calvadex.security;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityApiTest {

    @Test
    public void installationStartsTheCheckAndUninstallStopsIt() {
        Context context = RuntimeEnvironment.getApplication();
        SecurityApi.getInstance().installation(context, "some key");
        assertEquals(1, Security.status());
        assertEquals("some key", Config.NATIVE_KEY);

        SecurityApi.getInstance().uninstall();
        assertEquals(0, Security.status());

        SecurityApi.getInstance().installation(context, "");
        assertEquals("some key", Config.NATIVE_KEY);
        assertEquals(1, Security.status());
        // Uninstalls again so the shared singleton does not leave the check running into later
        // tests.
        SecurityApi.getInstance().uninstall();
    }

    @Test(expected = IllegalStateException.class)
    public void installationBeforeInitThrows() throws Exception {
        Constructor<SecurityApi> constructor = SecurityApi.class.getDeclaredConstructor();
        // Reflection builds a new instance instead of the singleton, so this instance has had no
        // installation(context, key) call.
        constructor.setAccessible(true);
        constructor.newInstance().installation();
    }
}
