package com.huawei.appmarket.support.global.grs;

/**
 * 获取GRS资源回调接口
 * 
 */
public interface IGrsResultV2
{

    /**
     * 获取成功
     * @param siteId 获取成功的用户所在的站点
     */
    public void onSuccess(int siteId);

    /**
     * 获取失败
     * 
     * @param erroCode 错误码
     */
    public void onFailed(int erroCode);
}
