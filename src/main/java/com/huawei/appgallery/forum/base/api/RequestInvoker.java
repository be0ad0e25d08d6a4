package com.huawei.appgallery.forum.base.api;

/**
 * sendRequest delivers the result through the callback, while invoke returns it directly to the
 * caller.
 */
public interface RequestInvoker<REQ, RSP> {

    /**
     * 服务请求，请求结果将通过回调函数返回
     *
     * @param request request
     * @param callback callback
     */
    void sendRequest(REQ request, ResponseCallback<REQ, RSP> callback);

    /**
     * 服务请求，直接返回结果
     *
     * @param request request
     */
    RSP invoke(REQ request);

    /**
     * 返回结果回调
     *
     * @param <REQ> 请求对象
     * @param <RSP> 响应对象
     */
    interface ResponseCallback<REQ, RSP> {
        /**
         * 请求成功回调
         *
         * @param request request
         * @param response response
         */
        void onSuccess(REQ request, RSP response);

        /**
         * 请求失败回调
         *
         * @param request request
         * @param response response
         */
        void onFailure(REQ request, RSP response);
    }
}
