/*
 * Contract for sending a RequestBean, with an optional ServerInterceptor that can be set or passed
 * per call.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;

public interface ServerRequestSender {

    void setListener(@Nullable ServerInterceptor listener);

    void send(@NonNull RequestBean proxy_request, @Nullable ServerInterceptor listener);
}
