/*
 * Marker interface with no methods; the service interfaces here extend it.
 */
package com.huawei.appgallery.foundation.apikit.method.module;

public interface IApi {
}
