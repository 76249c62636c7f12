/*
 * Runs a loopback HttpServer whose one handler answers every path with the status and body held in
 * the test's fields, counting each hit. A test sets those fields, sends a GET with one query
 * parameter through MMCHttp, and records the callbacks in the order they arrive. The test here
 * expects a 500 answer with a JSON body to reach onError carrying the body's msg, then onFinish,
 * after exactly one request.
 */
package com.lzy.okgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import oms.mmc.util.SPUtils;

/** Requests through MMCHttp reach a local server; a failed answer is reported with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class MMCHttpTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private int status = 200;
    private String body = "";
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // status and body are read when each request arrives, so a test sets them after the
            // server starts but before calling run.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the exact body size. An empty body gives 0, which this API treats as a
            // chunked response of any length, while -1 would mean no body.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        SPUtils.attach(RuntimeEnvironment.getApplication());
        MMCHttp.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private List<String> run(String url) throws InterruptedException {
        List<String> events = new ArrayList<>();
        MMCHttp.<String>get(url).params("q", "1").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                events.add("net:" + response.body());
            }

            @Override
            public void onError(Response<String> response) {
                events.add("error:" + HttpErrorUtil.parseError(response).getMessage());
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        // Polls until onFinish has been recorded, idling the main looper so posted callbacks run,
        // for at most 500 rounds of 10 ms. After that it returns whatever was recorded.
        for (int i = 0; i < 500 && !events.contains("finish"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return events;
    }

    @Test
    public void failedRequestReportsTheServersMessage() throws Exception {
        status = 500;
        body = "{\"code\":42,\"msg\":\"busy\"}";
        // The events are onError with the body's msg "busy", then onFinish, and nothing from
        // onSuccess.
        assertEquals("[error:busy, finish]", run(base + "/b").toString());
        // A single hit shows the failed request was sent once and not repeated.
        assertEquals(1, hits.get());
    }
}
