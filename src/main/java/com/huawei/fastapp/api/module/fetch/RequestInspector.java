/*
 * Describes an outgoing OkHttp request to the network inspector: its id, method, url, the headers
 * inherited from OkHttpHeaders, and the body bytes. The body is captured by writing the request
 * body into a sink supplied by RequestBodyHelper, which then returns the bytes to display.
 * FetchInterceptor builds one per request, and only when reporting is enabled.
 */
package com.huawei.fastapp.api.module.fetch;

import androidx.annotation.Nullable;

import com.huawei.fastapp.devtools.inspector.network.NetworkEventReporter;
import com.huawei.fastapp.devtools.inspector.network.RequestBodyHelper;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * Inspector request.
 */
public class RequestInspector extends OkHttpHeaders implements NetworkEventReporter.InspectorRequest {
    private final String requestId;
    private final RequestBodyHelper bodyHelper;
    private final Request request;

    public RequestInspector(String requestId, RequestBodyHelper bodyHelper, Request request) {
        super(request);
        this.requestId = requestId;
        this.bodyHelper = bodyHelper;
        this.request = request;
    }

    /**
     * Looks only at fields declared on the concrete body class. For an interface type,
     * Class.toString gives "interface okio.BufferedSink", which splits into two words with the
     * type name second. A primitive type such as int gives one word and is skipped.
     */
    private boolean hasBufferedSinkField(RequestBody requestBody) {
        Field[] declaredFields = requestBody.getClass().getDeclaredFields();
        boolean result = false;
        for (int i = 0; i < declaredFields.length; i++) {
            String type = declaredFields[i].getType().toString();
            String[] typeSplited = type.split(" ");
            if (typeSplited.length > 1 && typeSplited[1].equals("okio.BufferedSink")) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Nullable
    @Override
    public byte[] body() throws IOException {
        RequestBody body = this.request.body();
        if (body == null) {
            // A request without a body reports an empty array rather than null.
            return new byte[0];
        } else {
            // The sink comes from the helper and is chosen with the request's Content-Encoding
            // header. Closing the buffered sink in finally flushes any buffered bytes into it.
            BufferedSink bufferedSink = Okio.buffer(Okio.sink(
                    bodyHelper.createBodySink(firstHeaderValue("Content-Encoding"))));
            try {
             // Bodies that hold a BufferedSink field are not written out.
                if (!hasBufferedSinkField(this.request.body())) {
                    body.writeTo(bufferedSink);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                // A close failure is only logged, so it never replaces an exception thrown by the
                // write above.
                try {
                    bufferedSink.close();
                } catch (IOException e) {
                    FastLogUtils.e("close err.");
                }
            }
            return bodyHelper.getDisplayBody();
        }
    }

    @Override
    public String friendlyName() {
        // No friendly name or friendly-name extra is supplied, so both methods return null.
        return null;
    }

    @Nullable
    @Override
    public Integer friendlyNameExtra() {
        return null;
    }

    @Override
    public String id() {
        return this.requestId;
    }

    @Override
    public String method() {
        return request.method();
    }

    @Override
    public String url() {
        return request.url().toString();
    }
}
