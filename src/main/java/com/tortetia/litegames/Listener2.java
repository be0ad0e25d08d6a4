package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * Receives an event that carries no data.
 */
public interface Listener2 extends IApi {
    void onEvent();
}
