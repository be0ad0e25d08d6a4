// Stand-in for the HMS network kit's HttpClient: makes requests and runs them through its
// interceptors and then okhttp (timeouts in milliseconds; a failed connection is tried again up
// to the retry count).
package com.huawei.hms.network.httpclient;

import com.huawei.hms.network.api.advance.AdvanceNetworkKit;
import com.huawei.hms.network.httpclient.internal.IHttpClientBuilder;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

public class HttpClient implements Submit.Factory {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private final Builder settings;
    private final OkHttpClient okHttpClient;

    private HttpClient(Builder builder) {
        this.settings = builder.copy();
        OkHttpClient.Builder ok = new OkHttpClient.Builder()
            .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(builder.retryCount > 0);
        if (builder.proxy != null) {
            ok.proxy(builder.proxy);
        }
        if (builder.sslSocketFactory != null && builder.trustManager != null) {
            ok.sslSocketFactory(builder.sslSocketFactory, builder.trustManager);
        }
        if (builder.hostnameVerifier != null) {
            ok.hostnameVerifier(builder.hostnameVerifier);
        }
        this.okHttpClient = ok.build();
    }

    public Request.Builder newRequest() {
        return new Request.Builder();
    }

    @Override
    public Submit<ResponseBody> newSubmit(Request request) {
        return new RealSubmit(request);
    }

    /** A builder with this client's settings, to make a changed copy. */
    public Builder newBuilder() {
        return settings.copy();
    }

    public static class Builder implements IHttpClientBuilder {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private int writeTimeout = 10000;
        private int retryCount;
        private Proxy proxy;
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;
        private HostnameVerifier hostnameVerifier;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Interceptor> networkInterceptors = new ArrayList<>();

        @Override
        public Builder connectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        @Override
        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        @Override
        public Builder writeTimeout(int millis) {
            writeTimeout = millis;
            return this;
        }

        @Override
        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int count) {
            retryCount = Math.max(0, count);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            this.sslSocketFactory = factory;
            this.trustManager = trustManager;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /** Runs after the interceptors added with addInterceptor, just before the request is sent. */
        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        @Override
        public HttpClient build() {
            return new HttpClient(this);
        }

        private Builder copy() {
            Builder b = new Builder();
            b.connectTimeout = connectTimeout;
            b.readTimeout = readTimeout;
            b.writeTimeout = writeTimeout;
            b.retryCount = retryCount;
            b.proxy = proxy;
            b.sslSocketFactory = sslSocketFactory;
            b.trustManager = trustManager;
            b.hostnameVerifier = hostnameVerifier;
            b.interceptors.addAll(interceptors);
            b.networkInterceptors.addAll(networkInterceptors);
            return b;
        }
    }

    private final class RealSubmit implements Submit<ResponseBody> {
        private final Request request;
        private volatile boolean canceled;
        private volatile Call call;

        RealSubmit(Request request) {
            this.request = request;
        }

        @Override
        public Response<ResponseBody> execute() throws IOException {
            List<Interceptor> chain = new ArrayList<>(settings.interceptors);
            chain.addAll(settings.networkInterceptors);
            return new RealChain(chain, 0, request).proceed(request);
        }

        @Override
        public void enqueue(final Callback<ResponseBody> callback) {
            BACKGROUND.execute(() -> {
                Response<ResponseBody> response;
                try {
                    response = execute();
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(RealSubmit.this, e);
                    return;
                }
                callback.onResponse(RealSubmit.this, response);
            });
        }

        @Override
        public void cancel() {
            canceled = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        private Response<ResponseBody> send(Request req) throws IOException {
            IOException last = null;
            for (int attempt = 0; attempt <= settings.retryCount; attempt++) {
                if (canceled) {
                    throw new IOException("Canceled");
                }
                call = okHttpClient.newCall(toOkHttp(req));
                long start = System.currentTimeMillis();
                try {
                    Response<ResponseBody> response = fromOkHttp(call.execute());
                    AdvanceNetworkKit.getInstance().onRequestFinished(req.getUrl(), response.getCode(),
                        System.currentTimeMillis() - start);
                    return response;
                } catch (IOException e) {
                    last = e;
                }
            }
            throw last;
        }

        private final class RealChain implements Interceptor.Chain {
            private final List<Interceptor> interceptors;
            private final int index;
            private final Request request;

            RealChain(List<Interceptor> interceptors, int index, Request request) {
                this.interceptors = interceptors;
                this.index = index;
                this.request = request;
            }

            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response<ResponseBody> proceed(Request req) throws IOException {
                if (index >= interceptors.size()) {
                    return send(req);
                }
                return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, req));
            }
        }
    }

    private static okhttp3.Request toOkHttp(Request request) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, List<String>> e : request.getHeaders().entrySet()) {
            for (String value : e.getValue()) {
                b.addHeader(e.getKey(), value);
            }
        }
        okhttp3.RequestBody body = request.getBody() == null ? null : new BodyAdapter(request.getBody());
        if (body == null && okhttp3.internal.http.HttpMethod.requiresRequestBody(request.getMethod())) {
            body = okhttp3.RequestBody.create(new byte[0], null);
        }
        return b.method(request.getMethod(), body).build();
    }

    private static Response<ResponseBody> fromOkHttp(okhttp3.Response response) {
        return new Response<>(response.code(), response.message(), response.request().url().toString(),
            Collections.unmodifiableMap(response.headers().toMultimap()),
            response.body() == null ? null : new ResponseBody(response.body()));
    }

    private static final class BodyAdapter extends okhttp3.RequestBody {
        private final RequestBody body;

        BodyAdapter(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType() == null ? null : MediaType.parse(body.contentType());
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The body may close the stream it is given; the sink stays open for okhttp.
            body.writeTo(new FilterOutputStream(sink.outputStream()) {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                }

                @Override
                public void close() throws IOException {
                    flush();
                }
            });
        }
    }
}
