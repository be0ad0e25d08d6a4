package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

/**
 * ServerRequestService of the ServerReqKit module. The parser is kept for the whole process, so
 * every instance the module hands out sees the one added at start-up.
 */
@ApiDefine(uri = ServerRequestService.class)
@Singleton
public class ResIgnoreFieldsImpl implements ServerRequestService {
    private static volatile ServerResponseParser responseParser;

    @Override
    public void addFilter(ServerResponseParser parser) {
        responseParser = parser;
    }

    @Override
    public ServerResponseParser getResponseParser() {
        return responseParser;
    }
}
