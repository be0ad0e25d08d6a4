/*
 * Exposes a single int service type that callers read without knowing its source.
 */
package com.huawei.appgallery.serverreqkit.api.listener;

public interface ServiceTypeProvider {
    int getServiceType();
}
