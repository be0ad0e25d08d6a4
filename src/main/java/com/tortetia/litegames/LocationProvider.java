/*
 * Declares a location source that is initialized, asked for a location through an HttpExecutor,
 * and lists RequestInterceptors.
 */
package com.tortetia.litegames;

import com.huawei.location.lite.common.http.exception.OnErrorException;

import java.util.List;

public interface LocationProvider {
    void init();

    HttpExecutor requestLocation() throws OnErrorException;

    List<RequestInterceptor> getLocations();
}
