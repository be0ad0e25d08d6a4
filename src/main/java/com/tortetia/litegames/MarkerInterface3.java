/*
 * Declares an API type that adds no members to IApi.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

public interface MarkerInterface3 extends IApi {
}
