package com.huawei.appmarket.support.global.grs;

/**
 * 获取GRS地址回调接口
 * 
 */
public interface IGrsResult
{

    /**
     * 获取成功，地址已存本地
     */
    public void onSuccess();

    /**
     * 获取失败
     * 
     * @param errorCode 错误码
     */
    public void onFailed(int errorCode);
}
