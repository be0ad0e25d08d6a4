package com.huawei.flexiblelayout.services;

/**
 * Implemented by what owns a service scope, such as a layout.
 */
public interface ServiceTokenProvider {
    ServiceToken getServiceToken();
}
