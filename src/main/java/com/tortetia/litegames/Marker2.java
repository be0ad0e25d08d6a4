/*
 * Marker interface extending IApi with no members of its own.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

public interface Marker2 extends IApi {
}
