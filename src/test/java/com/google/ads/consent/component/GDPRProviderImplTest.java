/*
 * Builds a new GDPRProviderImpl on a fresh Activity for each test. It shows the launch or in-game
 * GDPR dialogs, presses buttons by view id on the latest shown dialog, and records the status
 * codes handed to the delegate. The class-level qualifier puts the device in Germany; one test
 * overrides it with a US locale. Every show or click is followed by idling the main looper, so
 * posted dialog work and callbacks happen before the assertions.
 */
package com.google.ads.consent.component;

import android.app.Activity;
import android.app.Dialog;

import com.common.gdpr.R;
import com.common.route.privacy.NewGDPRDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The result codes GDPRProviderImpl hands its delegate for each answer on the GDPR pages:
 * 0 fail, 1 not in the EEA, 12/2/13/3 the choices, 4 closed. The device's region is its locale's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class GDPRProviderImplTest {
    /**
     * One status per callback, in arrival order, so a list of two entries means two callbacks.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Only the status is recorded; the request code and message are ignored.
     */
    private final NewGDPRDelegate delegate = (requestCode, status, msg) -> codes.add(status);
    private Activity act;
    private GDPRProviderImpl provider;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        provider = new GDPRProviderImpl();
        provider.init(act.getApplication());
    }

    /**
     * Idles the looper so the dialog is actually showing, or the callback has already arrived,
     * before the caller goes on.
     */
    private void launch() {
        provider.showGDPRInLauncher(act, delegate);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asserts the newest dialog is still showing, so a click on a page that has already closed
     * fails clearly.
     */
    private void click(int id) {
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void acceptOnFirstPageGives12() {
        launch();
        click(R.id.confirmBtn);
        assertEquals(List.of(12), codes);
        // Accepting is also kept as the provider's stored answer.
        assertTrue(provider.isAlreadyAgreedGDPR());
    }

    @Test
    public void acceptAllOnSecondPageGives12() {
        launch();
        // From the first page, lookMoreBtn moves on to the second page; a second lookMoreBtn press
        // reaches the third.
        click(R.id.lookMoreBtn);
        click(R.id.confirmBtn);
        assertEquals(List.of(12), codes);
    }

    /**
     * Page 1 "learn more", page 2 "manage options", page 3 with both boxes off: 3, and nothing is
     * collected; a later launch, already answered, gives 1.
     */
    @Test
    public void page3BothOffGives3AndBlocksCollectionThenLaterLaunchesGive1() {
        launch();
        click(R.id.lookMoreBtn);
        click(R.id.lookMoreBtn);
        click(R.id.check1);
        click(R.id.check2);
        click(R.id.confirmBtn);
        assertTrue(!provider.canCollectDataInEEA(act) && !provider.isAllowShowPersonalAds(act));
        launch();
        assertEquals(List.of(3, 1), codes);
    }

    @Test
    public void closingThePageOpenedFromTheGameGives4() {
        // This delegate packs the request code with the status: 7 × 100 + 4 gives 704.
        provider.showGDPRInApp(act, 7, null, (requestCode, status, msg) -> codes.add(requestCode * 100 + status));
        ShadowLooper.idleMainLooper();
        // On the in-game page this button press is what closes the page, giving status 4.
        click(R.id.lookMoreBtn);
        assertEquals(List.of(704), codes);
    }

    /**
     * The method-level qualifier replaces the class-level German locale, so the region read from
     * the locale is outside the EEA.
     */
    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideTheEeaGives1() {
        launch();
        assertEquals(List.of(1), codes);
        assertTrue(provider.isAllowShowPersonalAds(act));
    }

    @Test
    public void requestFailingGives0() {
        // With the activity finishing, the provider cannot complete its request and reports 0.
        act.finish();
        launch();
        assertEquals(List.of(0), codes);
    }
}
