/*
 * Declares one API method that reports a buoy card event from a non-null string argument.
 */
package com.huawei.appgallery.assistantdock.base.analytic;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

public interface IBuoyAnalyticApi extends IApi {
    void reportBuoyCardEvent(@NonNull String bjjson);
}
