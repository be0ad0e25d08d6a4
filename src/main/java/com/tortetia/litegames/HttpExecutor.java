package com.tortetia.litegames;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;

import java.io.IOException;

/**
 * This is tool which used to execute this tasks in the {@link com.huawei.location.lite.common.http}.
 */
public interface HttpExecutor {

    /**
     * execute task, and return response.
     *
     * @param chain thc task chain to execute.
     * @return response from server
     * @throws OnErrorException  If the execution ends with an error
     * @throws OnFailureException If the execution fails
     * @throws IOException  If an I/O error occurs
     */
    HttpResponse2 execute(HttpChain chain) throws OnErrorException, OnFailureException, IOException;
}
