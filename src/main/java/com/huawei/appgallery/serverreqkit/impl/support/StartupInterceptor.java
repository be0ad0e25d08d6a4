/*
 * Builds placeholder responses for requests that are answered locally. It makes an empty response
 * of the type registered for the request's method, falling back to a plain ResponseBean, and a
 * variant marked with code -405 and the zone-not-supported cause.
 */
package com.huawei.appgallery.serverreqkit.impl.support;

import androidx.annotation.NonNull;

import com.huawei.appgallery.serverreqkit.ServerReqKitLog;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

/**
 * 拦截StartupRequest
 *
 */
public class StartupInterceptor {
    private static final String TAG = "StartupInterceptor";

    /**
     * 构造空的ResponseBean
     */
    @NonNull
    public static ResponseBean getEmptyResponseBean(final RequestBean request) {
        ResponseBean response = null;
        try {
            // Either reflection exception is only logged. It, or a null result, leaves response
            // null, and the plain ResponseBean below then keeps the result non-null.
            response = ServerReqRegister.createResponseBean(RequestBean.getMethod_(request));
        } catch (InstantiationException e) {
            ServerReqKitLog.LOG.e(TAG, "createResponseBean error, method:"
                    + RequestBean.getMethod_(request), e);
        } catch (IllegalAccessException e) {
            ServerReqKitLog.LOG.e(TAG, "createResponseBean error, method:"
                    + RequestBean.getMethod_(request), e);
        }

        if (response == null) {
            response = new ResponseBean();
        }
        return response;
    }

    /**
     * 构造不支持服务地区的bean
     */
    public static ResponseBean getNotSupportResponseBean(final RequestBean request) {
        ResponseBean responseBean = StartupInterceptor.getEmptyResponseBean(request);

        // -405 is the same code ServerTaskEx puts on a response when startup reports a non-service
        // zone.
        ResponseBean.setResponseCode(responseBean, -405);
        ResponseBean.setErrCause(responseBean, ResponseBean.ErrorCause.ZONE_NOT_SUPPORT);
        return responseBean;
    }

}
