/*
 * Supplies defaults for a server request: a fixed "non" cache key and ID, zero cache expiry, the
 * server request type and GET; subclasses override whichever of these differ.
 */
package com.huawei.serverrequest.api;

import androidx.annotation.NonNull;

public abstract class AbstractServerRequest implements ServerRequest {
    public String cacheKey() {
        return "non";
    }

    public long cacheExpireTime() {
        return 0L;
    }

    @Override // com.huawei.serverrequest.api.ServerRequest
    public ServerRequest.RequestType getRequestType() {
        return ServerRequest.RequestType.REQUEST_SERVER;
    }

    @Override // com.huawei.serverrequest.api.ServerRequest
    public String getId() {
        return "non";
    }

    @Override // com.huawei.serverrequest.api.ServerRequest
    @NonNull
    public String method() {
        return "GET";
    }
}
