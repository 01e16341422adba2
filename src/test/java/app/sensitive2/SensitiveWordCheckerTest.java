/*
 * Checks that SensitiveWordChecker flags a text holding a listed word, by reading levelFlag from
 * its JSON answer, once Robolectric reports a validated active network.
 */
package app.sensitive2;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestUtil.waitFor;

/**
 * The sensitive-word check of a text, on a validated network: the words server flags a text that
 * holds a listed word.
 */
@RunWith(RobolectricTestRunner.class)
public class SensitiveWordCheckerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // StandInServer runs once for the whole class and stops after the last test.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void listedWordIsFlagged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        // Marks the active network as validated through Robolectric's shadows, giving the checker
        // the network state this check needs.
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        Thread.sleep(1000); // the checker keeps a network state for a second

        assertTrue(levelFlag("You are an ASSHOLE"));
    }

    private static boolean levelFlag(String text) throws Exception {
        // A one-element array lets the callback lambda store the answer that the test thread then
        // reads.
        final String[] result = {null};
        SensitiveWordChecker.getInstance().checkSensitive(1, text, "chat", answer -> result[0] = answer);
        // Polls until the callback fires; the answer is a JSON text whose data.levelFlag is the
        // verdict.
        waitFor(() -> result[0] != null);
        return new JSONObject(result[0]).getJSONObject("data").getBoolean("levelFlag");
    }
}
