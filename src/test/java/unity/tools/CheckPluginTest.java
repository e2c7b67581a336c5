package unity.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckPluginTest {

    @Before
    public void clearMessages() {
        UnityPlayer.sentMessages.clear();
    }

    private String[] nextMessage() throws InterruptedException {
        for (int i = 0; i < 100 && UnityPlayer.sentMessages.isEmpty(); i++) {
            Thread.sleep(50);
        }
        return UnityPlayer.sentMessages.remove(0);
    }

    @Test
    public void reportsTheFirstListedPluginRunning() throws Exception {
        CheckPlugin.setPlugList("{\"pluginList\":[{\"file\":\"a.b.c\"},{\"file\":\"x.y.z\"}]}");
        Process plugin = new ProcessBuilder("bash", "-c", "exec -a x.y.z sleep 30").start();
        try {
            File cmdline = new File("/proc/" + plugin.pid() + "/cmdline");
            for (int i = 0; i < 100 && !new String(Files.readAllBytes(cmdline.toPath())).startsWith("x.y.z"); i++) {
                Thread.sleep(50);
            }
            CheckPlugin.getPlugRunning("");
            assertArrayEquals(new String[]{"SDKManager", "OnGetPlugRunning", "x.y.z"}, nextMessage());
        } finally {
            plugin.destroy();
            plugin.waitFor();
        }
        // A list that does not parse keeps the previous one.
        CheckPlugin.setPlugList("{\"pluginList\":[");
        CheckPlugin.getPlugRunning("");
        assertArrayEquals(new String[]{"SDKManager", "OnGetPlugRunning", ""}, nextMessage());
    }

    @Test
    public void sendsNothingWithAnEmptyList() throws Exception {
        CheckPlugin.setPlugList("{\"pluginList\":[]}");
        CheckPlugin.getPlugRunning("");
        Thread.sleep(300);
        assertEquals(0, UnityPlayer.sentMessages.size());
    }
}
