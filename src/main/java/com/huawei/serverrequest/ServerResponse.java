/*
 * Wraps a response and its type into a request result. Its Body either forwards to an underlying
 * response or serves a fixed string. A delegate-backed Body takes the stream and length up front
 * and reads the text lazily on the first content() call, after which cancel() no longer reaches
 * the delegate. A string-backed Body is finished from the start and answers status, message,
 * headers and URL with fixed success values.
 */
package com.huawei.serverrequest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.serverrequest.api.service.HttpException;
import com.tortetia.litegames.RequestResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class ServerResponse implements RequestResult {
    /**
     * Only a Body can be stored here, since the constructor's parameter is typed as Body.
     */
    private final RequestResult.Response response;
    private final RequestResult.ResponseType responseType;

    public ServerResponse(ServerResponse.Body body, RequestResult.ResponseType type) {
        this.response = body;
        this.responseType = type;
    }

    @Override // com.tortetia.litegames.RequestResult
    @NonNull
    public RequestResult.Response getResponse() {
        return this.response;
    }

    @Override // com.tortetia.litegames.RequestResult
    @NonNull
    public RequestResult.ResponseType getResponseType() {
        return this.responseType;
    }

    public static class Body implements RequestResult.Response {
        private final InputStream bodyStream;
        private final long contentLength;
        /**
         * Null for string-backed bodies; each accessor checks it and falls back to a fixed value
         * when it is absent.
         */
        private RequestResult.Response delegate;
        /**
         * Set once the content has been read or the delegate cancelled, so cancel() forwards at
         * most once.
         */
        private boolean finished;
        private String content;

        public Body(RequestResult.Response response) {
            this.delegate = response;
            // Taken from the delegate once at construction; later calls to inputStream() return
            // this same object without asking the delegate again.
            this.bodyStream = response.inputStream();
            this.contentLength = response.contentLength();
            this.finished = false;
        }

        /**
         * The content must not be null, since getBytes would then throw a NullPointerException.
         */
        public Body(String content) {
            this.content = content;
            this.bodyStream = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
            // Length in UTF-8 bytes, not characters: "é" gives 2.
            this.contentLength = content.getBytes(StandardCharsets.UTF_8).length;
            this.finished = true;
        }

        @Override // com.tortetia.litegames.RequestResult.Response
        public long contentLength() {
            return this.contentLength;
        }

        @Override // com.tortetia.litegames.RequestResult.Response
        public String content() throws HttpException {
            synchronized (ServerResponse.class) {
                // Read the body from the delegate once; string-backed bodies have no delegate
                if (TextUtils.isEmpty(this.content) && this.delegate != null) {
                    synchronized (ServerResponse.class) {
                        // The delegate may throw HttpException, which reaches the caller and
                        // leaves content and finished unchanged.
                        this.content = this.delegate.content();
                        this.finished = true;
                    }
                }
            }
            return this.content;
        }

        @Override // com.tortetia.litegames.RequestResult.Response
        public void cancel() {
            // A body already read through content(), string-backed, or already cancelled skips the
            // delegate.
            if (!this.finished && this.delegate != null) {
                this.delegate.cancel();
                this.finished = true;
            }
        }

        @Override // com.tortetia.litegames.RequestResult.Response
        public int code() {
            RequestResult.Response response = this.delegate;
            if (response != null) {
                return response.code();
            }
            // No delegate means a string-backed body, reported as a plain success.
            return 200;
        }

        @Override // com.tortetia.litegames.RequestResult.Response
        public Map<String, String> headers() {
            RequestResult.Response response = this.delegate;
            return response != null ? response.headers() : Collections.emptyMap();
        }

        @Override // com.tortetia.litegames.RequestResult.Response
        public InputStream inputStream() {
            return this.bodyStream;
        }

        @Override // com.tortetia.litegames.RequestResult.Response
        public String message() {
            RequestResult.Response response = this.delegate;
            return response != null ? response.message() : "OK";
        }

        @Override // com.tortetia.litegames.RequestResult.Response
        @NonNull
        public String url() {
            RequestResult.Response response = this.delegate;
            return response != null ? response.url() : "";
        }
    }
}
