/*
 * Contract for running an HTTP request that returns either the raw body bytes or the body parsed
 * into a given BaseResponse subtype.
 */
package com.tortetia.litegames;

import com.huawei.location.lite.common.http.exception.OnErrorException;
import com.huawei.location.lite.common.http.exception.OnFailureException;
import com.huawei.location.lite.common.http.response.BaseResponse;

public interface HttpRequestExecutor {
    byte[] getBytes() throws OnErrorException, OnFailureException;

    <T extends BaseResponse> T parseResponse(Class<T> responseClass) throws OnErrorException, OnFailureException;
}
