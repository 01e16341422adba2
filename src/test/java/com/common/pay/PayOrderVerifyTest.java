package com.common.pay;

import android.app.Activity;
import android.content.Context;

import com.common.common.AppConfigStore;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.TestUtil.idle;
import static testutil.TestUtil.waitFor;

/**
 * An order is kept in the pay DB, and a purchase the pay server does not verify stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderVerifyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * The looked-up value is discarded; the call only touches the store before its private static
     * config field is read. That field is returned as the live Properties object, so edits here
     * change what later lookups return.
     */
    private static Properties config() throws Exception {
        AppConfigStore.getString("verifyStatus", "0");
        Field f = AppConfigStore.class.getDeclaredField("config");
        f.setAccessible(true);
        return (Properties) f.get(null);
    }

    /**
     * Fails the test unless exactly one row exists for the order number, so a missing or
     * duplicated insert is caught here.
     */
    private static PayData row(Context ctx, String orderNo) {
        List<PayData> rows = PayDBUtil.getInstance().queryAll(ctx, orderNo);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void failedServerVerificationMarksOrderFailed() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(act);
        // The earlier value, possibly null, is saved so the finally block can undo the change for
        // later tests.
        String old = config().getProperty("verifyStatus");
        config().setProperty("verifyStatus", "1");
        try {
            PayData order = new PayData();
            order.orderNum = "T20261213001";
            order.productId = "coins_100";
            order.orderSign = "sign";
            // A freshly inserted order starts with status 0 and serverStatus 0, as checked just
            // below.
            PayDBUtil.getInstance().insertOrderSign(ctx, order);
            PayData stored = row(ctx, order.orderNum);
            assertEquals("coins_100", stored.productId);
            assertEquals(0, stored.status);
            assertEquals(0, stored.serverStatus);

            PayManagerCom pay = PayManagerCom.getInstance();
            pay.setContext(act);
            final AtomicBoolean delivered = new AtomicBoolean();
            // The listener only records whether delivery was reached; the assertions expect it
            // never to be called.
            pay.platSucceed(order.orderNum, "GPA.0000-0000", "coins_100", "token", 1, new OrderVerifyUtil.VerifySucceedListener() {
                @Override
                public void onVerifySucceed() {
                    delivered.set(true);
                }
            });
            waitFor(() -> row(ctx, order.orderNum).serverStatus == 2);
            stored = row(ctx, order.orderNum);
            // PAYFAIL: (status 2, serverStatus 2); never PAYSUCCESS (serverStatus 1)
            assertEquals(2, stored.serverStatus);
            assertEquals(2, stored.status);
            assertFalse(delivered.get());
        } finally {
            // Properties cannot hold a null value, so an absent setting is restored by removing
            // the key rather than setting it.
            if (old == null) {
                config().remove("verifyStatus");
            } else {
                config().setProperty("verifyStatus", old);
            }
        }
    }

    /**
     * A delivery report that fails for want of network goes again a minute later; once the server
     * has it, no copy is kept to be sent again at the next start.
     */
    @Test
    public void deliveryReportRetriedAfterANetworkFailureClearsTheUploadCache() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(act);
        PayManagerCom pay = PayManagerCom.getInstance();
        pay.setContext(act);
        // With the server down, the report's upload fails for lack of a connection.
        StandInServer.stop();
        try {
            pay.trackGameDaojuResult("T20261213002", "GPA.0000-0001", "1", "delivered", "");
            idle(1000);
        } finally {
            // Restarted in finally so the server is back up for the retry, even if the report call
            // throws.
            StandInServer.start();
        }
        // The failed report is kept in the pay_upload_server_cache preference under its order
        // number.
        assertTrue(SharedPreferencesUtil.getInstance().getString(ctx, "pay_upload_server_cache", "").contains("T20261213002"));
        // Moves the main looper's clock forward a minute, so the delayed retry is run now.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        waitFor(() -> !SharedPreferencesUtil.getInstance().getString(ctx, "pay_upload_server_cache", "").contains("T20261213002"));
    }
}
