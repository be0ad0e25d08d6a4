/*
 * Contract for sending a server request and dispatching its result, each with an optional
 * intercept listener that may be null.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;

public interface ServerRequestCallback {
    void sendRequest(@NonNull RequestBean requestBean, @Nullable ServerInterceptListener listener);
    void dispatchResult(@Nullable ServerInterceptListener listener);
}
