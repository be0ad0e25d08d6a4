/*
 * Callback taking a DataHolder and a ResultCallback2; CoreApiClient exposes its ConnectionManager
 * as this type.
 */
package com.huawei.appgallery.coreservice;

import com.huawei.appmarket.framework.coreservice.DataHolder;
import com.huawei.appmarket.framework.coreservice.FrameworkCallbacks;

public interface ServiceCallback {
    void handleResult(DataHolder dataHolder, FrameworkCallbacks.ResultCallback2 resultCallback2);
}
