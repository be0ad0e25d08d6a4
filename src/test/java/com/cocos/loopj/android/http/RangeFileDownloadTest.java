/*
 * Checks that RangeFileAsyncHttpResponseHandler resumes a partial download. A temp file already
 * holds the first four bytes, so the request must ask the loopback server for the rest with a
 * Range header, and the file must end up as the full ten-byte body. The assertions rely on
 * request.run delivering the callback on the test thread before it returns.
 */
package com.cocos.loopj.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The cocos engine's client resumes a download from a loopback server where the file ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeFileDownloadTest {
    @Test
    public void downloadResumesFromTheFileLength() throws Exception {
        byte[] body = "0123456789".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // A Range of "bytes=4-" strips down to "4", so from is 4; without the header the whole
            // body is served from offset 0.
            int from = range == null ? 0 : Integer.parseInt(range.replace("bytes=", "").replace("-", ""));
            if (range != null) {
                // Content-Range names the served span against the ten-byte total, for example
                // bytes 4-9/10.
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-9/10");
            }
            // For from 4 this sends status 206 with six bytes; a request without Range gets 200
            // and all ten.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body, from, body.length - from);
            }
        });
        server.start();
        try {
            File file = File.createTempFile("range", ".bin");
            // Four bytes already on disk make the expected resume offset 4.
            Files.write(file.toPath(), "0123".getBytes());
            AtomicReference<String> result = new AtomicReference<>();
            RangeFileAsyncHttpResponseHandler handler = new RangeFileAsyncHttpResponseHandler(file) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    result.set("success " + statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    result.set("failure " + statusCode + " " + error);
                }
            };
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            AsyncHttpRequest request = new AsyncHttpRequest(new AsyncHttpClient(), new HttpGet(url), handler);
            BridgeReference reference = new BridgeReference(request);
            request.run();
            // A 206 shows that a Range header was sent, and the file check shows that the six
            // served bytes were appended after the existing four.
            assertEquals("success 206", result.get());
            assertEquals("0123456789", new String(Files.readAllBytes(file.toPath())));
            assertTrue(reference.isFinished());
        } finally {
            // stop(0) shuts the server down without a grace delay, also when an assertion fails.
            server.stop(0);
        }
    }
}
