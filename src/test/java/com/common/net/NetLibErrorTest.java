package com.common.net;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import app.net.request.StringNetRequest;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.TestUtil.received;
import static testutil.TestUtil.waitFor;

/**
 * NetLib as the application's NetLibInitTask sets it up (OkHttp, the common headers): a 404
 * comes back to the caller as an error once the request's retries are used up.
 */
@RunWith(RobolectricTestRunner.class)
public class NetLibErrorTest {

    /**
     * Started once for the whole class, so both tests share one server and its log of received
     * requests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void notFoundReachesTheCallerAfterTheRetries() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        // Both callbacks write into the same reference, so whichever listener fires first decides
        // what the assertions see.
        NetLib.getInstance().addRequest(new StringNetRequest(StandInServer.baseUrl() + "/no/such/path",
                result::set, result::set) {
            @Override
            protected int getDefaultRetryCount() {
                // Two retries on top of the first attempt: 1 + 2 = 3 requests reach the server, as
                // counted below.
                return 2;
            }
        });
        waitFor(() -> result.get() != null);

        assertTrue("got " + result.get(), result.get() instanceof VolleyError);
        // received(0, path) is the first recorded request for that path; it must carry a non-empty
        // app_id header.
        assertFalse(received(0, "/no/such/path").headers.get("app_id").isEmpty());
        assertEquals(3, StandInServer.received().stream().filter(r -> r.path.equals("/no/such/path")).count());
    }

    /** A connection that drops while a 200's body is read still ends in an error for the caller. */
    @Test
    public void aBodyCutShortReachesTheCallerAsAnError() throws Exception {
        // Port 0 lets the OS pick a free port, and the backlog of 1 is enough for the single
        // connection. Binding to loopback keeps the socket local.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    Scanner in = new Scanner(socket.getInputStream());
                    // Reads the request line and headers until the blank line that ends them, so
                    // the reply goes out only after the whole request has arrived.
                    while (!in.nextLine().isEmpty()) { }
                    // Content-Length promises 10 bytes, but only 2 are sent. The
                    // try-with-resources then closes the socket, so the client hits end of stream
                    // partway through the body.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\nab".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            final AtomicReference<Object> result = new AtomicReference<>();
            NetLib.getInstance().addRequest(new StringNetRequest("http://127.0.0.1:" + server.getLocalPort() + "/cut",
                    result::set, result::set));
            waitFor(() -> result.get() != null);

            assertTrue("got " + result.get(), result.get() instanceof VolleyError);
        }
    }
}
