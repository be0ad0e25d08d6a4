package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.serverrequest.api.service.HttpException;

import java.io.InputStream;
import java.util.Map;

/**
 * The result of a server request: the HTTP response and where it came from.
 */
public interface RequestResult {
    /**
     * Where a response came from.
     */
    enum ResponseType {
        SERVER
    }

    @NonNull
    Response getResponse();

    @NonNull
    ResponseType getResponseType();

    /**
     * An HTTP response: status, headers and body.
     */
    interface Response {
        /**
         * @return the body's length in bytes, -1 when unknown
         */
        long contentLength();

        /**
         * @return the body as text, read once
         */
        String content() throws HttpException;

        /**
         * Stops reading the body and releases the connection.
         */
        void cancel();

        int code();

        Map<String, String> headers();

        InputStream inputStream();

        String message();

        @NonNull
        String url();
    }
}
