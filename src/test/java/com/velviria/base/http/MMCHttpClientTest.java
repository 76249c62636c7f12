/*
 * Starts a loopback HTTP server whose only handler echoes the request body back as JSON and
 * answers 400 when the body is empty, then sends two POST requests through the client's shared
 * instance. The anonymous listeners write into the test's fields, and awaitFinish polls the
 * finished flag while draining the Robolectric main looper so that callbacks posted there can run.
 * The first request carries a parameter and must arrive as a form body; the second carries none
 * and must come back as an HttpError with the 400 status.
 */
package com.velviria.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.velviria.base.http.error.HttpError;

/** A request reaches the server with its parameters; the answer comes back as the listener's type. */
@RunWith(RobolectricTestRunner.class)
public class MMCHttpClientTest {

    /**
     * Written by the listener callbacks and read by the test thread after awaitFinish returns;
     * finished is the flag that ends the wait.
     */
    private JSONObject result;
    private HttpError error;
    private boolean finished;

    /**
     * Waits at most 100 rounds of 50 ms, about five seconds, and stops early once onFinish has set
     * finished; on timeout it simply returns and leaves the following assertions to fail.
     */
    private void awaitFinish() throws InterruptedException {
        for (int i = 0; i < 100 && !finished; i++) {
            Thread.sleep(50);
            // Callbacks queued on the main looper only run when the test idles it, so sleeping
            // alone would never see finished turn true.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void postsFormAndParsesJsonAnswer() throws Exception {
        // Port 0 lets the system pick a free port, which the URL below reads back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = ("{\"got\":\"" + body + "\"}").getBytes(StandardCharsets.UTF_8);
            // The empty-body check is what turns the second, parameterless request into a 400.
            exchange.sendResponseHeaders(body.isEmpty() ? 400 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/order";
            // With POST the parameter travels in the body, so the handler echoes "appkey=k1" and
            // the assertion checks the form encoding.
            HttpRequest request = new HttpRequest.Builder(url).setMethod(HttpRequest.POST).addParam("appkey", "k1").build();
            MMCHttpClient.getInstance(RuntimeEnvironment.getApplication()).request(request, new DefaultHttpListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json) {
                    result = json;
                }

                @Override
                public void onError(HttpError e) {
                    error = e;
                }

                @Override
                public void onFinish() {
                    finished = true;
                }
            });
            awaitFinish();
            assertNotNull(result);
            assertEquals("appkey=k1", result.getString("got"));

            // The first request left finished true; without this reset the second wait would
            // return at once.
            finished = false;
            HttpRequest empty = new HttpRequest.Builder(url).setMethod(HttpRequest.POST).build();
            MMCHttpClient.getInstance(RuntimeEnvironment.getApplication()).request(empty, new DefaultHttpListener<String>() {
                @Override
                public void onError(HttpError e) {
                    error = e;
                }

                @Override
                public void onFinish() {
                    finished = true;
                }
            });
            awaitFinish();
            // The 400 set by the handler reaches onError and is read back through getStatusCode.
            assertEquals(400, error.getStatusCode());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
