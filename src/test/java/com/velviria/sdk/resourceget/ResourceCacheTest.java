/*
 * Serves files from a JDK HttpServer on a free loopback port: its /fonts/ context counts each
 * request in hits and answers 200 with the body "font-bytes", while other paths get the server's
 * 404. Each test initialises ResourceGetManager with the application and asks its CacheManager for
 * a url, polling the main looper until the callback has run. The first expects one download and
 * then answers from the local copy with no new request; the second expects a failed download to
 * report a null file.
 */
package com.velviria.sdk.resourceget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velviria.sdk.resourceget.work.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** A resource is downloaded once; later asks are answered from the local copy. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {
    private HttpServer server;
    /**
     * An AtomicInteger, as the handler runs on the server's thread while the test reads the count.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fonts/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "font-bytes".getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length, so the client reads all ten
            // bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fileIsDownloadedOnceThenServedFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        oms.mmc.util.SPUtils.attach(app); // done by the application at start
        ResourceGetManager.getInstance().init(app);
        CacheManager cache = ResourceGetManager.getCacheManager();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fonts/title.otf";

        File[] got = new File[1];
        assertFalse(cache.isCached(url));
        // false means no local copy yet and the callback comes later; on the cached ask below it
        // returns true and has already run the callback, which the next assert relies on.
        assertFalse(cache.getFileAsync(url, file -> { got[0] = file; return kotlin.Unit.INSTANCE; }));
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(got[0]);
        assertEquals("font-bytes", new String(Files.readAllBytes(got[0].toPath()), StandardCharsets.UTF_8));

        assertTrue(cache.isCached(url));
        File[] again = new File[1];
        assertTrue(cache.getFileAsync(url, file -> { again[0] = file; return kotlin.Unit.INSTANCE; }));
        assertEquals(got[0], again[0]);
        assertEquals(got[0], cache.getCachedFile(url));
        // One hit shows the second ask and getCachedFile did not download again.
        assertEquals(1, hits.get());
    }

    @Test
    public void aFailedDownloadStillAnswersTheCallerWithNoFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        oms.mmc.util.SPUtils.attach(app); // done by the application at start
        ResourceGetManager.getInstance().init(app);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing/title.otf";

        // got starts non-null so the loop can tell a null answer from no answer yet.
        File[] got = {new File("none")};
        assertFalse(ResourceGetManager.getCacheManager().getFileAsync(url, file -> { got[0] = file; return kotlin.Unit.INSTANCE; }));
        // The loop ends once the callback has set got to null.
        for (int i = 0; i < 200 && got[0] != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(got[0]);
    }
}
