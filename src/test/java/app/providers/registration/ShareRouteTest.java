package app.providers.registration;

import android.content.Intent;

import app.bridge.ShareHelper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The registered share provider turns ShareHelper2.shareApp into the system share chooser with
 * the text and link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRouteTest {

    @Test
    public void shareOpensSystemChooser() {
        new ShareProviderRegistrar().registerShareProvider();

        ShareHelper2.shareApp(0, "title", "play", "http://127.0.0.1/s", null);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no share started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("play http://127.0.0.1/s", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
