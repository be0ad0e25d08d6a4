package com.huawei.serverrequest.api;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * A request to a server, sent through the registered
 * {@link com.huawei.serverrequest.api.service.HttpService}.
 */
public interface ServerRequest {
    /**
     * Where a request is answered from.
     */
    enum RequestType {
        REQUEST_SERVER
    }

    @NonNull
    String getUrl();

    /**
     * @return the HTTP method, such as GET or POST
     */
    @NonNull
    String method();

    @NonNull
    Map<String, String> getHeaders();

    @NonNull
    String getContentType();

    @NonNull
    String getBody() throws Exception;

    String getId();

    RequestType getRequestType();

    /**
     * @return the body's length, 0 when it is taken from {@link #getBody()}
     */
    default long getContentLength() {
        return 0;
    }

    /**
     * @return a file to send instead of the body, or null
     */
    default String getFilePath() {
        return null;
    }

    /**
     * @return the token sent for authorization, or null
     */
    default String getAuthToken() {
        return null;
    }

    /**
     * @return the timeout in milliseconds, 0 for the service's own
     */
    default long getTimeout() {
        return 0;
    }
}
