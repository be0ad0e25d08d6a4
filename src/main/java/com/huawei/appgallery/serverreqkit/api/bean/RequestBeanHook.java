package com.huawei.appgallery.serverreqkit.api.bean;

/**
 * RequestBean请求消息.
 */
public interface RequestBeanHook {

    /**
     * attach To requestBean.
     * @param paramRequestBean request Bean
     */
    void attachTo(RequestBean paramRequestBean);

    /**
     * 处理请求的返回数据.
     * @param requestBean request Bean
     * @param responseBean response Bean
     */
    void processResponse(RequestBean requestBean, ResponseBean responseBean);
}
