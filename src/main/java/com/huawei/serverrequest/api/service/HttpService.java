package com.huawei.serverrequest.api.service;

import com.huawei.serverrequest.api.ServerRequest;
import com.tortetia.litegames.RequestResult;

/**
 * Sends HTTP requests for server requests and the flexible layout.
 */
public interface HttpService {
    /**
     * Sends the request; blocks until the response has started.
     *
     * @return the response, whose body is read from it
     * @throws HttpException when the request cannot be sent
     */
    RequestResult.Response execute(ServerRequest request) throws HttpException;
}
