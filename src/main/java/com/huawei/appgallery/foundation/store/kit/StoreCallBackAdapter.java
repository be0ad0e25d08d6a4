/*
 * Adapts the untyped server callback to typed handlers. Each of the two entry points rejects a
 * null request or response with a log entry, then casts both to the subclass's type parameters and
 * forwards them, to onFinish or onSucceed respectively. A cast mismatch is logged and swallowed,
 * so that handler is simply skipped.
 */
package com.huawei.appgallery.foundation.store.kit;

import androidx.annotation.NonNull;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.tortetia.litegames.AppLogger2;

/**
 * 封装和提供onFinish默认实现的类
 *
 */
public abstract class StoreCallBackAdapter<REQUEST extends RequestBean, RESPONSE extends ResponseBean>
        implements IServerCallBack {

    @Override
    public void prePostResult(RequestBean request, ResponseBean response) {
        // A null on either side is logged and dropped here, which is what lets onFinish and
        // onSucceed declare their parameters @NonNull.
        if (request == null || response == null) {
            AppLogger2.logError("StoreCallBackAdapter", "request or response must not be null.");
            return;
        }
        try {
            // The cast is unchecked under erasure, so a wrong runtime type fails inside a subclass
            // override that takes concrete types and lands in the catch below.
            onFinish((REQUEST) request, (RESPONSE) response);
        } catch (ClassCastException e) {
            AppLogger2.logError("StoreCallBackAdapter", "ClassCastException: " + e.getMessage());
        }
    }

    @Override
    public void notifyResult(RequestBean request, ResponseBean response) {
        if (request == null || response == null) {
            AppLogger2.logError("StoreCallBackAdapter", "request or response must not be null.");
            return;
        }
        try {
            onSucceed((REQUEST) request, (RESPONSE) response);
        } catch (ClassCastException e) {
            AppLogger2.logError("StoreCallBackAdapter", "ClassCastException: " + e.getMessage());
        }
    }

    /**
     * 如果有特殊的回调结束操作，可以重载该方法。默认实现为空。
     * 
     * @param request
     *            请求对象
     * @param response
     *            响应对象
     */
    protected void onFinish(@NonNull REQUEST request, @NonNull RESPONSE response) {
    }

    /**
     * 响应成功的处理操作
     * 
     * @param request
     *            请求对象
     * @param response
     *            响应对象
     */
    protected abstract void onSucceed(@NonNull REQUEST request, @NonNull RESPONSE response);

}
